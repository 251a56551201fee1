/*
 * Reads Android system properties by reflecting on the hidden android.os.SystemProperties class,
 * with the methods looked up once when the class loads. Each getter falls back to a fixed value in
 * three cases: the class or method was not found, or the call throws. The fallbacks are the empty
 * string, "unknown" or the caller's default. Lookup and call failures are logged as warnings or
 * errors and are not thrown to callers.
 */
package app.util;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class SystemPropertiesHelper {
    public static Class systemPropertiesClass;
    public static Method getMethod;
    public static Method getWithDefaultMethod;
    public static Method getIntMethod;
    public static Method getBooleanMethod;
    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // If the class lookup fails, every method field stays null and each getter returns its
            // fallback.
            getMethod = systemPropertiesClass.getMethod("get", String.class);
            getWithDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE);
            // Only probed; a missing method stops the remaining lookups.
            systemPropertiesClass.getMethod("getLong", String.class, Long.TYPE);
            getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, Boolean.TYPE);
            systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Throwable th) {
            VisionLog.warn("ReflectHelper", "init error " + Build.VERSION.SDK_INT + ":" + th.getMessage());
        }
        try {
            // Runs even when the first block failed. If the class was never found, this throws on
            // the null class and only the warning is logged.
            systemPropertiesClass.getMethod("addChangeCallback", Runnable.class);
        } catch (Throwable th) {
            VisionLog.warn("ReflectHelper", "Can not found SystemProperties.addChangeCallback in API " + Build.VERSION.SDK_INT);
        }
    }

    public static String get(String key) {
        if (systemPropertiesClass != null) {
            Method method = getMethod;
            if (method != null) {
                try {
                    // Returns the empty string when the method is missing or the call throws.
                    return (String) method.invoke(null, key);
                } catch (Throwable th) {
                    VisionLog.error("SystemProperties", "get error" + th.getMessage());
                    return "";
                }
            }
        }
        return "";
    }

    public static String getOrUnknown(String key) {
        if (systemPropertiesClass != null) {
            Method method = getWithDefaultMethod;
            if (method != null) {
                try {
                    // "unknown" is passed as the property default, so an unset key and a failure
                    // give the same result.
                    return (String) method.invoke(null, key, "unknown");
                } catch (Throwable th) {
                    VisionLog.error("SystemProperties", "get error default" + th.getMessage());
                    return "unknown";
                }
            }
        }
        return "unknown";
    }

    public static int getInt(String key, int defaultValue) {
        if (systemPropertiesClass != null) {
            Method method = getIntMethod;
            if (method != null) {
                try {
                    // The boxed result is unboxed. A missing getInt method or a throwing call
                    // returns defaultValue instead.
                    return (Integer) method.invoke(null, key, defaultValue);
                } catch (Throwable th) {
                    VisionLog.error("SystemProperties", "getInt error default" + th.getMessage());
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }
}
