/*
 * Picks the DAO that stores SingleDbEntity rows through ModuleDaoRouter and exposes one shared
 * manager. createDelegate checks engine availability through the router's own isSqlCipherAvailable
 * and isWcdbAvailable. It falls back from WCDB to SQLCipher to plain SQLite.
 */
package com.vivo.vcodeimpl.db.b;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.ModuleDaoRouter;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.db.c.c.SqliteSingleEventDao;
import com.vivo.vcodeimpl.db.sqlcipher.single.SqlCipherSingleEventDao;
import com.vivo.vcodeimpl.db.wcdb.single.WcdbSingleEventDao;

public class SingleDbManager extends ModuleDaoRouter<SingleDbEntity> {
    private static final String TAG = RuleUtil.genTag(SingleDbManager.class);

    private SingleDbManager() {
    }

    public static SingleDbManager getInstance() {
        return InstanceHolder.getInstance();// 静态内部类方式
    }

    @Override
    public ModuleDao<SingleDbEntity> createDelegate() {
        LogUtil.d(TAG, "start init single db");
        ModuleDao<SingleDbEntity> eventDao;
        // As with file events, WCDB is chosen only when SQLCipher is also available. Otherwise
        // SQLite is the fallback.
        if (isSqlCipherAvailable()) {
            if (isWcdbAvailable()) {
                LogUtil.d(TAG, "start init single wcdb db!");
                eventDao = WcdbSingleEventDao.getInstance();
            } else {
                LogUtil.d(TAG, "start init single sqlcipher db!");
                eventDao = SqlCipherSingleEventDao.getInstance();
            }
        } else {
            LogUtil.d(TAG, "start init single db sqlite db!");
            eventDao = SqliteSingleEventDao.getInstance();
        }
        return eventDao;
    }

    public static class InstanceHolder {
        //方式1：静态内部类实现
        private static final SingleDbManager INSTANCE = new SingleDbManager();

        public static SingleDbManager getInstance() {
            return INSTANCE;
        }
    }
}
