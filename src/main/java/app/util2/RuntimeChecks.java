/*
 * Static pass-throughs: a null-safe equality test, one parameter null check under two names, and a
 * Result check handed to Kotlin's ResultKt.
 */
package app.util2;

import kotlin.ResultKt;

/** Kotlin's null and result checks under the names the minified build gave them. */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void throwOnFailure(Object result) {
        // Hands the boxed Kotlin Result to ResultKt, which rethrows the held exception for a
        // failure and returns otherwise.
        ResultKt.throwOnFailure(result);
    }
}
