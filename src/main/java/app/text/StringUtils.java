/*
 * Static helpers with no state of their own. The log helpers append one value to the caller's
 * builder, log the whole builder at debug level, and leave the appended text in it. The string
 * wrappers delegate to String's own methods and throw on a null receiver. The resource helpers
 * resolve a Context from the holder and fall back to the application from AppContextHolder.
 */
package app.text;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import app.base.AppContextHolder;

/**
 * String and number helpers the minified build merged under this name: Kotlin's string functions,
 * builder-and-log tails, a linear blend and resource reads through the application.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void logIntMessage(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void logMessage(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static StringBuilder newBuilder(String head, int value, String tail) {
        // For example, head "w=", value 3 and tail "px" give a builder holding "w=3px", still open
        // for more appends.
        return new StringBuilder(head).append(value).append(tail);
    }

    /** (a - b) * c + d: a blend or a span of columns with their gutters. */
    public static float calcValue(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * In this int overload, c is widened to float before multiplying; for example, (5 - 2) * 4 + 1
     * = 13.
     */
    public static float calcValue(float a, float b, int c, float d) {
        return (a - b) * c + d;
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    /**
     * Returns -1 for an empty string.
     */
    public static int lastIndex(String text) {
        return text.length() - 1;
    }

    public static CharSequence normalize(String text) {
        // Returns the trimmed String typed as CharSequence. Only leading and trailing characters
        // up to the space character are removed.
        return text.trim();
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    /** text without any occurrence of part (compared with or without case). */
    public static String replace(String text, String part, boolean ignoreCase) {
        // An empty part would match at every index, so the text is returned unchanged instead.
        if (part.isEmpty()) {
            return text;
        }
        if (!ignoreCase) {
            return text.replace(part, "");
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // On a match the whole part is skipped; otherwise one character is copied. Matches
            // never overlap, so, for example, text "aAbA" with part "a" gives "b".
            if (text.regionMatches(true, i, part, 0, part.length())) {
                i += part.length();
            } else {
                out.append(text.charAt(i++));
            }
        }
        return out.toString();
    }

    /** The part of text after the last delimiter, or text itself when there is none. */
    public static String substringAfterLast(String text, String delimiter) {
        int i = text.lastIndexOf(delimiter);
        // For example, "a/b/c" with delimiter "/" gives "c". An empty delimiter matches at the
        // very end and yields an empty string.
        return i < 0 ? text : text.substring(i + delimiter.length());
    }

    public static DisplayMetrics getDisplayMetrics(Object holder) {
        return appOf(holder).getResources().getDisplayMetrics();
    }

    public static String[] getStringArrayResource(Object holder, int id, String expression) {
        String[] value = appOf(holder).getResources().getStringArray(id);
        // expression names the caller's expression in the NullPointerException message.
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return value;
    }

    private static Context appOf(Object holder) {
        // A holder that is not a Context, including null, is ignored in favour of the application
        // context.
        if (holder instanceof Context) {
            return (Context) holder;
        }
        return AppContextHolder.getApplication();
    }
}
