/*
 * Small stateless string helpers. Several append a value to the caller's builder and log the
 * result; the others join strings, fold a hash, or fetch display metrics and string arrays through
 * a context.
 */
package strings;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import app.base.AppContextHolder;

/** String helpers the minified build merged under this name: joins, hashes and builder-and-log tails. */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * appendAndLog, logAppended and logWithBuilder differ only in the type they append. The value
     * stays in the builder after logging, so a reused builder keeps growing.
     */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void logAppended(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void logWithBuilder(StringBuilder sb, String value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static String concat(String message, Object value) {
        // String concatenation turns a null message or value into the text "null" rather than
        // throwing.
        return message + value;
    }

    public static String concatWithValue(String message, Object value) {
        return message + value;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Every occurrence is replaced, not just the first; a null text throws.
        return text.replace(oldValue, newValue);
    }

    /** Adds the hash of value (0 for null) to hash, then multiplies by factor. */
    public static int combineHash(String value, int hash, int factor) {
        // For example, hash 3 with a null value and factor 31 gives (3 + 0) * 31 = 93. Results
        // beyond the int range wrap around silently.
        return (hash + (value == null ? 0 : value.hashCode())) * factor;
    }

    public static DisplayMetrics getDisplayMetrics(Object holder) {
        Context context;
        // Anything that is not a Context, null included, falls back to the application held by
        // AppContextHolder.
        if (holder instanceof Context) {
            context = (Context) holder;
        } else {
            context = AppContextHolder.getApplication();
        }
        return context.getResources().getDisplayMetrics();
    }

    /** A string array of the app's resources (app.text.StringUtils reads it). */
    public static String[] getStringArray(Object holder, int id, String expression) {
        // Forwards all three arguments unchanged.
        return app.text.StringUtils.getStringArrayResource(holder, id, expression);
    }
}
