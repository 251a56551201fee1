/*
 * Static null checks that throw NullPointerException with the same messages Kotlin's own checks
 * produce, plus a Result unwrap and three static identifier fields. The constructor is protected
 * so CommonHelpers can extend the class, and the subclass shares these statics rather than copying
 * them.
 */
package app.util2;

import kotlin.ResultKt;

/**
 * Kotlin's null and result checks under the names the minified build gave them, merged with the
 * device identifiers (VAID, AAID, OAID) that the identifier callback keeps for the process.
 */
public class Checks {
    /**
     * Static and null at first; nothing in this class sets them.
     */
    public static String vaid;
    public static String aaid;
    public static String oaid;

    protected Checks() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Performs the same check with the same message as checkNotNull; requireParameter is a third
     * name for it.
     */
    public static void checkNotNullParameter(Object value, String name) {
        checkNotNull(value, name);
    }

    public static void requireParameter(Object value, String name) {
        checkNotNull(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        requireExpressionValue(value, expression);
    }

    public static void requireExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Throws with no message, unlike the named checks.
     */
    public static void requireValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void throwOnFailure(Object result) {
        // Rethrows the exception held by a failed kotlin.Result and returns normally for a
        // success.
        ResultKt.throwOnFailure(result);
    }
}
