/*
 * Reads vendor ROM and OS details from system properties and the FtBuild class through reflection,
 * and answers version and flavour checks from them. The class initializer decides isVivoRom once
 * at load. getOSName, getOsVersion, getRomVersion and the series lookup in isIqooOs11 keep what
 * they read in static fields, each with its own rule for "not yet known". The isFuntouchOs* checks
 * combine the overseas flag, the cached OS version and an exact match on the OS name "Funtouch".
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Method;

/**
 * rom版本判断
 */
public final class RomVersionUtils {

    private static String vivoSeries;
    private static String osName;
    /**
     * True when either ROM figure read at class load is at least 3.0; it never changes afterwards.
     */
    public static final boolean isVivoRom;
    /**
     * -1 means unread. getOsVersion returns the cache only while it is positive, so a failed read
     * is tried again on the next call.
     */
    private static float osVersion = -1.0F;
    /**
     * -2 means unread. getRomVersion stores -1 on failure, which stops any further attempts.
     */
    private static float romVersion = -2.0F;

    // rom或rom版本号不低于3.0
    static {
        float romValue = 0.0F;
        float versionValue = 0.0F;
        try {
            if (FeatureUtils.isFtBuildAvailable()) {
                // Only the version property is read on this path, so versionValue stays 0 and the
                // result rests on romValue alone; a failed read gives -1.
                romValue = getOsVersionBelowArdQ();
            } else {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method m = cls.getDeclaredMethod("get", new Class[]{String.class, String.class});
                m.setAccessible(true);
                // For an unset property, the default passed here does not give a number once the
                // prefix is cut off. parseFloat then throws, and the catch leaves both values at
                // 0.
                String rom = (String) m.invoke(null, new Object[]{"ro.vivo.rom", "@><@"});
                String version = (String) m.invoke(null, new Object[]{"ro.vivo.rom.version", "@><@"});
                if (!TextUtils.isEmpty("rom_")) {
                    // Drops the four-character "rom_" prefix before parsing, so "rom_3.5" gives
                    // 3.5. The ROM value is parsed first, so if it throws, the version is never
                    // parsed.
                    romValue = Float.parseFloat(rom.substring("rom_".length()));
                    versionValue = Float.parseFloat(version.substring("rom_".length()));
                }
            }
        } catch (Exception e) {
            UpgradeLog.error("h", "get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.");
        }
        isVivoRom = romValue >= 3.0F || versionValue >= 3.0F;
    }

    /**
     * Returns the cache if it is set, else asks FtBuild.getOsName when available, else reads
     * ro.vivo.os.name. An empty or failed result is returned but not kept.
     */
    private static String getOSName() {

        if (!TextUtils.isEmpty(osName)) {
            return osName;
        }
        if (FeatureUtils.isFtBuildAvailable()) {
            try {
                Class<?> localClass = Class.forName("android.os.FtBuild");
                Method localMethod = localClass.getMethod("getOsName");
                osName = (String) localMethod.invoke(null);
            } catch (Exception e) {
                UpgradeLog.info("h", "getOsVersion error :" + e);
            }
        }
        if (TextUtils.isEmpty(osName)) {
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method m = cls.getDeclaredMethod("get", new Class[]{String.class, String.class});
                m.setAccessible(true);
                osName = (String) m.invoke(null, "ro.vivo.os.name", ""); //funtouch
            } catch (Exception e) {
                UpgradeLog.info("h", "getOsVersionBelowArdQ error :" + e);
            }
        }
        return osName;
    }

    private static float getOsVersionBelowArdQ() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("get", new Class[]{String.class, String.class});
            m.setAccessible(true);
            return Float.parseFloat(((String) m.invoke(null, new Object[]{"ro.vivo.rom.version", "@><@"})).substring("rom_".length()));
        } catch (Exception e) {
            UpgradeLog.info("h", "getOsVersionBelowArdQ error :" + e);
        }
        return -1.0F;
    }

    /**
     * FtBuild.getOsVersion must return a string that parses as a float. If that path is
     * unavailable or fails, the field stays negative and the property fallback runs.
     */
    public static float getOsVersion() {
        if (osVersion > 0.0F) {
            return osVersion;
        }
        if (FeatureUtils.isFtBuildAvailable()) {
            try {
                Class<?> localClass = Class.forName("android.os.FtBuild");
                Method localMethod = localClass.getMethod("getOsVersion");
                osVersion = Float.parseFloat((String) localMethod.invoke(null));
            } catch (Exception e) {
                UpgradeLog.info("h", "getOsVersion error :" + e);
            }
        }
        if (osVersion < 0) {
            osVersion = getOsVersionBelowArdQ();
        }
        return osVersion;
    }


    /**
     * Unlike getOsVersion, this does not check FeatureUtils first. A missing FtBuild class or a
     * non-Float result is caught as a Throwable and stored as -1.
     */
    public static float getRomVersion() {

        if (romVersion != -2) {
            return romVersion;
        }

        try {
            Class<?> localClass = Class.forName("android.os.FtBuild");
            Method localMethod = localClass.getMethod("getRomVersion");
            Object localObject = localMethod.invoke(null);
            romVersion = (float) localObject;
        } catch (Throwable localThrowable) {
            UpgradeLog.error("h", "getRomVersion", localThrowable);
            romVersion = -1.0F;
        }

        return romVersion;
    }

    /**
     * 是否为Funtouch OS 12及以上
     */
    public static boolean isFuntouchOs12() {
        // The overseas check comes first, so overseas builds never query the version or name. The
        // name match is exact and case-sensitive.
        if (!ExtendUtils.isOverseas() && getOsVersion() >= 12.0f && "Funtouch".equals(getOSName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否为iqoo os 11
     */
    public static boolean isIqooOs11() {
        String vivoSeries;
        // Classifies the series once by prefix: "IQOO Neo" becomes IQOO, "NEX 3" becomes NEX, and
        // anything else becomes VIVO.
        if (TextUtils.isEmpty(RomVersionUtils.vivoSeries)) {
            vivoSeries = "VIVO";
            // This substitutes "VIVO" for an empty property. The call also loads SystemUtils,
            // which runs its static initializer.
            String seriesProperty = SystemUtils.getSystemProperty("ro.vivo.product.series", "VIVO");
            UpgradeLog.debug("h", "vivoSeries: " + seriesProperty);
            if (TextUtils.isEmpty(seriesProperty)) {
                RomVersionUtils.vivoSeries = "VIVO";
            } else {
                if (seriesProperty.startsWith("IQOO")) {
                    RomVersionUtils.vivoSeries = "IQOO";
                } else if (seriesProperty.startsWith("NEX")) {
                    RomVersionUtils.vivoSeries = "NEX";
                } else {
                    RomVersionUtils.vivoSeries = "VIVO";
                }
                UpgradeLog.debug("h", "vivoSeries = " + RomVersionUtils.vivoSeries);
                vivoSeries = RomVersionUtils.vivoSeries;
            }
        } else {
            UpgradeLog.debug("h", "vivoSeries = " + RomVersionUtils.vivoSeries);
            vivoSeries = RomVersionUtils.vivoSeries;
        }
        return "IQOO".equals(vivoSeries) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && getOsVersion() >= 11.0f;
    }

    /**
     * 是否为Os2.0 (13.0)
     */
    public static boolean isFuntouchOs13() {
        if (!ExtendUtils.isOverseas() && getOsVersion() >= 13.0f && "Funtouch".equals(getOSName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否为Funtouch OS 14及以上
     */
    public static boolean isFuntouchOs14() {
        if (!ExtendUtils.isOverseas() && getOsVersion() >= 14.0f && "Funtouch".equals(getOSName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否是OS12版本
     */
    public static boolean isFuntouchOs12Only() {
        if (!ExtendUtils.isOverseas() && getOsVersion() >= 12.0f && getOsVersion() < 13.0f && "Funtouch".equals(getOSName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否为vos
     */
    public static boolean isVos3() {
        // Bypasses the getOSName cache: it reflects on FtBuild on every call and needs the exact
        // name "vos". Any failure returns false.
        try {
            Class<?> localClass = Class.forName("android.os.FtBuild");
            Method localMethod = localClass.getMethod("getOsName");
            String osName = (String) localMethod.invoke(null);
            if (TextUtils.equals("vos", osName)) {
                return true;
            }
        } catch (Exception e) {
            UpgradeLog.info("h", "isVos() Exception:" + e);
        }
        return false;
    }

    /**
     * 获取OsName，若为空则取默认值
     */
    public static String getOsNameOrDefault() {
        // The "Funtouch" default is returned but not stored, so the isFuntouchOs* checks still see
        // the empty raw name.
        String result = getOSName();
        if (TextUtils.isEmpty(result)) {
            UpgradeLog.info("h", "obtainOsName: defaultValue");
            result = "Funtouch";
        }
        return result;
    }

}
