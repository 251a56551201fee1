/*
 * Writes messages to Android's log at info, debug or error level; String.valueOf turns a null
 * message into the text "null".
 */
package log;

import android.util.Log;

/** Log lines under a tag. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
