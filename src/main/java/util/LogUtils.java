/*
 * Thin wrappers over android.util.Log at verbose, debug, info and error levels. Each passes the
 * message through String.valueOf, so a null message logs as "null".
 */
package util;

import android.util.Log;

/**
 * Log front-end of the in-screen description service and the chat screens.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
