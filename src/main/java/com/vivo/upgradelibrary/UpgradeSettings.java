/*
 * Holds process-wide static switches, each with a getter and a setter. Mobile-only display and
 * ignoring unknown sources start off, and event reporting starts on; nothing shown here reads
 * them.
 */
package com.vivo.upgradelibrary;

public class UpgradeSettings {
    /**
     * This field is public, so callers can assign it directly and bypass the setter.
     */
    public static boolean displayOnlyOnMobile = false;
    private static boolean installIgnoreUnknown = false;
    private static boolean reportBuried = true;

    public static boolean isDisplayOnlyOnMobile() {
        return displayOnlyOnMobile;
    }

    public static void setDisplayOnlyOnMobile(boolean displayOnlyOnMobile) {
        UpgradeSettings.displayOnlyOnMobile = displayOnlyOnMobile;
    }

    /**
     * 是否忽略未知来源的判断
     */
    public static boolean isInstallIgnoreUnknown() {
        return installIgnoreUnknown;
    }

    public static void setsIsInstallIgnoreUnknown(boolean installIgnoreUnknown) {
        UpgradeSettings.installIgnoreUnknown = installIgnoreUnknown;
    }

    /**
     * 是否开启埋点功能
     */
    public static boolean issIsReportBuried() {
        return reportBuried;
    }

    public static void setsIsReportBuried(boolean reportBuried) {
        UpgradeSettings.reportBuried = reportBuried;
    }
}
