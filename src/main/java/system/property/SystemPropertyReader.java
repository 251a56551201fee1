/*
 * Reads Android system properties through reflection on the android.os.SystemProperties class.
 * getProperty returns null and getPropertyOrDefault returns the given default whenever the class
 * or its get method cannot be reached or invoked.
 */
package system.property;

import java.lang.reflect.Method;

public abstract class SystemPropertyReader {

    public static final Class systemPropertiesClass;

    static {
        Class clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException ignored) {
        }

        // Stays null when the class is absent; getMethod then throws a NullPointerException, which
        // the catch blocks below absorb.
        systemPropertiesClass = clazz;
    }

    public static String getProperty(final String key) {
        try {
            final Method method = systemPropertiesClass.getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (final Exception ignore) {
        }
        return null;
    }

    public static String getPropertyOrDefault(final String key, final String defaultValue) {
        try {
            final Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, defaultValue);
        } catch (Exception ignore) {
        }

        return defaultValue;
    }
}
