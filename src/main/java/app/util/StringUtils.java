/*
 * Static helpers: joinName builds names here, and the other two forward to same-named helpers in
 * app.text and util.
 */
package app.util;

import android.text.TextUtils;

/** String helpers of the minified build under the name these callers import. */
public final class StringUtils {
    private StringUtils() {
    }

    /** prefix, or prefix_name when a name is given (the HTTP DNS client's per-instance names). */
    public static String joinName(String prefix, String name) {
        // For example, ("dns", "main") gives "dns_main", while a null or empty name gives just
        // "dns".
        return TextUtils.isEmpty(name) ? prefix : prefix + "_" + name;
    }

    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        app.text.StringUtils.appendAndLog(sb, value, tag);
    }

    public static float lerp(float a, float b, float c, float d) {
        return util.StringUtils.lerp(a, b, c, d);
    }
}
