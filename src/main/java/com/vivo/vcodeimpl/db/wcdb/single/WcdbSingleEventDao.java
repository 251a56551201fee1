/*
 * Lazily built singleton that reuses the SQLite single-event store under its own database file
 * name, so its rows never mix with the default store's file.
 */
package com.vivo.vcodeimpl.db.wcdb.single;

import com.vivo.vcodeimpl.db.c.c.SqliteSingleEventDao;

/**
 * The single-event store of the encrypted WCDB engine. Its native library is not part of this
 * build, so DbEngineChecker never picks this store; should it be used, it keeps its events in its
 * own plain SQLite file.
 */
public class WcdbSingleEventDao extends SqliteSingleEventDao {
    private static WcdbSingleEventDao sInstance;

    private WcdbSingleEventDao() {
        super("VCodeSingleEvent_wcdb.db");
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WcdbSingleEventDao getInstance() {
        if (sInstance == null) {
            sInstance = new WcdbSingleEventDao();
        }
        return sInstance;
    }
}
