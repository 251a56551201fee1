/*
 * A thin wrapper over VLog that prefixes every tag with ScanSdk-. error and info always log, while
 * debug and verbose log only while debugEnabled is true, and it starts out false.
 */
package app.scan3;

import vivo.util.VLog;

public abstract class ScanLog {
    public static boolean debugEnabled;

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            VLog.d("ScanSdk-" + tag, message);
        }
    }

    public static void error(String tag, String message) {
        VLog.e("ScanSdk-" + tag, message);
    }

    public static void info(String tag, String message) {
        VLog.i("ScanSdk-" + tag, message);
    }

    public static void verbose(String tag, String message) {
        if (debugEnabled) {
            VLog.v("ScanSdk-" + tag, message);
        }
    }
}
