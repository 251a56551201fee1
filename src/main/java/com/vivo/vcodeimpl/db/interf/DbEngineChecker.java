/*
 * Reports at runtime whether the SQLCipher or WCDB database engines can be used, by loading each
 * engine's helper class reflectively. The SQLCipher answer also requires the native library file
 * in the app's native library directory, and it is computed once and cached. The WCDB answer is
 * recomputed on every call and also depends on SystemUtil.isMemoryOptimization for the current
 * context.
 */
package com.vivo.vcodeimpl.db.interf;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DbEngineChecker {
    private static final String logTag = RuleUtil.genTag(DbEngineChecker.class);
    private static AtomicBoolean sqlCipherChecked = new AtomicBoolean(false);
    private static AtomicBoolean sqlCipherAvailable = new AtomicBoolean(false);
    private static AtomicBoolean wcdbAvailable = new AtomicBoolean(false);

    public static boolean isSqlCipherAvailable() {
        // getAndSet marks the check as done before it runs, so only the first call probes. Every
        // later call returns the cached flag, which stays false if the class lookup threw.
        if (!sqlCipherChecked.getAndSet(true)) {
            try {
                Class.forName("net.sqlcipher.database.SQLiteOpenHelper");
                File file = new File(TrackerConfigImpl.getInstance().getContext().getApplicationInfo().nativeLibraryDir + "/libsqlcipher.so");
                AtomicBoolean atomicBoolean = sqlCipherAvailable;
                atomicBoolean.set(file.exists());
            } catch (Exception unused) {
                LogUtil.e(logTag, "sqlcipher class not found");
            }
        }
        return sqlCipherAvailable.get();
    }

    public static boolean isWcdbAvailable() {
        try {
            Class.forName("com.tencent.wcdb.database.SQLiteOpenHelper");
            wcdbAvailable.set(SystemUtil.isMemoryOptimization(TrackerConfigImpl.getInstance().getContext()));
        } catch (Exception unused) {
            LogUtil.e(logTag, "wcdb class not found");
        }
        return wcdbAvailable.get();
    }
}
