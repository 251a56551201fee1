/*
 * Resolves the class once during static initialisation, so every reader sees the same result.
 * Readers must check that result for null before reflecting on it.
 */
package app.sysprop;

/** android.os.SystemProperties, looked up once for reflective reads; null where it is missing. */
public final class SystemPropertiesHolder {
    public static final Class clazz;

    static {
        Class found = null;
        try {
            found = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException ignored) {
        }
        clazz = found;
    }

    private SystemPropertiesHolder() {
    }
}
