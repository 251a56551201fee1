package logging;

import android.util.Log;

/**
 * Stand-in for the maker's webview SDK log: writes to android.util.Log.
 */
public final class WebLog {
    private WebLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
