/*
 * Keeps the upgrade module's display and behavior options as process-wide static fields, each
 * starting from a default declared here. The nested Builder is a stateless fluent front end: most
 * of its setters log the call, then write through the static setters of this class, of
 * UpgradeSettings, or of the PathManager singleton, and return the builder for chaining. Readers
 * pull values back through the static getters, several of which forward to UpgradeSettings.
 * Builder adjusts two inputs before storing them, night mode and Material You, while the direct
 * static setters store whatever they receive.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

/**
 * Extends UpgradeSettings, whose own static flags (mobile-only display, buried reporting,
 * unknown-source install) are reached through UpgradeSettings' static methods alongside this
 * class's fields.
 */
public class UpgradeModleBuilder extends UpgradeSettings {
    public static final int DEFAULT_FLAG = 0;
    /**
     * These defaults hold until a setter runs; every field is static, so one change is seen by
     * every reader in the process.
     */
    private static boolean allowSilentDownload = true;
    private static boolean customLayout = false;
    private static String customDialogStyle = "vivo_upgrade_dialog_sytle";
    private static DialogListener dialogListener = null;
    private static boolean disableLaunchAppStore = false;
    /**
     * Stored as given by setIgnoreDays, with no range check, so zero or negative day counts are
     * kept.
     */
    private static int ignoreDays = 7;
    /**
     * Chosen once at class load: CUSTOM_NIGHT_MODE on a VOS3 ROM, otherwise
     * SYSTEM_AUTO_REVERSE_NIGHT_MODE, matching the remapping Builder.setNightMode applies later.
     */
    private static NightMode nightMode = (RomVersionUtils.isVos3() ? NightMode.CUSTOM_NIGHT_MODE : NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE);
    /**
     * Default 10; setNotifyProgressGap stores any int without checks, including zero or negative
     * values.
     */
    private static int notifyProgressGap = 10;
    private static boolean needUpgradeActivityInNewTask = true;
    private static boolean removeExitSetupButton = false;
    private static boolean supportBigFont = true;
    private static boolean supportDisplaySize = true;
    private static boolean supportGlobalTheme = true;
    private static boolean supportMaterialYou = false;
    private static boolean toastEnabled = true;
    private static boolean useThemeMapping = true;
    private static boolean vivoStyleDialog = true;

    /**
     * Has no fields of its own: every builder instance writes the same static state, so two
     * builders configured differently overwrite each other and the last call wins.
     */
    public static class Builder {
        public Builder setIsCustomLayout(boolean isCustomLayout) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsCustomLayout  :" + isCustomLayout + "=============");
            UpgradeModleBuilder.setCustomLayout(isCustomLayout);
            return this;
        }

        public Builder setCustomDialogStyleXml(String xml) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setCustomDialogStyleXml :" + xml + " =============");
            UpgradeModleBuilder.setCustomDialogStyle(xml);
            return this;
        }

        public Builder setIsToastEnabled(boolean isShow) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsToastEnabled  :" + isShow + "=============");
            UpgradeModleBuilder.setToastEnabled(isShow);
            return this;
        }

        public Builder setVivoStyleDialog(boolean isVivoStyleDialog) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setVivoStyleDialog :" + isVivoStyleDialog + "=============");
            UpgradeModleBuilder.setVivoStyleDialog(isVivoStyleDialog);
            return this;
        }

        public Builder setIgnoreDays(int ignoreDays) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIgnoreDays  :" + ignoreDays + "=============");
            UpgradeModleBuilder.setIgnoreDays(ignoreDays);
            return this;
        }

        /**
         * On VOS3, SYSTEM_AUTO_REVERSE_NIGHT_MODE is swapped for CUSTOM_NIGHT_MODE before storing;
         * for example, passing SYSTEM_AUTO_REVERSE_NIGHT_MODE there stores CUSTOM_NIGHT_MODE,
         * while any other mode, or any mode on other ROMs, is stored unchanged. The log line shows
         * the value as passed in, before the swap.
         */
        public Builder setNightMode(NightMode nightMode) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setNightMode  :" + nightMode + "=============");
            if (RomVersionUtils.isVos3() && nightMode == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
                nightMode = NightMode.CUSTOM_NIGHT_MODE;
            }
            UpgradeModleBuilder.setNightMode(nightMode);
            return this;
        }

        public Builder setIsSupportDisplaySize(boolean isSupportDisplaySize) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :" + isSupportDisplaySize + "=============");
            UpgradeModleBuilder.setSupportDisplaySize(isSupportDisplaySize);
            return this;
        }

        public Builder setIsSupportGlobalTheme(boolean isSupportGlobalTheme) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsSupportThemeChangeAboveOS20  :" + isSupportGlobalTheme + "=============");
            UpgradeModleBuilder.setSupportGlobalTheme(isSupportGlobalTheme);
            return this;
        }

        public Builder setIsUseThemeMapping(boolean isUseThemeMapping) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setThemeMapping  :" + UpgradeModleBuilder.getSupportGlobalTheme() + "=============");
            UpgradeModleBuilder.setUseThemeMapping(isUseThemeMapping);
            return this;
        }

        /**
         * Stored in UpgradeSettings rather than in this class; isDisplayOnlyOnMobile reads it back
         * from there.
         */
        public Builder setIsDisplayOnlyOnMobile(boolean isDisplayOnlyOnMobile) {
            UpgradeSettings.setDisplayOnlyOnMobile(isDisplayOnlyOnMobile);
            return this;
        }

        public Builder setDialogListener(DialogListener listener) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setDialogListener :" + listener + "=============");
            UpgradeModleBuilder.setDialogListener(listener);
            return this;
        }

        /**
         * The path goes to the PathManager singleton; getsDownloadPath later returns PathManager's
         * resolveDownloadPath result rather than this string itself.
         */
        public Builder setDownloadFilePath(String downloadPath) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setDownloadFilePath :" + downloadPath + "=============");
            PathManager.getInstance().setDownloadPath(downloadPath);
            return this;
        }

        public Builder setNotifyProgressGap(int notifyProgressGap) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setNotifyProgressGap :" + notifyProgressGap + "=============");
            UpgradeModleBuilder.setNotifyProgressGap(notifyProgressGap);
            return this;
        }

        public Builder setIsReomveExitSetupButton(boolean isReomveExitSetupButton) {
            UpgradeModleBuilder.setRemoveExitSetupButton(isReomveExitSetupButton);
            return this;
        }

        /**
         * Writes UpgradeSettings' buried-report flag, the value issIsReportBuried returns.
         */
        public Builder setSupportReportOverSea(boolean isReportOverSea) {
            UpgradeSettings.setsIsReportBuried(isReportOverSea);
            return this;
        }

        /**
         * Written to UpgradeSettings; isInstallIgnoreUnknown reads it back.
         */
        public Builder setInstallIgnoreUnknownSource(boolean isIgnoreUnknowSource) {
            UpgradeSettings.setsIsInstallIgnoreUnknown(isIgnoreUnknowSource);
            return this;
        }

        public Builder setBuriedPointEnabled(boolean isBuriedPointEnabled) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setBuriedPointEnabled  :" + isBuriedPointEnabled + "=============");
            int buriedPointFlag = UpgradeModleBuilder.DEFAULT_FLAG;
            return this;
        }

        public Builder setIsNeedUpgradeActivityInNewTask(boolean isNeedUpgradeActivityInNewTask) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :" + isNeedUpgradeActivityInNewTask + "=============");
            UpgradeModleBuilder.setNeedUpgradeActivityInNewTask(isNeedUpgradeActivityInNewTask);
            return this;
        }

        public Builder setIsSupportBigFont(boolean isSupportBigFont) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsSupportBigFont  :" + isSupportBigFont + "=============");
            UpgradeModleBuilder.setSupportBigFont(isSupportBigFont);
            return this;
        }

        /**
         * Material You can only be switched on when ExtendUtils.isOverseas() is true; otherwise
         * false is stored whatever is passed, so passing true while isOverseas is false still
         * leaves the flag false. The static setSupportMaterialYou has no such check.
         */
        public Builder setIsSupportMaterialYou(boolean isSupportMaterialYou) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsSupportMaterialYou  :" + isSupportMaterialYou + "=============");
            if (!ExtendUtils.isOverseas()) {
                UpgradeModleBuilder.setSupportMaterialYou(false);
            } else {
                UpgradeModleBuilder.setSupportMaterialYou(isSupportMaterialYou);
            }
            return this;
        }

        public Builder setIsDisableLaunchAppStore(boolean isDisableLaunchAppStore) {
            UpgradeModleBuilder.setDisableLaunchAppStore(isDisableLaunchAppStore);
            return this;
        }

        public Builder setIsAllowSilentDownload(boolean isAllowSilentDownload) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsAllowSilentDownload  :" + UpgradeModleBuilder.getAllowSilentDownload() + "=============");
            UpgradeModleBuilder.setAllowSilentDownload(isAllowSilentDownload);
            return this;
        }
    }

    /**
     * The static setters store their argument directly, without logging, null checks or the
     * Builder's night-mode and Material You adjustments, so calling them bypasses those rules.
     */
    public static void setCustomDialogStyle(String xml) {
        customDialogStyle = xml;
    }

    public static void setToastEnabled(boolean isToastEnable) {
        toastEnabled = isToastEnable;
    }

    /**
     * Accepts SYSTEM_AUTO_REVERSE_NIGHT_MODE even on VOS3, unlike Builder.setNightMode.
     */
    public static void setNightMode(NightMode mode) {
        nightMode = mode;
    }

    public static void setSupportDisplaySize(boolean isSupportDisplaySize) {
        supportDisplaySize = isSupportDisplaySize;
    }

    public static void setSupportGlobalTheme(boolean isSupportGlobalTheme) {
        supportGlobalTheme = isSupportGlobalTheme;
    }

    public static boolean issCustomXML() {
        return false;
    }

    public static boolean issIsVivoStyleDialog() {
        return vivoStyleDialog;
    }

    public static void setIgnoreDays(int days) {
        ignoreDays = days;
    }

    public static boolean issToastEnabled() {
        return toastEnabled;
    }

    public static boolean isUseThemeMapping() {
        return useThemeMapping;
    }

    /**
     * Reads the same field as isSupportGlobalTheme, so both getters always return the same value.
     */
    public static boolean getSupportGlobalTheme() {
        return supportGlobalTheme;
    }

    /**
     * Forwards to the UpgradeSettings flag set by Builder.setSupportReportOverSea.
     */
    public static boolean issIsReportBuried() {
        return UpgradeSettings.issIsReportBuried();
    }

    public static void setRemoveExitSetupButton(boolean isReomveExitSetupButton) {
        removeExitSetupButton = isReomveExitSetupButton;
    }

    public static boolean getIsReomveExitSetupButton() {
        return removeExitSetupButton;
    }

    public static void setSupportBigFont(boolean isSupportBigFont) {
        supportBigFont = isSupportBigFont;
    }

    public static void setNeedUpgradeActivityInNewTask(boolean isNeedUpgradeActivityInNewTask) {
        needUpgradeActivityInNewTask = isNeedUpgradeActivityInNewTask;
    }

    public static void setSupportMaterialYou(boolean isSupportMaterialYou) {
        supportMaterialYou = isSupportMaterialYou;
    }

    public static void setDialogListener(DialogListener mDialogListener) {
        dialogListener = mDialogListener;
    }

    public static void setUseThemeMapping(boolean isUseThemeMapping) {
        useThemeMapping = isUseThemeMapping;
    }

    public static void setVivoStyleDialog(boolean isVivoStyleDialog) {
        vivoStyleDialog = isVivoStyleDialog;
    }

    public static void setDisableLaunchAppStore(boolean isDisableLaunchAppStore) {
        disableLaunchAppStore = isDisableLaunchAppStore;
    }

    public static void setAllowSilentDownload(boolean isAllowSilentDownload) {
        allowSilentDownload = isAllowSilentDownload;
    }

    /**
     * Resolved through PathManager on each call, so the result follows the singleton's current
     * state instead of a value cached here.
     */
    public static String getsDownloadPath() {
        return PathManager.getInstance().resolveDownloadPath();
    }

    public static int getsIgnoreDays() {
        return ignoreDays;
    }

    /**
     * Returns the stored gap, 10 unless setNotifyProgressGap changed it.
     */
    public static int getsNotifyProgressGap() {
        return notifyProgressGap;
    }

    public static void setNotifyProgressGap(int gap) {
        notifyProgressGap = gap;
    }

    public static boolean isInstallIgnoreUnknown() {
        return UpgradeSettings.isInstallIgnoreUnknown();
    }

    public static boolean isAllowSilentDownload() {
        return allowSilentDownload;
    }

    public static boolean isDisplayOnlyOnMobile() {
        return UpgradeSettings.isDisplayOnlyOnMobile();
    }

    /**
     * Null until a listener is set, and Builder.setDialogListener also accepts null, so callers
     * must handle a null result.
     */
    public static DialogListener getsDialogListener() {
        return dialogListener;
    }

    /**
     * Defaults to the style name declared above; any string passed to setCustomDialogStyle,
     * including null, replaces it.
     */
    public static String getsCustomDialogStyle() {
        return customDialogStyle;
    }

    /**
     * Returns whatever was stored last; only values that came through the Builder have had the
     * VOS3 remapping applied.
     */
    public static NightMode getNightMode() {
        return nightMode;
    }

    public static boolean isSupportGlobalTheme() {
        return supportGlobalTheme;
    }

    public static boolean isSupportDisplaySize() {
        return supportDisplaySize;
    }

    public static boolean issNeedUpgradeActivityInNewTask() {
        return needUpgradeActivityInNewTask;
    }

    public static boolean issIsCustomLayout() {
        return customLayout;
    }

    public static boolean isSupportBigFont() {
        return supportBigFont;
    }

    public static void setCustomLayout(boolean isCustomLayout) {
        customLayout = isCustomLayout;
    }

    /**
     * False unless set; when isOverseas is false, the Builder keeps it false.
     */
    public static boolean isSupportMaterialYou() {
        return supportMaterialYou;
    }

    /**
     * Reads the same field as isAllowSilentDownload.
     */
    public static boolean getAllowSilentDownload() {
        return allowSilentDownload;
    }

    /**
     * False by default; changed only through setDisableLaunchAppStore or its Builder wrapper.
     */
    public static boolean getIsDisableLaunchAppStore() {
        return disableLaunchAppStore;
    }
}
