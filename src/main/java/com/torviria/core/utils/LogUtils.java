package com.torviria.core.utils;

import android.util.Log;

/**
 * Log helper of the widget library (the same switch as {@link j_2}): debug and verbose lines only
 * when the system's log switch is on.
 */
public final class LogUtils {
    public static final boolean DEBUG = j_2.a;
    public static final boolean debugEnabled = j_2.a;
    public static final boolean enabled = j_2.a;
    public static final boolean isDebug = j_2.a;

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        j_2.b(tag, msg);
    }

    public static void debug(String tag, String msg) {
        j_2.b(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        j_2.b(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (j_2.a) {
            Log.v(j_2.TAG, tag + ": " + msg);
        }
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void i(String tag, String msg) {
        j_2.g(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String msg) {
        j_2.f(msg);
    }

    public static void log(String tag, String msg) {
        j_2.g(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        j_2.g(tag, msg);
    }

    public static void w(String msg) {
        Log.w(j_2.TAG, msg);
    }

    public static void w(String tag, String msg) {
        j_2.j(tag, msg);
    }

    public static void e(String msg) {
        j_2.c(msg);
    }

    public static void e(String tag, String msg) {
        j_2.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        j_2.e(tag, msg, t);
    }

    public static void error(String msg) {
        j_2.c(msg);
    }

    public static void error(String tag, String msg) {
        j_2.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        j_2.e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        j_2.d(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        j_2.e(tag, msg, t);
    }
}
