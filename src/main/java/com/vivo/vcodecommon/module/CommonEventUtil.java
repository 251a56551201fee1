/*
 * Builds event identifiers by passing a caller's module id, the "|" separator and a fixed
 * five-digit event code to StringUtil.concat, with one static getter per event kind, and checks
 * whether an identifier carries the quality code. The class keeps no state beyond constants, so
 * its methods need no call order.
 */
package com.vivo.vcodecommon.module;

import android.text.TextUtils;

import com.vivo.vcodecommon.StringUtil;

public final class CommonEventUtil {
    private static final String ACCOUNT_EVENT_ID = "00005";
    public static final String ACTIVITY_EVENT_EXPOSURE = "01003";
    private static final String ALERT_EVENT_ID = "00002";
    public static final String APP_EVENT_EXIT = "01002";
    public static final String APP_EVENT_LAUNCH = "01001";
    public static final String APP_FIRST_EVENT_LAUNCH = "01005";
    /**
     * Every getter and isQualityEvent use this separator, so changing it changes both the
     * identifiers that are built and which ones count as quality events.
     */
    private static final String SEPARATOR = "|";
    public static final String VIEW_CLICK = "01004";
    private static final String DISCARD_EVENT_ID = "00041";
    private static final String DURATION_EVENT_ID = "00006";
    private static final String EXCEPTION_EVENT_ID = "00003";
    private static final String FIRST_LAUNCH_EVENT_ID = "00007";
    private static final String QUALITY_EVENT_ID = "00004";

    /**
     * The getters differ only in the code they pass; if concat joins its arguments in order,
     * module id "abc" gives "abc|00005" here.
     */
    public static String getAccountEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, ACCOUNT_EVENT_ID);
    }

    public static String getAlertEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, ALERT_EVENT_ID);
    }

    public static String getClickEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, VIEW_CLICK);
    }

    public static String getDiscardEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, DISCARD_EVENT_ID);
    }

    public static String getDurationEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, DURATION_EVENT_ID);
    }

    public static String getExceptionEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, EXCEPTION_EVENT_ID);
    }

    public static String getExitEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, APP_EVENT_EXIT);
    }

    public static String getExposureEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, ACTIVITY_EVENT_EXPOSURE);
    }

    public static String getFirstLaunchEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, FIRST_LAUNCH_EVENT_ID);
    }

    public static String getLaunchEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, APP_EVENT_LAUNCH);
    }

    public static String getPubFirstLaunchEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, APP_FIRST_EVENT_LAUNCH);
    }

    public static String getQualityEventId(String moduleId) {
        return StringUtil.concat(moduleId, SEPARATOR, QUALITY_EVENT_ID);
    }

    public static boolean isQualityEvent(String eventId) {
        // Null or empty input returns false before the suffix is built.
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        // Only the separator and code are joined here.
        String qualitySuffix = StringUtil.concat(SEPARATOR, QUALITY_EVENT_ID);
        // contains matches the suffix anywhere, not only at the end, so "abc|00004" and
        // "abc|00004x" both return true, while "abc00004" returns false because it has no
        // separator.
        return eventId.contains(qualitySuffix);
    }
}
