/*
 * Applies all of TraceDbManager's behaviour to a separate file, VCodeTraceEvent_sc.db, with its
 * own lazily created instance, so its traces never mix with the plain store's.
 */
package com.vivo.vcodeimpl.db.sqlcipher.trace;

import com.vivo.vcodeimpl.db.sqlite.trace.TraceDbManager;

/**
 * The trace store of the encrypted SQLCipher engine. Its native library is not part of this build, so
 * it is never picked; should it be used, it keeps its traces in its own plain SQLite file.
 */
public class TraceDataStore extends TraceDbManager {
    private static TraceDataStore sInstance;

    private TraceDataStore() {
        super("VCodeTraceEvent_sc.db");
    }

    public static synchronized TraceDataStore getInstance() {
        if (sInstance == null) {
            sInstance = new TraceDataStore();
        }
        return sInstance;
    }
}
