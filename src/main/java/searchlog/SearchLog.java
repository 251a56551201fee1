/*
 * Static pass-throughs to android.util.Log at debug and error level; error also logs the
 * throwable's stack trace.
 */
package searchlog;

import android.util.Log;

/** Log lines of the global search client. */
public final class SearchLog {
    private SearchLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
