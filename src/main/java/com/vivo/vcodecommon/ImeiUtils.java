/*
 * Looks up a device identifier string once per process, caches it in a static field and returns
 * the cached value on later calls. getImei tries a chain of sources in order, stopping at the
 * first non-empty result: a vendor telephony adapter, then a chipset-specific manager chosen by
 * flags that the static initializer computes from system properties, then the platform
 * TelephonyManager through reflection, and finally its deprecated getDeviceId. The reflective
 * helpers log the exceptions they catch and return an empty string, so the next source is tried.
 * Calls whose whole chain fails are counted, and past a limit later calls skip the lookup and
 * return the default from SystemUtil.
 */
package com.vivo.vcodecommon;

import android.content.Context;
import android.os.IBinder;
import android.support.v4.media.MessageBuilder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImeiUtils {
    private static final String TAG = RuleUtil.genTag(ImeiUtils.class);
    /**
     * getImei stops querying once the failure counter exceeds this value. With calls made one
     * after another, four failing calls run the full chain, and from the fifth call on the
     * SystemUtil default is returned without any lookup.
     */
    private static final int GET_IMEI_FAIL_COUNT = 3;
    private static final int LOLLIPOP = 21;
    private static final int LOLLIPOP_MR1 = 22;
    /**
     * True only when the property value contains "CTCC"; the "no" default keeps it false when the
     * property is unset.
     */
    private static final boolean IS_CDMA_DEVICE = SystemUtil.getSystemProperties(
        "ro.vivo.op.entry", "no").contains("CTCC");
    private static boolean isMtk = false;
    private static boolean isMulSimCard = false;
    /**
     * Cached result shared by every call. Once it is non-empty it is returned without any further
     * lookup, while an empty value means no source has succeeded yet.
     */
    private static String mImei = "";
    /**
     * Counts the calls whose whole lookup chain came back empty; nothing in this class resets it.
     */
    private static AtomicInteger getImeiFailCount = new AtomicInteger(0);

    static {
        // The chip platform and multi-SIM flags are computed once at class load, so they stay
        // fixed for the rest of the process.
        String solution = SystemUtil.getSystemProperties("ro.vivo.product.solution", "");
        boolean isQcom = "QCOM".equals(solution);
        isMtk = "MTK".equals(solution);
        isMulSimCard = isMultiSimEnabled();
    }

    private ImeiUtils() {
    }

    /**
     * Returns null when SystemUtil.getStopImei(from) is true, the SystemUtil default once too many
     * failures have been counted, and otherwise the cached or newly found identifier. The stop
     * check runs before the cache is read, so a stopped caller gets null even after an earlier
     * success.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context, String from) {
        String errorRet = null;
        if (SystemUtil.getStopImei(from)) {
            return errorRet;
        } else if (getImeiFailCount.get() > GET_IMEI_FAIL_COUNT) {
            return SystemUtil.getDefaultImei();
        }
        if (TextUtils.isEmpty(mImei)) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
            // Try the vendor SDK first, then chipset specific APIs, then the platform APIs
            mImei = funtouchSDKImei(context);
            // Chip-specific sources are tried only when the adapter returned nothing, and each of
            // them reads slot 0.
            if (TextUtils.isEmpty(mImei)) {
                // The CDMA flag takes precedence over the multi-SIM branch; a single-SIM device
                // without the flag goes straight to the platform APIs.
                if (IS_CDMA_DEVICE) {
                    mImei = getImei1OfCdma();
                } else if (isMulSimCard) {
                    mImei = isMtk ? getDeviceIdOfMtk(0) : getDeviceIdOfQcom(0);
                }
            }
            if (TextUtils.isEmpty(mImei)) {
                // -1 marks an unknown count, and any value up to 1 selects the no-argument getImei
                // below; for example, a reported count of 2 leads to getImei(0).
                int phoneCount = -1;
                try {
                    Method getPhoneCount = tm.getClass().getMethod("getPhoneCount");
                    boolean oldAccessibleGetPhoneCount = getPhoneCount.isAccessible();
                    getPhoneCount.setAccessible(true);
                    // The result is parsed through its string form, which turns the boxed return
                    // value into an int.
                    phoneCount = Integer.parseInt(String.valueOf(getPhoneCount.invoke(tm)));
                    getPhoneCount.setAccessible(oldAccessibleGetPhoneCount);
                } catch (InvocationTargetException | IllegalArgumentException
                    | IllegalAccessException | NoSuchMethodException e) {
                    LogUtil.e(TAG, MessageBuilder.create("get ph count error.").append(
                        e.toString()).toString());
                }
                try {
                    Method method;
                    boolean oldAccessible;
                    if (phoneCount <= 1) {
                        method = tm.getClass().getMethod("getImei");
                        oldAccessible = method.isAccessible();
                        method.setAccessible(true);
                        // A SecurityException thrown inside getImei reaches the catch below
                        // wrapped in an InvocationTargetException.
                        mImei = (String)method.invoke(tm);
                    } else {
                        method = tm.getClass().getMethod("getImei", int.class);
                        oldAccessible = method.isAccessible();
                        method.setAccessible(true);
                        // Slot 0 is read, matching the slot used by the chip-specific helpers
                        // above.
                        mImei = (String)method.invoke(tm, Integer.valueOf(0));
                    }
                    method.setAccessible(oldAccessible);
                } catch (NoSuchMethodException | InvocationTargetException
                    | IllegalArgumentException | IllegalAccessException e) {
                    LogUtil.e(TAG, MessageBuilder.create("get did error.").append(
                        e.toString()).toString());
                }
            }
            if (TextUtils.isEmpty(mImei)) {
                try {
                    // Called directly rather than by reflection, so a missing permission surfaces
                    // as a SecurityException here.
                    mImei = tm.getDeviceId();
                } catch (SecurityException e) {
                    LogUtil.e(TAG, MessageBuilder.create("getdid error. ").append(
                        e.toString()).toString());
                }
            }
            // Only a fully empty chain counts as a failure. The empty value stays in mImei, so the
            // next call runs the whole chain again until the limit is reached.
            if (TextUtils.isEmpty(mImei)) {
                getImeiFailCount.getAndIncrement();
                return SystemUtil.getDefaultImei();
            }
        }
        return mImei;
    }

    /**
     * Reads the multi-SIM flag through the static getDefault and isMultiSimEnabled methods looked
     * up on TelephonyManager. Any exception, including a missing method or a null result on
     * unboxing, is logged and yields false.
     */
    private static boolean isMultiSimEnabled() {
        boolean enabled = false;
        try {
            Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
            Method getDefault = clazz.getMethod("getDefault");
            if (getDefault != null) {
                Object tm = getDefault.invoke(null);
                Method isMultiSimEnabled = clazz.getMethod("isMultiSimEnabled");
                if (isMultiSimEnabled != null) {
                    enabled = (boolean)isMultiSimEnabled.invoke(tm);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, MessageBuilder.create("get mse error. ").append(
                e.toString()).toString());
        }
        return enabled;
    }

    /**
     * Asks a vendor adapter class for the slot 0 identifier through its static getFtTelephony
     * factory. A missing class, a null adapter or any exception leaves the empty string.
     */
    private static String funtouchSDKImei(Context context) {
        String ft = "";
        try {
            Class<?> ftTelephonyClass = Class.forName("android.telephony.FtTelephonyAdapter");
            Method getMethod = ftTelephonyClass.getMethod("getFtTelephony", Context.class);
            if (getMethod != null) {
                Object ftTelephonyObj = getMethod.invoke(null, context);
                if (ftTelephonyObj != null) {
                    Method getImeiMethod = ftTelephonyObj.getClass().getMethod("getImei",
                        int.class);
                    ft = (String)getImeiMethod.invoke(ftTelephonyObj, 0);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, MessageBuilder.create("get ft did error").append(
                e.toString()).toString());
        }
        return ft;
    }

    /**
     * Fetches the "phone" binder from ServiceManager, wraps it with ITelephony.Stub.asInterface
     * and calls its no-argument getImei. Only the listed reflection exceptions are caught, and a
     * null interface leaves the empty string.
     */
    private static String getImei1OfCdma() {
        String imei1 = "";
        try {
            String phone = "phone";
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getMethod("getService", String.class);
            Object iTelephonyStub = getService.invoke(null, phone);
            Class<?> ct = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method asInterface = ct.getMethod("asInterface", IBinder.class);
            Object asInterfaceObj = asInterface.invoke(null, iTelephonyStub);
            if (asInterfaceObj != null) {
                Method getImei = asInterfaceObj.getClass().getMethod("getImei");
                imei1 = (String)getImei.invoke(asInterfaceObj);
            }
        } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException
            | NoSuchMethodException | ClassNotFoundException e) {
            LogUtil.e(TAG, "get ct did error.");
        }
        return imei1;
    }

    /**
     * Calls getDeviceId(simId) on the default instance of a chipset telephony extension class; any
     * exception is logged and yields an empty string.
     */
    private static String getDeviceIdOfMtk(int simId) {
        String deviceId = "";
        try {
            Class<?> clazz = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method getDefault = clazz.getMethod("getDefault");
            if (getDefault != null) {
                Object tm = getDefault.invoke(null);
                Method getDeviceId = clazz.getMethod("getDeviceId", int.class);
                if (getDeviceId != null) {
                    deviceId = (String)getDeviceId.invoke(tm, simId);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, MessageBuilder.create("get mtk did error").append(
                e.toString()).toString());
        }
        return deviceId;
    }

    /**
     * Follows the same pattern as getDeviceIdOfMtk, but against MSimTelephonyManager; getImei only
     * passes slot 0.
     */
    private static String getDeviceIdOfQcom(int simId) {
        String deviceId = "";
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getDefault = clazz.getMethod("getDefault");
            if (getDefault != null) {
                Object tm = getDefault.invoke(null);
                Method getDeviceId = clazz.getMethod("getDeviceId", int.class);
                if (getDeviceId != null) {
                    deviceId = (String)getDeviceId.invoke(tm, simId);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, MessageBuilder.create("get qcom did error").append(
                e.toString()).toString());
        }
        return deviceId;
    }
}
