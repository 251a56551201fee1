/*
 * Gathers device facts for the upgrade library: system properties read by reflection, Settings
 * values, accessibility and power state, and build identifiers. The static initializer runs on
 * first use of the class; it sets up the ModuleBridge verifier and records the chipset solution
 * and multi-SIM flag. getDeviceType, getBuildNumber and getSupportedAbis keep their first
 * non-empty result in static fields. updateTalkBackState must run before isTalkBackEnabled reports
 * anything but false. Several checks rely on RomVersionUtils for the OS version and name.
 */
package com.vivo.upgradelibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 系统工具类
 */
public final class SystemUtils {
    private static String deviceType = null;
    private static String buildNumber;
    private static String solution;
    private static boolean talkBackEnabled;

    private static boolean isQcom;
    private static boolean isMtk;
    private static boolean isMultiSim = false;
    private static String supportedAbis;

    static {
        getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");
        ModuleBridge.getInstance().initVerifier();
        // The solution string sets the two chipset flags. "MTK" sets isMtk and leaves isQcom
        // false; an unset property leaves both false.
        solution = getSystemProperty("ro.vivo.product.solution", "");
        isQcom = "QCOM".equals(solution);
        isMtk = "MTK".equals(solution);
        // Computed once at class load, so later SIM changes are not seen.
        isMultiSim = isMultiSimEnabled();
        UpgradeLog.debug(SystemUtils.class.getSimpleName(), "isMtk " + isMtk + " isMulSimCard " + isMultiSim);
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String key, String def) {
        String value;
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            // Uses the one-argument get, so def is applied here: a reflection failure and a null
            // or empty value both return def. For example, an unset key with def "no" gives "no".
            Method gets = sp.getMethod("get", String.class);
            value = (String) gets.invoke(null, key);
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, SystemUtils.class.getSimpleName(), e);
            value = def;
        }
        return value == null || value.length() == 0 ? def : value;
    }


    /**
     * 是否夜间模式
     */
    public static boolean isNightMode(Context context) {
        // -2 remains when the resolver is null or the read throws, and it counts as not night
        // mode. context must be non-null.
        int nightMode = -2;
        ContentResolver cr = context.getContentResolver();
        if (null != cr && !TextUtils.isEmpty("vivo_nightmode_used")) {
            try {
                nightMode = Settings.System.getInt(cr, "vivo_nightmode_used", -2);
            } catch (Exception ex) {
                ExceptionLogger.logError(
                        "Exception:",
                        ex,
                        SystemSettingUtils.class.getSimpleName(), ex);
            }
        }

        UpgradeLog.debug(SystemUtils.class.getSimpleName(), "nightMode is " + nightMode);

        //（1：夜间模式开）
        return nightMode == 1;
    }

    /**
     * 是否为系统uid
     */
    public static boolean isSystemUid(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                int uid = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).uid;
                int sysid = 1000;
                // The remainder strips the user part, so uid 1000 and a second user's 101000 both
                // match, while 10057 gives 57 and fails.
                int u = uid % 10000;
                return u == sysid;
            } catch (Exception e) {
                UpgradeLog.error(SystemUtils.class.getSimpleName(), "getuid : Exception:" + e);
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }


    /**
     * Every early exit stores false, and an exception also ends in false, so the flag becomes true
     * only after a matching TalkBack entry is found. It requires Funtouch OS 13 or later (via
     * RomVersionUtils) and touch exploration turned on.
     */
    public static void updateTalkBackState(final Context context) {
        try {
            if (context == null) {
                talkBackEnabled = false;
                return;
            }

            // 判断版本号
            if (!RomVersionUtils.isFuntouchOs13()) {
                talkBackEnabled = false;
                UpgradeLog.debug(SystemUtils.class.getSimpleName(), "is not os2.0");
                return;
            }

            // 判断可访问性选项是否开启
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (!am.isTouchExplorationEnabled()) {
                talkBackEnabled = false;
                UpgradeLog.debug(SystemUtils.class.getSimpleName(), "isTouchExplorationEnabled false");
                return;
            }

            // 判断可访问性服务是否开启
            final String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(enabledServices)) {
                UpgradeLog.debug(SystemUtils.class.getSimpleName(), "enabledServicesSetting empty");
                talkBackEnabled = false;
                return;
            }

            // 是否开启了Google的TalkBack服务
            final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            // The setting lists enabled services as flattened component names joined by ':', such
            // as "pkg/.Svc:other/.Svc2"; each piece is checked in turn.
            colonSplitter.setString(enabledServices);

            final ComponentName expectedComponentName = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService");
            ComponentName enabledService;

            while (colonSplitter.hasNext()){
                final String componentNameString = colonSplitter.next();
                // unflattenFromString expands a leading '.' in the class part, so short and full
                // forms both match. A piece it cannot parse gives null and is skipped.
                enabledService = ComponentName.unflattenFromString(componentNameString);
                if (enabledService != null && enabledService.compareTo(expectedComponentName) == 0){
                    UpgradeLog.debug(SystemUtils.class.getSimpleName(), "updateTalkBackState true");
                    talkBackEnabled = true;
                    return;
                }
            }
        } catch (Exception e) {
            UpgradeLog.debug(SystemUtils.class.getSimpleName(), "updateTalkBackState " + e.getMessage());
        }
        UpgradeLog.debug(SystemUtils.class.getSimpleName(), "updateTalkBackState false");
        talkBackEnabled = false;
    }

    /**
     * 是否开了低电量模式
     *
     * @return true:低电量模式
     */
    public static boolean isLowPowerMode(Context context) {
        if (context == null) {
            return false;
        }
        // Non-vos builds read the vendor setting, which falls back to 1 (not low power) when
        // unset. A read error returns false without trying PowerManager.
        if (!RomVersionUtils.isVos3()) {
            try {
                int currentPowerSaveType = Settings.System.getInt(context.getContentResolver(), "power_save_type", 1);

                //2:低电量模式
                return currentPowerSaveType == 2;
            } catch (Exception e) {
                UpgradeLog.error(SystemUtils.class.getSimpleName(), "checkLowPowerMode : Exception:" + e);
                return false;
            }
        }
        //适配vos
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isPowerSaveMode();
        }
        return false;
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType() {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }

        try {
            @SuppressLint("PrivateApi")
            Class<?> clzSystemProperties = Class.forName("android.util.FtDeviceInfo");
            Method getInt = clzSystemProperties.getDeclaredMethod("getDeviceType");
            getInt.setAccessible(true);
            deviceType = (String) getInt.invoke(null);
        } catch (Exception e) {
            UpgradeLog.debug(SystemUtils.class.getSimpleName(), "getDeviceType is not rom ");
        }

        // The "phone" fallback is cached as well, so after one failed lookup FtDeviceInfo is never
        // queried again.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        return deviceType;
    }

    /**
     * 获取buildNumber
     */
    public static String getBuildNumber() {
        // The lookup runs only while the cache is empty. On failure, buildNumber stays null and
        // the next call tries again.
        if (TextUtils.isEmpty(buildNumber)) {
            try {
                Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
                Class<?>[] param = {String.class, String.class};
                boolean isVivoRom = RomVersionUtils.isVivoRom;
                Method get = clzSystemProperties.getDeclaredMethod("get", param);
                get.setAccessible(true);
                String displayVersion = Build.DISPLAY;

                // Checks run in priority order. Network-access builds use
                // ro.build.netaccess.version, CMCC operator builds use ro.vivo.op.entry.version,
                // and all others use ro.build.version.bbk with an operator tag. Each falls back to
                // Build.DISPLAY when its property is unset.
                if ("yes".equals(get.invoke(null, "ro.vivo.net.entry", "no"))) {
                    displayVersion = (String) get.invoke(null, "ro.build.netaccess.version", Build.DISPLAY);
                    buildNumber = displayVersion;
                } else {
                    String op = (String) get.invoke(null, "ro.vivo.op.entry", "no");
                    // Matches any op value that contains "CMCC_RW" or equals "CMCC"; "CMCC_RWA"
                    // matches, "CMCC_X" does not.
                    if ((!TextUtils.isEmpty(op) && op.contains("CMCC_RW")) || ("CMCC".equals(op))) {
                        displayVersion = (String) get.invoke(null, "ro.vivo.op.entry.version", Build.DISPLAY);
                        buildNumber = displayVersion;
                    } else {
                        displayVersion = (String) get.invoke(null, "ro.build.version.bbk", Build.DISPLAY);
                        String customizeEntry = (String) get.invoke(null, "ro.product.customize.bbk", "N");
                        // A version string with no underscore is kept unchanged, whatever the
                        // customization.
                        if (displayVersion.indexOf("_") < 0) {

                        } else if ("CN-YD".equals(customizeEntry)) {
                            String model = (String) get.invoke(null, "ro.vivo.product.model", "unknown");
                            if ("PD1421".equals(model)) {
                                displayVersion = displayVersion.replaceFirst("PD1421D", "PD1421L");
                            } else {
                                // Inserts the tag before the first underscore: "PD1234_A_1.2"
                                // becomes "PD1234-YD_A_1.2". The listed model instead has its
                                // "PD1421D" text replaced.
                                displayVersion = displayVersion.replaceFirst("_", "-YD_");
                            }
                        } else if ("CN-DX".equals(customizeEntry)) {
                            displayVersion = displayVersion.replaceFirst("_", "-DX_");
                        } else if ("CN-YD-A".equals(customizeEntry)) {
                            displayVersion = displayVersion.replaceFirst("_", "-YD-A_");
                        } else if ("CN-YD-B".equals(customizeEntry)) {
                            displayVersion = displayVersion.replaceFirst("_", "-YD-B_");
                        }

                        buildNumber = displayVersion;
                    }
                }
            } catch (Exception e) {
                UpgradeLog.error(SystemUtils.class.getSimpleName(), "getBuildNumber error ");
            }
        }
        return buildNumber;
    }


    public static String getSupportedAbis() {
        if (!TextUtils.isEmpty(supportedAbis)) {
            return supportedAbis;
        }
        // Arrays.toString gives a bracketed, comma-separated list such as "[arm64-v8a,
        // armeabi-v7a]".
        supportedAbis = Arrays.toString(Build.SUPPORTED_ABIS);
        return supportedAbis;
    }

    /**
     * Returns false on API 29 (Q) and above without making any call. Below that, it reflects
     * TelephonyManager.getDefault().isMultiSimEnabled(), and any failure also gives false.
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    @SuppressLint("SoonBlockedPrivateApi")
    private static boolean isMultiSimEnabled() {
        //limites in Q
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Class<?> manager = Class.forName("android.telephony.TelephonyManager");
                Method getDefaultMethod = manager.getMethod("getDefault");
                if (getDefaultMethod != null) {
                    Object obj = getDefaultMethod.invoke(null);
                    Method m = manager.getMethod("isMultiSimEnabled");
                    if (m != null) {
                        result = (boolean) m.invoke(obj);
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reports the value from the last updateTalkBackState call, or false before the first one.
     */
    public static boolean isTalkBackEnabled() {
        return talkBackEnabled;
    }
}
