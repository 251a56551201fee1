/*
 * Static helpers only: null checks, the lateinit error, and throwOnFailure, which rethrows the
 * exception held in a failed kotlin.Result and does nothing for a success.
 */
package checks;

import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;

/** Kotlin's null and result checks under the names the minified build gave them. */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            // Thrown without a message, unlike the expression check below.
            throw new NullPointerException();
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwOnFailure(Object result) {
        // result is the boxed Result value; if it holds a failure, its exception is thrown from
        // here.
        ResultKt.throwOnFailure(result);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
