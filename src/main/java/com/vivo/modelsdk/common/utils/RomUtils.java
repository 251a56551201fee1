/*
 * Reads ROM version and OS name through reflection into hidden system classes. The public flag is
 * computed once at class load. On Android Q and above it uses the version property alone; below Q
 * it reads two properties and strips a 4-character prefix from each. Either value at 3.0 or above
 * sets the flag. getRomVersion caches its reflective result in a field guarded by a sentinel
 * value.
 */
package com.vivo.modelsdk.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;

import java.lang.reflect.Method;

public class RomUtils {
    public static final boolean IS_VIVO_ROM;
    private static final String TAG = "e";
    private static float osVersionCache = -1.0f;
    /**
     * -2.0 means "not read yet" and is distinct from -1.0, which records a failed lookup, so a
     * failure is cached too and not retried.
     */
    private static float romVersionCache = -2.0f;

    static {
        IS_VIVO_ROM = isRomVersionAtLeastThree();
    }

    private static boolean isRomVersionAtLeastThree() {
        float romVersion = 0.0f;
        float osVersion = 0.0f;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only romVersion is set here and osVersion stays 0, so the flag depends on this
                // value alone; readOsVersion gives -1.0 on error, which is below 3.0.
                romVersion = readOsVersion();
            } else {
                Method accessibleMethod = getAccessibleMethod(Class.forName("android.os.SystemProperties"), "get", String.class, String.class);
                String romProp = (String) accessibleMethod.invoke(null, "ro.vivo.rom", "@><@");
                String romVersionProp = (String) accessibleMethod.invoke(null, "ro.vivo.rom.version", "@><@");
                if (!TextUtils.isEmpty("rom_")) {
                    // values look like "rom_3.0"; skip the 4-char prefix
                    romVersion = Float.parseFloat(romProp.substring(4));
                    osVersion = Float.parseFloat(romVersionProp.substring(4));
                }
            }
        } catch (Exception unused) {
            ModelLog.error(TAG, "get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.");
        }
        // For example, romVersion 2.5 and osVersion 3.1 give true; a failure before any assignment
        // leaves both at 0.0 and gives false.
        return romVersion >= 3.0f || osVersion >= 3.0f;
    }

    public static float getRomVersion() {
        float cached = romVersionCache;
        if (cached != -2.0f) {
            return cached;
        }
        try {
            // Catching Throwable means linkage errors on devices without this class also fall back
            // to -1.0.
            romVersionCache = ((Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion", new Class[0]).invoke(null, new Object[0])).floatValue();
        } catch (Throwable th) {
            ModelLog.error(TAG, "getRomVersion", th);
            romVersionCache = -1.0f;
        }
        return romVersionCache;
    }

    private static Method getAccessibleMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method declaredMethod = cls.getDeclaredMethod(name, parameterTypes);
        // setAccessible allows hidden methods to be called; callers must pass the exact declared
        // name and parameter types.
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    public static boolean isVos2() {
        try {
            // Any failure, including the class being absent, counts as an OS name other than
            // "vos".
            return "vos".equals((String) Class.forName("android.os.FtBuild").getMethod("getOsName", new Class[0]).invoke(null, new Object[0]));
        } catch (Exception e7) {
            ModelLog.info(TAG, "isVos() Exception:" + e7);
            return false;
        }
    }

    private static float readOsVersion() {
        try {
            return Float.parseFloat(((String) getAccessibleMethod(Class.forName("android.os.SystemProperties"), "get", String.class, String.class).invoke(null, "ro.vivo.rom.version", "@><@")).substring(4));
        } catch (Exception e7) {
            ModelLog.info(TAG, "getOsVersionBelowArdQ error :" + e7);
            return -1.0f;
        }
    }
}
