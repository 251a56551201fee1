/*
 * Chooses the storage back end for file events and exposes one shared manager. DbModuleDelegate
 * obtains the DAO through createDelegate. The choice prefers WCDB, then SQLCipher, then plain
 * SQLite, based on what DbEngineChecker reports when the call is made.
 */
package com.vivo.vcodeimpl.db.a;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.DbEngineChecker;
import com.vivo.vcodeimpl.db.interf.DbModuleDelegate;
import com.vivo.vcodeimpl.db.interf.EventDao;
import com.vivo.vcodeimpl.db.c.a.FileEventDao;
import com.vivo.vcodeimpl.db.sqlcipher.a.SqlCipherFileEventDao;
import com.vivo.vcodeimpl.db.wcdb.a.WcdbFileEventDao;

public class FileDbManager extends DbModuleDelegate<EventRecord> {
    private static final String TAG = RuleUtil.genTag(FileDbManager.class);

    private FileDbManager() {
    }

    public static FileDbManager getInstance() {
        return InstanceHolder.getInstance();// 静态内部类方式
    }

    @Override
    public EventDao<EventRecord> createDelegate() {
        LogUtil.d(TAG, "start init file db");
        EventDao<EventRecord> eventDao;
        // WCDB is considered only when SQLCipher is also available. Without SQLCipher, plain
        // SQLite is used even if WCDB is present.
        if (DbEngineChecker.isSqlCipherAvailable()) {
            if (DbEngineChecker.isWcdbAvailable()) {
                LogUtil.d(TAG, "start init file wcdb db!");
                eventDao = WcdbFileEventDao.getInstance();
            } else {
                LogUtil.d(TAG, "start init file sqlcipher db!");
                eventDao = SqlCipherFileEventDao.getInstance();
            }
        } else {
            LogUtil.d(TAG, "start init file sqlite db!");
            eventDao = FileEventDao.getInstance();
        }
        return eventDao;
    }

    public static class InstanceHolder {
        //方式1：静态内部类实现
        private static final FileDbManager INSTANCE = new FileDbManager();

        public static FileDbManager getInstance() {
            return INSTANCE;
        }
    }

}
