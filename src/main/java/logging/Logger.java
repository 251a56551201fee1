package logging;

import android.util.Log;

/** The app's log lines: a message under a tag, optionally after a prefix. */
public final class Logger {
    /** Whether debug lines are written; follows the app's debug flag. */
    public static boolean debugEnabled = LogConfig.debugEnabled;

    private Logger() {
    }

    /** A debug line under the trace tag ("Vivo-Trace-", as the identifier code writes its own). */
    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("Vivo-Trace", String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String prefix, String msg) {
        Log.i(tag, prefix + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
