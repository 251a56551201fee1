/*
 * Passes each line with its tag to the shared log class at debug, info or error level, adding no
 * filtering or formatting of its own.
 */
package springkit.internal.util.log;

import com.torviria.core.utils.TorviRiaLog;

/** Log of the spring (rebound) scrolling views: debug lines only with the log switch on. */
public final class SpringLog {
    private SpringLog() {
    }

    public static void debug(String tag, String msg) {
        TorviRiaLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        TorviRiaLog.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        TorviRiaLog.e(tag, msg);
    }
}
