/*
 * Reads SIM operator codes through the hidden SystemProperties class and copies them into system
 * settings, along with timestamps, a SIM count, a slot state and the default data slot. It also
 * answers two device questions: the Android version and the maker. saveSimInfo first counts SIMs,
 * reading either one comma-joined property on hardware that reports "qcom" or two separate
 * properties elsewhere. It then reads slot one's value again, asks getSimOperator for slot two's,
 * and writes the keys that match the count. Every property read goes through getSystemProperty,
 * which turns failures and empty values into null.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Method;

/**
 * 设备相关工具类
 * <p>Also the device traits that change how the SDK's notification and dialogs are drawn.
 */
public final class DeviceUtils {
    /**
     * The maker's ROM drops a progress notification that is not posted again now and then, so
     * there it is refreshed every minute while shown.
     */
    public static final boolean needPeriodicRefresh = RomVersionUtils.isVivoRom;
    private static final String TAG = "Device";

    private DeviceUtils() {
    }

    /** From Android Q the system darkens views itself in night mode. */
    public static boolean isOsVersionSupported() {
        // Q is API level 29, so this is true on 29 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Writes SIM operator codes, timestamps, SIM count and a state code into system settings;
     * state 1 is slot one only, 2 is the other slot only, 3 is both.
     */
    public static void saveSimInfo(Context context) {
        // context must not be null; its resolver is used for every write below.
        ContentResolver cr = context.getContentResolver();
        String sim1 = null;
        String sim2 = null;
        String simNumStr = "";

        // Stays 0 when neither source has a value; then none of st1, st2, sn1, sn2, sf or
        // sim_state is written, and only ms is stored.
        int simCount = 0;
        // Hardware that reports "qcom" keeps both operators in one comma-separated property; other
        // hardware uses two separate properties.
        String hardware = getSystemProperty("ro.boot.hardware");

        // for qcom
        if (hardware != null && hardware.equals("qcom")) {
            String simOperatorStr = getSystemProperty("gsm.sim.operator.numeric");
            String[] simOperator = null;
            if (simOperatorStr != null && simOperatorStr.length() > 0) {
                simOperator = simOperatorStr.split(",");
            }

            if (simOperator != null && simOperator.length > 0) {
                if (simOperator.length == 1) {
                    sim1 = simOperator[0];
                    simCount = 1;
                } else if (simOperator.length == 2) {
                    // A leading comma keeps its empty part: ",22222" splits into "" and "22222",
                    // so the check below sees an empty slot one and counts one SIM.
                    sim1 = simOperator[0];
                    sim2 = simOperator[1];

                    // "46001," splits into one element only, since split drops trailing empty
                    // strings, so it is counted by the one-element branch.
                    if (sim1 != null && !sim1.equals("") && sim2 != null && !sim2.equals("")) {
                        simCount = 2;
                    } else {
                        simCount = 1;
                    }
                } else {
                    // More than two comma parts still counts as one SIM.
                    simCount = 1;
                }
            } else {
                simCount = 0;
            }
        } else {
            // Example: with only the second property set, to "22222", sim1 is null and sim2 is
            // "22222", so the count is 1.
            sim1 = getSystemProperty("gsm.sim.operator.numeric");
            sim2 = getSystemProperty("gsm.sim.operator.numeric.2");
            // getSystemProperty turns empty values into null, so an empty property counts as no
            // SIM.
            if (null == sim1 && null == sim2) {
                simCount = 0;
            } else if (null == sim1 || null == sim2) {
                simCount = 1;
            } else {
                simCount = 2;
            }
        }

        // With one SIM, a value in the first source means slot one; otherwise the second-slot
        // value is stored.
        if (simCount == 1) {
            // Slot one's value is read again rather than reused from the count; for example,
            // "11111" alone, or "11111,,x" with three parts, gives tmp "11111" and state 1.
            String hardware1 = getSystemProperty("ro.boot.hardware");
            String tmp = null;
            if (hardware1 != null && hardware1.equals("qcom")) {
                String simOperatorStr = getSystemProperty("gsm.sim.operator.numeric");
                String[] simOperator = null;
                if (simOperatorStr != null && simOperatorStr.length() > 0) {
                    simOperator = simOperatorStr.split(",");
                }
                if (simOperator != null && simOperator.length > 0) {
                    tmp = simOperator[0];
                    if (tmp != null && tmp.equals("")) {
                        tmp = null;
                    }
                }
            } else {
                tmp = getSystemProperty("gsm.sim.operator.numeric");
            }

            if (null != tmp) {
                SystemSettingUtils.setSystemLong(cr, "st1", SystemClock.elapsedRealtime());
                SystemSettingUtils.setSystemString(cr, "sn1", tmp);
                SystemSettingUtils.setSystemInt(cr, "sf", simCount);
                SystemSettingUtils.setSystemInt(cr, "sim_state", 1);
            } else {
                // Trace for ",22222" on qcom hardware: tmp is "" and becomes null, so this branch
                // runs, and getSimOperator returns "22222" for sn2 with state 2.
                SystemSettingUtils.setSystemLong(cr, "st2", SystemClock.elapsedRealtime());
                simNumStr = getSimOperator();
                SystemSettingUtils.setSystemString(cr, "sn2", simNumStr);
                SystemSettingUtils.setSystemInt(cr, "sf", simCount);
                SystemSettingUtils.setSystemInt(cr, "sim_state", 2);
            }

        } else if (simCount == 2) {
            // With two SIMs both st1 and st2 are stamped; sn1 gets the first part or property and
            // sn2 the second, so "11111,22222" stores "11111" and "22222" with state 3.
            SystemSettingUtils.setSystemLong(cr, "st1", SystemClock.elapsedRealtime());
            String hardware2 = getSystemProperty("ro.boot.hardware");
            String tmp = null;
            if (hardware2 != null && hardware2.equals("qcom")) {
                String simOperatorStr = getSystemProperty("gsm.sim.operator.numeric");
                String[] simOperator = null;
                if (simOperatorStr != null && simOperatorStr.length() > 0) {
                    simOperator = simOperatorStr.split(",");
                }
                if (simOperator != null && simOperator.length > 0) {
                    tmp = simOperator[0];
                    if (tmp != null && tmp.equals("")) {
                        tmp = null;
                    }
                }
            } else {
                tmp = getSystemProperty("gsm.sim.operator.numeric");
            }
            // May store null when slot one has no value.
            SystemSettingUtils.setSystemString(cr, "sn1", tmp);
            SystemSettingUtils.setSystemLong(cr, "st2", SystemClock.elapsedRealtime());
            simNumStr = getSimOperator();
            SystemSettingUtils.setSystemString(cr, "sn2", simNumStr);
            SystemSettingUtils.setSystemInt(cr, "sf", simCount);
            SystemSettingUtils.setSystemInt(cr, "sim_state", 3);
        }

        // Stays -99 whenever the reflective lookup fails, and that value is what gets stored.
        int phoneNum = -99;
        try {
            // Hidden methods, so this lookup can fail and leave phoneNum at -99.
            Class<?> clz = Class.forName("android.telephony.SubscriptionManager");

            // getDefaultDataSubId and getSlotId are invoked as static methods, hence the null
            // receiver; the slot index, not the subscription id, is what gets stored.
            Method getDefaultDataSubIdMethod = clz.getMethod("getDefaultDataSubId");
            int subId = (Integer) getDefaultDataSubIdMethod.invoke(null);

            Method getSlotIdMethod = clz.getMethod("getSlotId", new Class[] {
                    int.class
            });
            phoneNum = (Integer) getSlotIdMethod.invoke(null, new Object[] {
                    Integer.valueOf(subId)
            });
        } catch (Exception e) {
            UpgradeLog.error(TAG, "getDefaultDataPhoneId , " + e);
        }

        // Written on every call, even when no SIM was counted.
        SystemSettingUtils.setSystemString(cr, "ms", String.valueOf(phoneNum));
    }

    /**
     * Returns null both on reflection failure and for an empty property value.
     */
    private static String getSystemProperty(String propName) {
        String line = null;
        try {
            // SystemProperties.get(String) is looked up and invoked as a static method with a null
            // receiver; a failure is logged through ExceptionLogger and leaves line null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", new Class[] {
                    String.class
            });
            line = (String) getMethod.invoke(null, new Object[] {
                    propName
            });
        } catch (Exception ex) {
            ExceptionLogger.logError("Exception:", ex, TAG, ex);
        }
        String result = null;
        if (line != null && line.length() != 0) {
            result = line;
        }
        return result;
    }

    /**
     * Returns slot two's operator. On qcom hardware that is the second comma part, or the only
     * part when there is one, while three or more parts give null, as with "a,b,c". Elsewhere the
     * ".2" property is returned as read.
     */
    private static String getSimOperator() {
        String simNumStr = null;
        String hardware = getSystemProperty("ro.boot.hardware");
        if (hardware != null && hardware.equals("qcom")) {
            String simOperatorStr = getSystemProperty("gsm.sim.operator.numeric");
            String sim2 = null;
            String[] simOperator = null;
            if (simOperatorStr != null && simOperatorStr.length() > 0) {
                simOperator = simOperatorStr.split(",");
            }
            if (simOperator != null && simOperator.length > 0) {
                // A single comma part is taken as the second slot's operator here.
                if (simOperator.length == 1) {
                    sim2 = simOperator[0];
                } else if (simOperator.length == 2) {
                    sim2 = simOperator[1];
                }
                // "11111," splits into one part, so it comes back as slot two's value "11111".
                if (sim2 != null && sim2.equals("")) {
                    sim2 = null;
                }
            } else {
                sim2 = null;
            }
            simNumStr = sim2;
        } else {
            simNumStr = getSystemProperty("gsm.sim.operator.numeric.2");
        }
        return simNumStr;
    }

    /** vivo 手机判断 */
    public static boolean isVivoDevice() {
        String manufacturer = Build.MANUFACTURER;
        String myVivo = "vivo";
        String myBbk = "bbk";

        // A null or empty MANUFACTURER is logged and counts as no match.
        if (TextUtils.isEmpty(manufacturer)) {
            UpgradeLog.info("Device", "Build.MANUFACTURER is null");
            return false;
        }

        // Matched in lower case, so "BBK" anywhere or a name starting with "Vivo" counts.
        if (manufacturer.toLowerCase().contains(myBbk)) {
            return true;
        }
        return manufacturer.toLowerCase().startsWith(myVivo);
    }
}
