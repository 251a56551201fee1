/*
 * Static string helpers. Several append a value to a builder and log the builder's whole text at
 * debug level. Others wrap String methods, and split cuts text at any of several delimiters.
 * getDisplayMetrics reaches the application's resources through appOf, which prefers a given
 * Context's application context and otherwise asks AppContextHolder.
 */
package text;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import app.base.AppContextHolder;

/**
 * String helpers the minified build merged under this name: Kotlin's string functions (contains,
 * replace, split, trim, substringAfterLast) and builder-and-log tails.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The builder keeps what was appended, so a caller that reuses it logs the growing text each
     * time.
     */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void appendValue(StringBuilder sb, String value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void appendWithTag(StringBuilder sb, String value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String withPrefix(String prefix, String value) {
        return prefix + value;
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    /** Display metrics of the application that holder (a context or the application's companion) gives. */
    public static DisplayMetrics getDisplayMetrics(Object holder) {
        return appOf(holder).getResources().getDisplayMetrics();
    }

    /** The part of name after the last delimiter, or missing when there is none. */
    public static String getExtension(char delimiter, String name, String missing) {
        // getExtension('.', "a.tar.gz", "") returns "gz"; a name that ends in the delimiter
        // returns "".
        int i = name.lastIndexOf(delimiter);
        return i < 0 ? missing : name.substring(i + 1);
    }

    public static int lastIndex(String text) {
        // Returns -1 for an empty string.
        return text.length() - 1;
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static String replace(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }

    /** text split at each of the delimiters, empty parts kept. */
    public static List<String> split(String text, String[] delimiters) {
        List<String> out = new ArrayList<>();
        int start = 0;
        int i = 0;
        // Every index up to and including text.length() is tried, and delimiters are tested in
        // array order: with {"ab", "a"}, the text "xaby" matches "ab" at index 1.
        while (i <= text.length()) {
            String hit = null;
            for (String d : delimiters) {
                // Empty delimiters are skipped, because they would match at every index and add 0
                // to i, so the loop would never end.
                if (!d.isEmpty() && text.startsWith(d, i)) {
                    hit = d;
                    break;
                }
            }
            if (hit != null) {
                // With ",", the text "a,,b" yields "a", "" and then, after the loop, "b".
                out.add(text.substring(start, i));
                i += hit.length();
                start = i;
            } else {
                i++;
            }
        }
        // The tail after the last delimiter is always added, so the result has at least one
        // element; "" gives [""].
        out.add(text.substring(start));
        return out;
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    static Context appOf(Object holder) {
        if (holder instanceof Context) {
            // When the application context is null, the given context itself is used.
            return ((Context) holder).getApplicationContext() != null
                    ? ((Context) holder).getApplicationContext() : (Context) holder;
        }
        // Any holder that is not a Context, null included, goes to AppContextHolder.
        return AppContextHolder.getApplication();
    }

    /** A string array of the app's resources (app.text.StringUtils reads it). */
    public static String[] getStringArray(Object holder, int id, String expression) {
        return app.text.StringUtils.getStringArrayResource(holder, id, expression);
    }
}
