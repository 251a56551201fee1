/*
 * Reads Android system properties through reflection. isLogControlOn looks up
 * SystemProperties.get(String, String) on its first call and caches it in getPropertyMethod. It
 * returns true only when persist.sys.log.ctrl is exactly "yes": an unset property reads as
 * "unknown", and an exception is logged and leaves the empty default, so both give false.
 */
package app.systemutil;

import com.torviria.core.utils.MiscUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import vivo.util.VLog;

public abstract class SystemUtils {
    public static Method getPropertyMethod;

    static {
        String vivoModel = null;
        try {
            // If SystemPropertiesLoader found no class, this throws NullPointerException, which
            // the catch below swallows along with any reflection failure.
            Method getMethod = SystemPropertiesLoader.systemPropertiesClass.getMethod("get", String.class);
            vivoModel = (String) getMethod.invoke(null, "ro.product.model.bbk");
        } catch (Exception e) {
        }
        Arrays.asList("com.tencent.mm", "com.tencent.mobileqq");
    }

    public static boolean isLogControlOn() {
        String logCtrlVal = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (getPropertyMethod == null) {
                getPropertyMethod = systemProperties.getMethod("get", String.class, String.class);
            }
            logCtrlVal = (String) getPropertyMethod.invoke(systemProperties, "persist.sys.log.ctrl", "unknown");
        } catch (Exception e) {
            VLog.e(MiscUtils.logTag("SystemUtils"), "Utils", e);
        }
        return logCtrlVal.equals("yes");
    }
}
