/*
 * Lazily picks one BaseThemeUtil subclass per process under a lock, based on the ROM version and
 * the dialog tag on BaseUpgradeDialog. The first caller's context builds the instance, and every
 * later call returns that same instance whatever context it passes.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseUpgradeDialog;
import com.vivo.upgradelibrary.vivostyledialog.common.StyleDialogMetrics;

/**
 * 根据不同rom版本选择对应的主题工具类
 */

public final class ThemeUtilFactory {
    /**
     * Zero-length array used only as the monitor for the lazy creation.
     */
    private static byte[] lock = new byte[0];

    private static BaseThemeUtil instance = null;

    public static BaseThemeUtil getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                float version = StyleDialogMetrics.getRomVersion();
                UpgradeLog.info("VivoThemeUtil", "system version = " + version);
                // A non-empty dialog tag takes priority over the ROM version and selects the
                // default theme.
                if (!TextUtils.isEmpty(BaseUpgradeDialog.sCurrentDialogTag)) {
                    UpgradeLog.warn("use FreeStyleDialog!!!!!");
                    instance = new ThemeUtilDefault(context);
                } else if (version < 0) {
                    UpgradeLog.warn("no vivo phone!!!!!");
                    instance = new ThemeUtilDefault(context);
                } else if (StyleDialogMetrics.getRomVersion() >= 3) {
                    UpgradeLog.info("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    instance = new ThemeUtilForRom30Above(context);
                } else if (StyleDialogMetrics.getRomVersion() == 2.51f) {
                    UpgradeLog.info("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    instance = new ThemeUtilForRom251(context);
                } else {
                    //看有无对应Rom2.5的vivo style，没有就使用2.51的主题
                    int rom25StyleId = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int rom251StyleId = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    // Example: on a ROM reporting 2.5 where only the 2.51 style resolves
                    // (identifier above 0), the cache is forced to 2.51 so later getRomVersion
                    // calls agree with the chosen theme.
                    if (rom25StyleId <= 0 && rom251StyleId > 0) {
                        //如果2.5找不到style，2.51找得到，使用2.51主题
                        StyleDialogMetrics.useRom251();
                        instance = new ThemeUtilForRom251(context);
                        UpgradeLog.info("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        //都能找到或都找不到走2.5流程
                        instance = new ThemeUtilForRom25(context);
                        UpgradeLog.info("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return instance;
    }
}
