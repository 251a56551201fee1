package com.torviria.core.utils;

import android.content.Context;

/** Settings reads and logs of the light-effect code. */
public final class CoreUtils {
    private CoreUtils() {
    }

    public static int getInt(Context context, int def, String key) {
        return n_2.G(context, def, key);
    }

    public static void log(String tag, String msg) {
        n_2.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        n_2.z(tag, msg);
    }

    public static void logError(String tag, String msg) {
        n_2.x(tag, msg);
    }
}
