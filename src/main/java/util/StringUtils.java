/*
 * Small static helpers: one appends an int to a caller's builder and logs the builder's whole
 * text, one joins two strings, and four compute the same value (a - b) * c + d.
 */
package util;

import android.util.Log;

/** Helpers the minified build merged under this name: a builder-and-log tail and linear blends. */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Changes the caller's builder: a builder holding "count=" and value 3 logs "count=3" under
     * the tag.
     */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static String concat(String message, String value) {
        return message + value;
    }

    /** (a - b) * c + d: from b towards a by the fraction c, then offset by d. */
    public static float lerp(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * Same formula as lerp: a=10, b=4, c=0.5, d=1 gives 6 * 0.5 + 1 = 4.
     */
    public static float mulAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    public static float scaleAndOffset(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    public static float scaleOffset(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
