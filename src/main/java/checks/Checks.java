/*
 * Static helpers only: null-safe equality, the two null checks that throw with Kotlin's messages,
 * string joins, and a trimmer that removes helper frames from a thrown error's trace.
 */
package checks;

/** Kotlin's null checks under the names the minified build gave them, and two message joins. */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise first.equals decides, so an equals that is not symmetric
        // gives answers that depend on argument order.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        // The same check under a second name, throwing the same message.
        checkParameterIsNotNull(value, name);
    }

    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static String concat(String message, Object value) {
        // A null value joins as the text null; for example concat("id=", null) gives "id=null".
        return message + value;
    }

    public static String concat(String message, boolean value) {
        return message + value;
    }

    public static String concat(String message, int value) {
        return message + value;
    }

    /** Drops the stack frames above the first one of the class named className. */
    public static <T extends Throwable> T trimStackTrace(T throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int last = -1;
        // The loop runs to the end, so last is the highest matching index; that frame and every
        // frame before it are dropped. Example: classes [A, C, B, C, D] with className C give last
        // 3, and only [D] remains.
        for (int i = 0; i < stack.length; i++) {
            if (className.equals(stack[i].getClassName())) {
                last = i;
            }
        }
        // With no matching frame, the trace is left whole.
        if (last >= 0) {
            // Never negative, since last is below stack.length; a match on the bottom frame leaves
            // an empty trace.
            StackTraceElement[] rest = new StackTraceElement[stack.length - last - 1];
            System.arraycopy(stack, last + 1, rest, 0, rest.length);
            throwable.setStackTrace(rest);
        }
        return throwable;
    }
}
