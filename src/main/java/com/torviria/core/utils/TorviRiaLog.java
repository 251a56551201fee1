/*
 * Every line goes out under the single TAG, and the overloads that take a tag put it in front of
 * the message as "tag: msg". DEBUG is read once, when the class loads, so a change to the property
 * only takes effect in a new process.
 */
package com.torviria.core.utils;

import android.os.SystemProperties;
import android.util.Log;

/**
 * Log helper of the widget library: debug lines are written only when the system's log switch
 * (persist.sys.log.ctrl = yes) is on; warnings and errors always.
 */
public final class TorviRiaLog {
    public static final String TAG = "TorviRia";
    /**
     * An unset property reads as "no". The test is an exact, case-sensitive match on "yes".
     */
    public static final boolean DEBUG = "yes".equals(SystemProperties.get("persist.sys.log.ctrl", "no"));

    private TorviRiaLog() {
    }

    /**
     * The debug overloads are the only ones gated by DEBUG.
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + ": " + msg, t);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }
}
