package springkit.internal.util.log;

import com.torviria.core.utils.j_2;

/** Log of the spring (rebound) scrolling views: debug lines only with the log switch on. */
public final class SpringLog {
    private SpringLog() {
    }

    public static void debug(String tag, String msg) {
        j_2.b(tag, msg);
    }

    public static void info(String tag, String msg) {
        j_2.g(tag, msg);
    }

    public static void error(String tag, String msg) {
        j_2.d(tag, msg);
    }
}
