/*
 * Avoids the NullPointerException that unboxing a null Boolean or Float would throw, by giving the
 * default instead.
 */
package com.torviria.core.utils;

/** Unboxes a value that may be null, giving the default for null. */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static boolean getBoolean(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static float getFloat(Float value, float defaultValue) {
        return value == null ? defaultValue : value;
    }
}
