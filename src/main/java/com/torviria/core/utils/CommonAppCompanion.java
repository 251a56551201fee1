package com.torviria.core.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;

import system.property.SystemPropertyReader;

/**
 * Shared helpers of the core library: logging, small value checks, and the account values that
 * the GPT kit hands to its uploaders.
 */
public final class CommonAppCompanion {
    public static String openId = "";
    public static String appId = "";
    public static String appKey = "";
    public static String vivoToken = "";
    public static String businessName = "";
    public static String vaid = "";

    private CommonAppCompanion() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static boolean isEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static int getIntOrDefault(int defaultValue, Integer value) {
        return value != null ? value : defaultValue;
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static String getProperty(String key, String defaultValue) {
        return SystemPropertyReader.getPropertyOrDefault(key, defaultValue);
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Closes after a use block; a close failure is added to the block's own failure, if any. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (cause == null) {
                throw new RuntimeException(e);
            }
            cause.addSuppressed(e);
        }
    }
}
