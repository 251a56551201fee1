/*
 * Many names for the same few log calls. Almost every method forwards to TorviRiaLog at the
 * matching level, and the flag fields copy TorviRiaLog.DEBUG when the class is loaded. Verbose
 * lines and the one-argument warning are instead written here directly to android.util.Log under
 * TorviRiaLog.TAG, and the verbose ones are gated on that same debug switch.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * Log helper of the widget library (the same switch as {@link TorviRiaLog}): debug and verbose lines only
 * when the system's log switch is on.
 */
public final class LogUtils {
    /**
     * All four flags hold the same value, so a caller may test any of them.
     */
    public static final boolean DEBUG = TorviRiaLog.DEBUG;
    public static final boolean debugEnabled = TorviRiaLog.DEBUG;
    public static final boolean enabled = TorviRiaLog.DEBUG;
    public static final boolean isDebug = TorviRiaLog.DEBUG;

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        TorviRiaLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        TorviRiaLog.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        TorviRiaLog.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        // With the switch off, verbose output is dropped entirely: the line is neither built nor
        // written.
        if (TorviRiaLog.DEBUG) {
            // Every line shares TorviRiaLog.TAG, so the caller's tag becomes a prefix of the
            // message.
            Log.v(TorviRiaLog.TAG, tag + ": " + msg);
        }
    }

    public static void verbose(String tag, String msg) {
        // Same as v, including its debug gate.
        v(tag, msg);
    }

    public static void i(String tag, String msg) {
        TorviRiaLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String msg) {
        TorviRiaLog.i(msg);
    }

    /**
     * Despite the generic name, this writes at info level.
     */
    public static void log(String tag, String msg) {
        TorviRiaLog.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        TorviRiaLog.i(tag, msg);
    }

    public static void w(String msg) {
        // Unlike the other forms, this is not routed through TorviRiaLog and has no debug gate: it
        // is always written at warn level under TorviRiaLog.TAG.
        Log.w(TorviRiaLog.TAG, msg);
    }

    public static void w(String tag, String msg) {
        TorviRiaLog.w(tag, msg);
    }

    public static void e(String msg) {
        TorviRiaLog.e(msg);
    }

    public static void e(String tag, String msg) {
        TorviRiaLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        TorviRiaLog.e(tag, msg, t);
    }

    public static void error(String msg) {
        TorviRiaLog.e(msg);
    }

    public static void error(String tag, String msg) {
        TorviRiaLog.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        TorviRiaLog.e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        TorviRiaLog.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        TorviRiaLog.e(tag, msg, t);
    }
}
