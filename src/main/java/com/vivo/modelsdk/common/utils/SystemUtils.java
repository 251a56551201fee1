/*
 * Reads device facts from hidden system properties and framework classes via reflection: platform,
 * operator, chipset solution, device name and type, power-save state, and the app's
 * signing-certificate hash. Static fields are filled at class load in declaration order, so each
 * initializer can rely only on fields declared above it. Class loading also calls the bridge
 * manager's string provider. getSystemProperty turns every reflective failure or empty value into
 * the caller's default.
 */
package com.vivo.modelsdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class SystemUtils {
    private static final byte[] EMPTY_BYTES = new byte[0];
    private static final String TAG = "SystemUtils";
    private static String deviceType = null;
    private static String MTK_PLATFORM = "MTK";
    private static String QCOM_PLATFORM = "QCOM";
    private static String PRODUCT_SOLUTION_KEY = "ro.vivo.product.solution";
    private static String firstReserved = "";
    private static String secondReserved = "";
    /**
     * Computed once at load. contains is case-sensitive, so only the exact substring "CTCC"
     * counts, and the "no" default never matches.
     */
    private static final boolean IS_CTCC = getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");
    private static final String DEFAULT_ENCODED_ID = ModuleBridgeManager.getInstance().getStringProvider().decrypt("123456789012345");
    /**
     * Must stay after the platform constants and before the two comparisons that read it; declared
     * any later, it would still be null there and both flags would be false.
     */
    private static String productSolution = getSystemProperty(PRODUCT_SOLUTION_KEY, "");
    private static boolean isQcom = QCOM_PLATFORM.equals(productSolution);
    private static boolean isMtk = MTK_PLATFORM.equals(productSolution);
    private static boolean isMultiSimCard = isMultiSimEnabled();

    static {
        // Runs after every field initializer above it, because static initializers and static
        // blocks execute in textual order.
        ModelLog.debug(TAG, "isMtk " + isMtk + " isMulSimCard " + isMultiSimCard);
    }

    public static String getPlatform() {
        return getSystemProperty("ro.vivo.product.platform", "");
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // Uses the one-argument get, so an unset property comes back empty and is replaced by
            // defaultValue.
            String value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return (value == null || value.length() == 0) ? defaultValue : value;
        } catch (Exception e7) {
            ModelLog.error(TAG, "Exception:" + e7, e7);
            return defaultValue;
        }
    }

    public static boolean isLowPowerMode(Context context) {
        if (context == null) {
            return false;
        }
        // When the OS name is not "vos", the mode comes from the power_save_type setting: only 2
        // counts, and a missing setting defaults to 1, giving false. Otherwise PowerManager's
        // standard power-save flag is used.
        if (!RomUtils.isVos2()) {
            try {
                return Settings.System.getInt(context.getContentResolver(), "power_save_type", 1) == 2;
            } catch (Exception e7) {
                ModelLog.error(TAG, "checkLowPowerMode : Exception:" + e7);
                return false;
            }
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager != null) {
            return powerManager.isPowerSaveMode();
        }
        return false;
    }

    private static boolean isMultiSimEnabled() {
        try {
            // Android Q and above always return false without any reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return false;
            }
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            Method method = cls.getMethod("getDefault", new Class[0]);
            if (method != null) {
                Object objInvoke = method.invoke(null, new Object[0]);
                Method method2 = cls.getMethod("isMultiSimEnabled", new Class[0]);
                if (method2 != null) {
                    // getDefault supplies the instance for isMultiSimEnabled; any missing method
                    // or failed call gives false.
                    return ((Boolean) method2.invoke(objInvoke, new Object[0])).booleanValue();
                }
                return false;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getDeviceName() {
        // Tries the two name properties in order. The prefix is added only when a lower-cased
        // check finds the literal missing, so "X90" gets prefixed while a name that already
        // contains it is returned unchanged. If both properties are unset, Build.MODEL is
        // returned.
        String systemProperty = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (!TextUtils.isEmpty(systemProperty) && !"unknown".equals(systemProperty)) {
            if (!systemProperty.toLowerCase().contains("vivo")) {
                return "vivo ".concat(systemProperty);
            }
            return systemProperty;
        }
        String systemProperty2 = getSystemProperty("ro.vivo.market.name", "unknown");
        if (!"unknown".equals(systemProperty2) && !TextUtils.isEmpty(systemProperty2)) {
            if (!systemProperty2.toLowerCase().contains("vivo")) {
                return "vivo ".concat(systemProperty2);
            }
            return systemProperty2;
        }
        return Build.MODEL;
    }

    public static String getDeviceType() {
        // The first result, including the "phone" fallback, is cached, so later calls skip
        // reflection.
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        try {
            Method declaredMethod = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType", new Class[0]);
            declaredMethod.setAccessible(true);
            deviceType = (String) declaredMethod.invoke(null, new Object[0]);
        } catch (Exception unused) {
            ModelLog.debug(TAG, "getDeviceType is not rom ");
        }
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        return deviceType;
    }

    public static String getAppSignatureSha256() {
        try {
            Context context = ModuleBridgeManager.getInstance().getContext();
            // 64 is PackageManager.GET_SIGNATURES
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA256").digest(signature);
            StringBuilder sb = new StringBuilder();
            for (int i7 = 0; i7 < digest.length; i7++) {
                // Produces upper-case, zero-padded hex: byte 0x0a becomes "0A", and the 32-byte
                // digest becomes 64 characters.
                String hexString = Integer.toHexString(digest[i7] & 255).toUpperCase(Locale.US);
                if (hexString.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException e7) {
            e7.printStackTrace();
        } catch (NoSuchAlgorithmException e7) {
            e7.printStackTrace();
        }
        return null;
    }
}
