/*
 * Forwards log calls to VLog. Each tag gets the prefix "VISION-AID-", or "VISION-AID-SDK-OUT-" for
 * verboseOutput, and a null message becomes the text "null". Every output method checks enabled
 * first. verboseIfEnabled and soundManagerLog also require verboseEnabled. The many short names
 * are aliases that forward to the same few level methods.
 */
package app.util;

import android.os.Build;

import app.text.StringConcat;

import java.util.HashMap;

import vivo.util.VLog;

public abstract class VisionLog {
    public static final boolean enabled;
    public static boolean verboseEnabled;
    /** {@link #enabled} under the name other callers read. */
    public static final boolean logEnabled = true;

    static {
        // The build-type result is discarded. enabled is true on every build, and verboseEnabled
        // starts false until some code sets it.
        Build.TYPE.equals("eng");
        enabled = true;
        verboseEnabled = false;
        new HashMap<>();
    }


    public static void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // A null message is logged as the text "null".
        VLog.v("VISION-AID-".concat(tag), msg == null ? "null" : msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) {
            return;
        }
        VLog.e(StringConcat.concat("VISION-AID-", tag), msg == null ? "null" : msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        VLog.w(StringConcat.concat("VISION-AID-", tag), msg == null ? "null" : msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }
        VLog.i(StringConcat.concat("VISION-AID-", tag), msg == null ? "null" : msg);
    }


    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        VLog.d(StringConcat.concat("VISION-AID-", tag), msg == null ? "null" : msg);
    }

    public static void error(String tag, String msg, Throwable ex) {
        errorWithThrowable(tag, msg, ex);
    }

    public static void exception(String tag, String msg, Throwable ex) {
        errorWithThrowable(tag, msg, ex);
    }

    // Names other callers use for the levels above.

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /** A line about the screen's state, at info level. */
    public static void ui(String tag, String msg) {
        info(tag, msg);
    }

    public static void uiWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void errTag(String tag, String msg) {
        error(tag, msg);
    }

    /** A plain log line, at info level. */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable ex) {
        errorWithThrowable(tag, msg, ex);
    }

    public static void logThrowable(String tag, String msg, Throwable ex) {
        errorWithThrowable(tag, msg, ex);
    }

    /**
     * error with a Throwable, exception, logError and logThrowable all end here, logging at error
     * level with the stack trace.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable ex) {
        if (!enabled) {
            return;
        }
        VLog.e(StringConcat.concat("VISION-AID-", tag), msg == null ? "null" : msg, ex);
    }

    public static void verboseOutput(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // The separate prefix keeps this output under its own tag family.
        VLog.v("VISION-AID-SDK-OUT-".concat(tag), msg == null ? "null" : msg);
    }

    public static void verboseIfEnabled(String tag, String msg) {
        if (!verboseEnabled) {
            return;
        }
        // Two gates apply: verboseEnabled here, then enabled inside verbose.
        verbose(tag, msg);
    }

    public static void soundManagerLog(String msg) {
        if (!verboseEnabled) {
            return;
        }
        // Logs at debug level under the SoundManager tag, and only when verboseEnabled is set.
        debug("SoundManager", msg);
    }
}
