/*
 * Gates debug and error logging with a static flag that is set when the class loads. The loader
 * reads the persist.sys.log.ctrl system property through reflection on
 * android.os.SystemProperties.get, keeping "no" if the call fails. It then sets debuggable to
 * true.
 */
package app.renlalio;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

public abstract class StitcherReflectLog {
    public static final boolean debuggable;

    static {
        Build.TYPE.equals("eng");
        String value = "no";
        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            Class<?>[] paramTypes = {String.class, String.class};
            Object[] args = {"persist.sys.log.ctrl", "no"};
            Method declaredMethod = propertiesClass.getDeclaredMethod("get", paramTypes);
            declaredMethod.setAccessible(true);
            value = (String) declaredMethod.invoke(null, args);
        } catch (Exception e) {
            String message = "SystemProperties get ex:" + e.getMessage();
            if (StitcherReflectLog.debuggable) {
                VLog.v("VivoStitcher-ReflectHelper", message);
            }
        }
        value.equals("yes");
        debuggable = true;
    }

    public static void logDebug(String tag, String message) {
        if (debuggable) {
            // The caller's tag is appended to a fixed prefix.
            VLog.d("VivoStitcher-".concat(tag), message);
        }
    }

    /**
     * Always logs under one fixed tag, unlike logDebug.
     */
    public static void logError(String message) {
        if (debuggable) {
            VLog.e("VivoStitcher-ComponentAppResolve", message);
        }
    }
}
