/*
 * Static helpers. getStringArray reads a string array from the application's resources through
 * AppContext, logWithTag forwards to app.text.StringUtils.appendAndLog, and contains wraps
 * String.contains.
 */
package textutil;

import app.ui.AppContext;

/**
 * String helpers of the settings lists, outlined from Kotlin: a string array of the application's
 * resources, and a substring test.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The string array with the given id; the companion and the expression text name the call site. */
    public static String[] getStringArray(Object companion, int resId, String expression) {
        return AppContext.getApplication2().getResources().getStringArray(resId);
    }

    /** Appends the value to the message and logs it under the tag. */
    public static void logWithTag(StringBuilder sb, String value, String tag) {
        app.text.StringUtils.appendAndLog(sb, value, tag);
    }

    /**
     * A null text or part throws NullPointerException.
     */
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
