/*
 * Null checks that throw NullPointerException naming the parameter or expression in the message. A
 * non-null value returns with no effect, and nothing else is checked.
 */
package app.runtime;

/** Kotlin's null checks under the names the minified build gave them. */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
