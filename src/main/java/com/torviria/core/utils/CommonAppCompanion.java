/*
 * Static holder of the LLM kit's account strings, plus thin wrappers. Logging and property reads
 * forward to MiscUtils and text checks to TextUtils. closeFinally supplies the close step of a
 * try-with-resources style block.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.Closeable;

/**
 * Shared helpers and settings: the LLM kit's account values (set by its init), logs, value
 * checks and text styles.
 */
public final class CommonAppCompanion {
    /**
     * Plain static fields with no synchronisation; they stay null until something assigns them.
     */
    public static String openId;
    public static String appId;
    public static String appKey;
    public static String vivoToken;
    public static String businessName;
    public static String vaid;

    private CommonAppCompanion() {
    }

    public static void debug(String tag, String msg) {
        MiscUtils.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        MiscUtils.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        MiscUtils.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        MiscUtils.i(tag, msg);
    }

    /** Closes after a use block; a failure to close is added to the block's error. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null closeable is skipped, as try-with-resources does.
        if (closeable == null) {
            return;
        }
        // With no pending error, an IOException from close is rethrown wrapped in a
        // RuntimeException, and runtime errors from close pass through unchanged.
        if (cause == null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        // With a pending error, any close failure is attached to it as suppressed and not thrown,
        // so the caller must rethrow cause itself.
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    public static String getProperty(String key, String def) {
        return MiscUtils.getSystemProperty(key, def);
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Null-safe equality: two nulls are equal, and one null is not.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isRtl(View view) {
        return MiscUtils.isRtl(view);
    }

    public static boolean toBoolean(Object value, boolean def) {
        return MiscUtils.toBoolean(value, def);
    }

    /**
     * Null falls back to def and any other Integer is unboxed, so getIntOrDefault(7, null) is 7
     * and getIntOrDefault(7, 3) is 3.
     */
    public static int getIntOrDefault(int def, Integer value) {
        return value == null ? def : value;
    }

    /** Applies the list text style of the library (the medium weight) to a text view. */
    public static void applyTextStyle(Context context, TextView view) {
        FontWeights.setWeight(view, 55);
    }

    /**
     * The badge colours (background, text) that the system theme gives a badge style. Those
     * colours come from the maker's theme service, which this build does not have: null, and the
     * badge takes its own colours.
     */
    public static int[] getBadgeColors(int styleResId, Context context, float density) {
        return null;
    }
}
