/*
 * Wrappers over android.util.Log that pass messages through String.valueOf, so null logs as
 * "null". The one-argument info writes under the fixed tag below; the others use the caller's tag.
 */
package util;

import android.util.Log;

/** Log lines of the widget and camera helpers, written to android.util.Log. */
public final class Logger {
    /**
     * Used only by info(String).
     */
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
