/*
 * Applies every query and trimming rule of SqliteSingleEventDao to a separate file,
 * VCodeSingleEvent_sc.db, so its rows never mix with the plain store's. It keeps its own lazily
 * created instance, apart from the parent's.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import com.vivo.vcodeimpl.db.c.c.SqliteSingleEventDao;

/**
 * The single-event store of the encrypted SQLCipher engine. Its native library is not part of this
 * build, so DbEngineChecker never picks this store; should it be used, it keeps its events in its
 * own plain SQLite file.
 */
public class SqlCipherSingleEventDao extends SqliteSingleEventDao {
    private static SqlCipherSingleEventDao sInstance;

    private SqlCipherSingleEventDao() {
        super("VCodeSingleEvent_sc.db");
    }

    public static synchronized SqlCipherSingleEventDao getInstance() {
        if (sInstance == null) {
            sInstance = new SqlCipherSingleEventDao();
        }
        return sInstance;
    }
}
