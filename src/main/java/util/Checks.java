/*
 * Null and equality checks in the style of Kotlin's intrinsics. areEqual treats two nulls as equal
 * and otherwise uses the first object's equals. The checks throw NullPointerException with either
 * a parameter message or an expression message.
 */
package util;

/** Kotlin's null and equality checks under the short names the minified build gave them. */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        // (null, null) gives true, (null, "a") gives false, and ("a", null) calls
        // "a".equals(null), which gives false.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    private static void requireParameter(Object value, String name) {
        if (value == null) {
            // For example, "Parameter specified as non-null is null: view".
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    private static void requireValue(Object value, String expression) {
        if (value == null) {
            // For example, "getContext() must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * These three public names behave alike; all go through requireParameter.
     */
    public static void checkNotNullParameter(Object value, String name) {
        requireParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        requireParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        requireParameter(value, name);
    }

    /**
     * Both expression checks share requireValue.
     */
    public static void checkNotNullExpression(Object value, String expression) {
        requireValue(value, expression);
    }

    public static void checkValueNotNull(Object value, String expression) {
        requireValue(value, expression);
    }
}
