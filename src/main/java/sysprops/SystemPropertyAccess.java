/*
 * Reads Android system properties by reflection on android.os.SystemProperties, which is looked up
 * once when the class loads. Each getter looks up its Method on first use and keeps it in a static
 * field. Any failure, including a missing class, returns the caller's default.
 */
package sysprops;

import java.lang.reflect.Method;

public abstract class SystemPropertyAccess {
    public static final Class systemPropertiesClass;
    public static Method stringGetMethod;
    public static Method getIntMethod;
    public static Method booleanGetMethod;

    static {
        Class cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
        } catch (Throwable th) {
        }
        // Null when the class cannot be loaded; each getter then fails at getMethod and returns
        // its default.
        systemPropertiesClass = cls;
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            if (stringGetMethod == null) {
                stringGetMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            }
            // A static method, so the target is null. Arguments are the key and the default, which
            // the property call returns when the key is unset.
            return (String) stringGetMethod.invoke(null, key, defaultValue);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        try {
            if (booleanGetMethod == null) {
                booleanGetMethod = systemPropertiesClass.getMethod("getBoolean", String.class, Boolean.TYPE);
            }
            // The default is boxed for the reflective call and the result unboxed; a failure
            // anywhere returns defaultValue.
            return ((Boolean) booleanGetMethod.invoke(null, key, Boolean.valueOf(defaultValue))).booleanValue();
        } catch (Throwable th) {
            return defaultValue;
        }
    }
}
