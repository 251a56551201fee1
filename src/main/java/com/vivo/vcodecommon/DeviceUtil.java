/*
 * Reads device facts: the vendor flags and the log switch are fixed once when the class loads,
 * while getMainSim asks the telephony API on every call.
 */
package com.vivo.vcodecommon;

import android.content.Context;
import android.telephony.SubscriptionManager;

/** The chip vendor (from the ROM's solution property), the log switch and the main SIM slot. */
public final class DeviceUtil {
    /**
     * Read once at class load; the default matches neither vendor string, so both flags are false
     * when the property is missing.
     */
    private static final String SOLUTION = SystemUtil.getSystemProperties("ro.vivo.product.solution", "");
    public static final boolean IS_MTK = "MTK".equals(SOLUTION);
    public static final boolean IS_QCOM = "QCOM".equals(SOLUTION);
    /**
     * True only when the property is exactly "yes"; any other value or a failed read leaves it
     * false.
     */
    public static final boolean IS_LOG_ENABLED = "yes".equals(SystemUtil.getSystemProperties("persist.sys.log.ctrl", "no"));

    private DeviceUtil() {
    }

    /** Slot index of the default data SIM as text, or "" when there is none. */
    public static String getMainSim(Context context) {
        try {
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                return "";
            }
            // Any exception from the telephony calls also gives "", so callers cannot tell a
            // failure from having no default data SIM.
            return String.valueOf(SubscriptionManager.getSlotIndex(subId));
        } catch (Exception e) {
            return "";
        }
    }
}
