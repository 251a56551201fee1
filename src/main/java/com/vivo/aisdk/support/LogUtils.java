/*
 * Forwards each message to android.util.Log at debug, info, warning or error priority under one
 * shared tag, with no throwable overloads; the private constructor keeps the class from being
 * instantiated.
 */
package com.vivo.aisdk.support;

import android.util.Log;

/** The AI SDK's log: one tag for all its messages. */
public final class LogUtils {
    private static final String TAG = "AISdk";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
