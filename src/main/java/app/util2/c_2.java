/*
 * One static method hands key and default to Intrinsics.getSystemProperty and returns its answer.
 */
package app.util2;

/** The minified build's short-named system property read. */
public final class c_2 {
    private c_2() {
    }

    /** System property key, or def when unset or unreadable. */
    public static String C(String key, String def) {
        return Intrinsics.getSystemProperty(key, def);
    }
}
