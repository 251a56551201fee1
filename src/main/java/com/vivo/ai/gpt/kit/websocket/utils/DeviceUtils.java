/*
 * Reads device facts: the app's version code from the package manager, a lazily fetched product
 * name, a ROM version parsed from a system property, and Android release checks against the
 * running SDK level. The property strings are read once at class load, and getRomVersion and
 * getProductName keep their results in static fields so later calls skip the work.
 */
package com.vivo.ai.gpt.kit.websocket.utils;

import system.property.SystemPropertyReader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.FtBuild;

import vivo.util.VLog;

public class DeviceUtils {
    /**
     * API level numbers of the named releases, for example 29 for Android 10 and 33 for Android
     * 13.
     */
    public static final int ANDROID_10_0 = 29;
    public static final int ANDROID_11_0 = 30;
    public static final int ANDROID_12_0 = 31;
    public static final int ANDROID_13_0 = 33;
    public static final int ANDROID_14_0 = 34;
    public static final int ANDROID_8_0 = 26;
    public static final int ANDROID_8_1 = 27;
    public static final int ANDROID_9_0 = 28;
    public static final int ANDROID_M = 23;
    public static final int ANDROID_N = 24;
    private static final String CTS_TEST = SystemPropertyReader.getProperty("persist.vivo.cts.adb.enable");
    private static final String FUNTOUCH_OS_VERSION;
    private static final String PROP_ROM_VERSION;
    private static final String TAG = "DeviceUtils";
    private static String productName = null;
    private static Float mRomVer = null;

    static {
        // Both fall back to "unknown", which getRomVersion treats as absent; because they are read
        // here, a later property change is not seen until the process restarts.
        PROP_ROM_VERSION = SystemPropertyReader.getPropertyOrDefault("ro.vivo.rom.version", "unknown");
        FUNTOUCH_OS_VERSION = SystemPropertyReader.getPropertyOrDefault("ro.vivo.os.build.display.id", "unknown");
    }

    public DeviceUtils() {
    }

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28 and also carries the major version in its
            // upper 32 bits; older devices only have the int versionCode, widened to long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            }

            return (long) packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e("VivoGPTKit-" + "getAppVersionCode", "Failed to get app version code.", e);
            // -1 tells callers the package lookup failed.
            return -1L;
        }
    }

    public static String getProductName() {
        // init() runs on first use; if FtBuild returns null it runs again on the next call.
        if (productName == null) {
            init();
        }

        return productName;
    }

    public static float getRomVersion() {
        // A non-null cache means an earlier call already settled the value, including the 1.0
        // fallback and the 2.6 override.
        Float cached = mRomVer;
        if (cached != null) {
            return cached;
        }

        String romVersion = PROP_ROM_VERSION;
        if (romVersion != null && !romVersion.equals("unknown")) {
            // The version number follows the first "_" when present
            String[] parts = romVersion.split("_");
            try {
                // For a value like "x_4.5_beta" the second part gives 4.5 and later parts are
                // ignored; a value without "_", such as "4.5", is parsed whole.
                if (parts.length >= 2) {
                    mRomVer = Float.parseFloat(parts[1]);
                } else {
                    mRomVer = Float.parseFloat(romVersion);
                }
            } catch (NumberFormatException e) {
                // An unparsable value leaves mRomVer null, so the fallback below applies.
                e.printStackTrace();
            }
        }

        Float parsed = mRomVer;
        // Missing, "unknown" or unparsable values all end up as 1.0.
        if (parsed == null) {
            mRomVer = 1.0F;
        } else if (parsed == 2.5F && FUNTOUCH_OS_VERSION.contains("2.5.1")) {
            mRomVer = 2.6F;
        }

        // Funtouch OS 2.5.1 is reported as ROM version 2.6
        if (FUNTOUCH_OS_VERSION.contains("2.5.1")) {
            mRomVer = 2.6F;
        }

        return mRomVer;
    }

    public static void init() {
        productName = FtBuild.getProductName();
    }

    /**
     * Returns true on every device without reading the SDK level; isAndroidO does the same.
     */
    public static boolean isAndroidN() {
        return true;
    }

    public static boolean isAndroidO() {
        return true;
    }

    /**
     * Each check uses >=, so it stays true on later releases: on API 34, isAndroidP through
     * isAndroidU all return true.
     */
    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroidS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroidT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAndroidU() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public interface DeviceType {
        String sFlip = "flip";
        String sFoldable = "foldable";
        String sPhone = "phone";
        String sTablet = "tablet";
    }
}
