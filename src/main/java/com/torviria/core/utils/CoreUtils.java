/*
 * Forwards settings reads to MiscUtils, and log calls at debug, warn and error levels.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Settings reads and logs of the light-effect code. */
public final class CoreUtils {
    private CoreUtils() {
    }

    /**
     * The default comes before the key, the order MiscUtils.getGlobalInt takes them in.
     */
    public static int getInt(Context context, int def, String key) {
        return MiscUtils.getGlobalInt(context, def, key);
    }

    public static void log(String tag, String msg) {
        MiscUtils.d(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        MiscUtils.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        MiscUtils.e(tag, msg);
    }
}
