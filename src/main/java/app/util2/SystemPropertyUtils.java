/*
 * A single static pass-through to Intrinsics.getSystemProperty, so defaults and failure handling
 * are the same as there.
 */
package app.util2;

/** System properties read under the name these callers import (hands on to Intrinsics). */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String getSystemProperty(String key, String defaultValue) {
        return Intrinsics.getSystemProperty(key, defaultValue);
    }
}
