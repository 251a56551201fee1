/*
 * Holds process-wide upgrade settings in static fields with fixed defaults, read through static
 * getters: dialog style, toast, progress step, dialog on mobile networks, font and display-size
 * support, feedback reporting, and whether the upgrade page opens in a new task. Only
 * displayOnlyOnMobile is public and can be changed from outside; the rest are private with no
 * setter in this class.
 */
package com.vivo.modelsdk;

import android.text.TextUtils;

public class UpgradeModelBuilder {

    /**
     * 升级弹窗样式
     */
    private static String customDialogStyle = "vivo_upgrade_dialog_sytle";

    /**
     * 下载toast是否开启
     */
    private static boolean toastEnabled = true;

    /**
     * 通知栏下载进度步长
     */
    private static int notifyProgressGap = 10;

    /**
     * 是否在非wifi环境下显示升级弹窗
     */
    public static boolean displayOnlyOnMobile = false;

    /**
     * 开关
     */
    private static boolean enabledFlag = true;

    /**
     * 是否支持字体放大，默认支持
     */
    private static boolean supportBigFont = true;

    /**
     * 是否支持应用显示大小调整，默认支持
     */
    private static boolean supportDisplaySize = true;

    /**
     * 是否上报升级反馈打点
     */
    private static boolean reportBuried = true;

    /**
     * 升级页面是否在新任务中启动
     */
    private static boolean needUpgradeActivityInNewTask = true;

    public static boolean isSupportBigFont() {
        return supportBigFont;
    }

    public static boolean isSupportDisplaySize() {
        return supportDisplaySize;
    }


    public static int getsNotifyProgressGap() {
        return notifyProgressGap;
    }

    public static boolean issIsReportBuried() {
        return reportBuried;
    }
    
    public static String getsCustomDialogStyle() {
        return customDialogStyle;
    }

    public static boolean issNeedUpgradeActivityInNewTask() {
        return needUpgradeActivityInNewTask;
    }

    public static boolean issToastEnabled() {
        return toastEnabled;
    }

    public static boolean isDisplayOnlyOnMobile() {
        return displayOnlyOnMobile;
    }

    private static String downloadPath;

    /**
     * Never returns null: an unset or empty path yields the empty string.
     */
    public static String getsDownloadPath() {
        return TextUtils.isEmpty(downloadPath) ? "" : downloadPath;
    }

    /**
     * Empty nested type; ModelUpgradeHelper.getBuilder creates one on first call and hands out
     * that same instance afterwards.
     */
    public static final class ModelBuilder {
    }


}
