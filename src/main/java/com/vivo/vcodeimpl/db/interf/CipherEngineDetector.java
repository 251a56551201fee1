/*
 * Probes at runtime which encrypted SQLite engine can be used, by loading each engine's helper
 * class by name and checking one extra condition per engine. The results are kept in static flags
 * shared by every subclass: the SQLCipher answer is worked out once per process, and the WCDB
 * answer is worked out again on each call.
 */
package com.vivo.vcodeimpl.db.interf;

import android.content.pm.ApplicationInfo;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加密引擎检查，sqlcipher  和 wcdb
 */
public abstract class CipherEngineDetector {

    private static final String TAG = RuleUtil.genTag(CipherEngineDetector.class);
    // 是否已检测
    private static AtomicBoolean cipherChecked = new AtomicBoolean(false);
    // 是否可以用sqlcipher
    private static AtomicBoolean sqlCipherAvailable = new AtomicBoolean(false);
    // 是否可以用wcdb
    private static AtomicBoolean wcdbAvailable = new AtomicBoolean(false);

    /**
     * 只检测一次 是否可以使用sqlcipher
     */
    public static boolean isSqlCipherAvailable() {
        // getAndSet(true) marks the check as done before it runs, so only the first caller probes.
        // If that probe throws, sqlCipherAvailable stays false for the rest of the process. A
        // caller arriving during the first probe can also read false.
        if (!cipherChecked.getAndSet(true)) {
            try {
                Class.forName("net.sqlcipher.database.SQLiteOpenHelper");
                ApplicationInfo info = TrackerConfigImpl.getInstance().getContext().getApplicationInfo();
                String soFilePath = info.nativeLibraryDir + "/libsqlcipher.so";
                File soFile = new File(soFilePath);
                // Both the Java class and libsqlcipher.so in the app's native library directory
                // must exist.
                sqlCipherAvailable.set(soFile.exists());
            } catch (Exception e) {
                LogUtil.e(TAG, "sqlcipher class not found");
            }
        }
        return sqlCipherAvailable.get();
    }

    /**
     * 检测是否可以使用wcdb（需开启内存优化）
     */
    public static boolean isWcdbAvailable() {
        try {
            Class.forName("com.tencent.wcdb.database.SQLiteOpenHelper");
            // There is no run-once guard here, so each call reloads the class and reads the memory
            // optimization setting again. If the class is missing, the flag keeps its last value.
            wcdbAvailable.set(SystemUtil.isMemoryOptimization(TrackerConfigImpl.getInstance().getContext()));
        } catch (Exception e) {
            LogUtil.e(TAG, "wcdb class not found");
        }
        return wcdbAvailable.get();
    }
}
