/*
 * Small static helpers that append a string resource to a builder, reach a system service, build
 * and log message strings, check a stored enum and name HTTP header codes. Resources and services
 * come from the holder when it is a Context; otherwise they come from the application in
 * AppContextHolder.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;
import app.base.AppContextHolder;

/**
 * App helpers the minified build merged under this name (not an AppCompat class): builder-and-log
 * tails, string resources and system services through the application, the HTTP header names.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /** Appends the string resource resId and then c to sb. */
    public static void appendString(Object holder, int resId, String expression, StringBuilder sb, char c) {
        String text = appOf(holder).getString(resId);
        if (text == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        // The character follows the text, so a resource "Size" with ':' appends "Size:".
        sb.append(text).append(c);
    }

    /** An enum stored as its ordinal plus one: 0 stands for null, which a setter refuses. */
    public static void checkNotNullEnum(int value, String name) {
        // For example, an enum's first constant is stored as 1 and passes.
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static StringBuilder concatToBuilder(String a, int b, String c, int d, String e) {
        // Appends in argument order with no separators, so ("w=", 3, ", h=", 4, "") gives "w=3,
        // h=4".
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String format(Object value) {
        return String.valueOf(value);
    }

    public static <T> T getSystemService(Object holder, Class<T> serviceClass) {
        return ContextCompat.getSystemService(appOf(holder), serviceClass);
    }

    public static void logBoolean(String message, boolean value, String tag) {
        // The boolean is appended as text, so ("ready: ", true, tag) logs "ready: true" at debug
        // level.
        Log.d(tag, message + value);
    }

    public static void logResult(String message, boolean value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logConcat(String message, String value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logError(Exception e, StringBuilder sb, String tag) {
        // Appends to the caller's builder, so sb still holds the exception text after the call;
        // only the exception's toString is logged, not its stack trace.
        sb.append(e);
        Log.e(tag, sb.toString());
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e);
        Log.e(tag, sb.toString());
    }

    /** The header name of an HTTP header code. */
    public static String nameOf(int code) {
        // Unknown codes fall back to their decimal form, so 7 gives "7" rather than null.
        switch (code) {
            case 5: return "Content-MD5";
            case 11: return "Content-Length";
            case 12: return "Cache-Control";
            case 13: return "Content-Type";
            case 14: return "Content-Disposition";
            case 15: return "Content-Encoding";
            case 16: return "Expires";
            case 27: return "ETag";
            case 28: return "Last-Modified";
            default: return String.valueOf(code);
        }
    }

    private static Context appOf(Object holder) {
        // A Context holder is used as it is; anything else, null included, falls back to the
        // application.
        if (holder instanceof Context) {
            return (Context) holder;
        }
        return AppContextHolder.getApplication();
    }
}
