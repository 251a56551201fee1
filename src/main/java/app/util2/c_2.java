package app.util2;

/**
 * The minified build's short-named checks (Kotlin's areEqual, checkNotNull, checkNotNullParameter
 * and checkNotNullExpressionValue) and a system property read.
 */
public final class c_2 {
    private c_2() {
    }

    /** System property key, or def when unset or unreadable. */
    public static String C(String key, String def) {
        return Intrinsics.getSystemProperty(key, def);
    }

    public static boolean c(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void h(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void j(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void k(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void l(Object value, String name) {
        k(value, name);
    }
}
