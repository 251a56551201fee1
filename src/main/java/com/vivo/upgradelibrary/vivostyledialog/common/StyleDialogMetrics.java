/*
 * Reads the ROM version from Android system properties by reflecting on
 * android.os.SystemProperties, and caches it in a static field. getRomVersion returns the cached
 * value once it is positive. Otherwise it parses the OS version property, except that a reported
 * 2.5 is mapped to 2.51 when the build display id ends with 2.5.1. useRom251 forces the cache to
 * 2.51, so later reads skip the property lookup.
 */
package com.vivo.upgradelibrary.vivostyledialog.common;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StyleDialogMetrics {

    /**
     * Cached version: -1 means not yet read or not parseable, and any positive value
     * short-circuits getRomVersion.
     */
    private static float romVersion = -1f;

    /**
     * manually set ROM as 2.51.<br><br>
     * After that, {@link #getRomVersion()} will always return 2.51.
     */
    public static void useRom251() {
        romVersion = 2.51f;
    }

    /**
     * Returns the property value, or an empty string when the SystemProperties class cannot be
     * loaded; reflection failures are logged and leave the empty string as the result.
     */
    private static String getSystemProperty(String propName) {
        String value = "";
        Class spClz = null;
        try {
            spClz = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, "VersionUtil", e);
        }
        if (spClz == null) {
            return "";
        }

        try {
            Method method = spClz.getDeclaredMethod("get", String.class, String.class);
            value = (String) method.invoke(null, propName, null);
        } catch (NoSuchMethodException e) {
            UpgradeLog.error("VersionUtil",
                    "Exception:" + e, e);
        } catch (IllegalArgumentException e) {
            UpgradeLog.error("VersionUtil",
                    "Exception:" + e, e);
        } catch (IllegalAccessException e) {
            UpgradeLog.error("VersionUtil",
                    "Exception:" + e, e);
        } catch (InvocationTargetException e) {
            UpgradeLog.error("VersionUtil",
                    "Exception:" + e, e);
        }
        return value;
    }

    /**
     * 获取rom版本，无法获取时返回-1
     *
     * @return rom版本
     */
    public static float getRomVersion() {
        if (romVersion > 0) {
            return romVersion;
        }

        String rv = getSystemProperty("ro.vivo.os.version");
        String appRv = getSystemProperty("ro.vivo.os.build.display.id");

        if (!TextUtils.isEmpty(rv)) {
            // ROM2.5.1 返回的是 2.5
            if ("2.5".equals(rv) && !TextUtils.isEmpty(appRv) && appRv.endsWith("2.5.1")) {
                // This 2.51 result is returned without being stored, so each call on such a device
                // repeats both property reads.
                return 2.51f;
            }
            try {
                // If parsing fails, romVersion stays -1, so the caller gets -1 and the next call
                // reads the properties again.
                romVersion = Float.parseFloat(rv);
            } catch (Exception e) {
                UpgradeLog.error("VersionUtil", "parseFloat error :romVersion is " + rv);
                UpgradeLog.error("VersionUtil",
                        "Exception:" + e, e);
            }
        }
        return romVersion;
    }

}
