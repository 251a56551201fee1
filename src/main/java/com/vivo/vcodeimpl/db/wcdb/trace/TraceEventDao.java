/*
 * Lazily built singleton that reuses the SQLite trace manager under its own database file name,
 * keeping its rows apart from other trace files.
 */
package com.vivo.vcodeimpl.db.wcdb.trace;

import com.vivo.vcodeimpl.db.sqlite.trace.TraceDbManager;

/**
 * The trace store of the encrypted WCDB engine. Its native library is not part of this build, so
 * it is never picked; should it be used, it keeps its traces in its own plain SQLite file.
 */
public class TraceEventDao extends TraceDbManager {
    private static TraceEventDao sInstance;

    private TraceEventDao() {
        super("VCodeTraceEvent_wcdb.db");
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TraceEventDao getInstance() {
        if (sInstance == null) {
            sInstance = new TraceEventDao();
        }
        return sInstance;
    }
}
