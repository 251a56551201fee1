/*
 * Static helpers reached by one-letter names. They build log messages, log at debug or error
 * level, run Kotlin result and parameter null checks, and look up strings and system services.
 * Every lookup goes through the application held by AppContextHolder, and z builds on l, so both
 * share its null check.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.Log;

import app.base.AppContextHolder;

/**
 * Outlined helpers of the minified build that its callers reach under this name: building log
 * messages, logging them, getting a system service or a string of the application, and Kotlin's
 * result and null checks.
 */
public final class l1_2 {
    private l1_2() {
    }

    /** Rethrows the exception of a failed Kotlin result; any other value passes. */
    public static void v(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** A system service of the application, or null. */
    public static Object k(Object application, Class<?> service) {
        // Resolves the service by class through the application from AppContextHolder.
        return app().getSystemService(service);
    }

    /** The application's string, checked against null as the caller's expression says. */
    public static String l(int resId, String expression) {
        String value = app().getString(resId);
        if (value == null) {
            // The thrown message is the caller's expression text followed by " must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
        return value;
    }

    /** Appends the application's string and a separator. */
    public static void z(Object application, int resId, String expression, StringBuilder sb, char separator) {
        sb.append(l(resId, expression));
        sb.append(separator);
    }

    /** Logs a caught exception after a message prefix that the caller has begun. */
    public static void u(Throwable e, StringBuilder prefix, String tag) {
        // Mutates the caller's builder, which still ends with the exception text afterwards; only
        // the exception's toString is logged, without a stack trace.
        prefix.append(e);
        Log.e(tag, prefix.toString());
    }

    public static void x(String prefix, Object value, String tag) {
        // Concatenation turns null into "null", so ("count=", null, tag) logs "count=null".
        Log.d(tag, prefix + value);
    }

    public static void B(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void w(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static StringBuilder q(String a, Object b, String c, Object d, String e) {
        // Appends in order with no separators, so ("a=", 1, ", b=", 2, ";") gives "a=1, b=2;".
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void y(StringBuilder sb, Object a, String b, Object c, String d) {
        // Extends the caller's builder in place and returns nothing, so the caller keeps using sb.
        sb.append(a).append(b).append(c).append(d);
    }

    public static String p(StringBuilder sb, Object a, String b, Object c) {
        // Returns the whole builder's text, so anything already in sb leads the result.
        return sb.append(a).append(b).append(c).toString();
    }

    public static String o(String prefix, Object value) {
        return prefix + value;
    }

    public static String I(Object value) {
        return String.valueOf(value);
    }

    /** Throws when a parameter that may not be null is null. */
    public static void C(Object value, String name) {
        // Only null throws; any other value, an empty string included, passes.
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    private static Context app() {
        return AppContextHolder.getApplication();
    }
}
