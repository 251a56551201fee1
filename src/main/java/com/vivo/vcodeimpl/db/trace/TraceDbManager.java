/*
 * Process-wide singleton router that picks the storage backend for trace entities. createDelegate
 * uses the WCDB DAO when both SQLCipher and WCDB are available, the SQLCipher data store when only
 * SQLCipher is, and otherwise the plain SQLite trace manager, which has the same simple class name
 * in another package.
 */
package com.vivo.vcodeimpl.db.trace;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.CipherEngineDetector;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.db.interf.ModuleDaoRouter;
import com.vivo.vcodeimpl.db.sqlcipher.trace.TraceDataStore;
import com.vivo.vcodeimpl.db.wcdb.trace.TraceEventDao;

public class TraceDbManager extends ModuleDaoRouter<TraceDbEntity> {

    private static final String TAG = RuleUtil.genTag(TraceDbManager.class);

    private TraceDbManager() {}

    public static TraceDbManager getInstance() {
        return Holder.getInstance();
    }

    @Override
    public ModuleDao<TraceDbEntity> createDelegate() {
        LogUtil.d(TAG, "start init trace db");
        ModuleDao<TraceDbEntity> delegate;
        // WCDB is checked only inside the SQLCipher branch, so WCDB alone without SQLCipher still
        // falls back to plain SQLite.
        if (CipherEngineDetector.isSqlCipherAvailable()) {
            if (CipherEngineDetector.isWcdbAvailable()) {
                LogUtil.d(TAG, "start init trace wcdb db!");
                delegate = TraceEventDao.getInstance();
            } else {
                LogUtil.d(TAG, "start init trace sqlcipher db!");
                delegate = TraceDataStore.getInstance();
            }
        } else {
            LogUtil.d(TAG, "start init trace sqlite db!");
            // Fully qualified because this class shares the simple name TraceDbManager.
            delegate = com.vivo.vcodeimpl.db.sqlite.trace.TraceDbManager.getInstance();
        }
        return delegate;
    }

    public static class Holder {

        /**
         * Created when Holder is first loaded, which gives lazy, thread-safe initialization
         * without locking.
         */
        private static final TraceDbManager INSTANCE = new TraceDbManager();

        public static TraceDbManager getInstance() {
            return INSTANCE;
        }
    }
}
