/*
 * Decides whether the upgrade dialogs are drawn at night and applies that choice to a dialog's
 * window. isNightMode reads the host's chosen mode from UpgradeModleBuilder. For the two
 * system-following modes it asks SystemUtils about the live upgrade activity. applyNightMode then
 * hands the result to BaseUpgradeDialog.setNightMode on the window's decor view.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.app.Dialog;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

/** Night styling of the upgrade dialogs, after the host's {@link com.vivo.upgradelibrary.common.interfaces.NightMode}. */
public final class NightModeUtils {
    private NightModeUtils() {
    }

    /** Night always in night mode; in the following modes as the system is now; else day. */
    public static boolean isNightMode() {
        switch (UpgradeModleBuilder.getNightMode()) {
            case NIGHT_MODE:
                return true;
            case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
            case CUSTOM_NIGHT_MODE:
                VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                // With no live upgrade activity there is nothing to ask, so both system-following
                // modes fall back to day.
                return activity != null && SystemUtils.isNightMode(activity);
            default:
                return false;
        }
    }

    /** Gives the dialog's window the system's night handling (1) or none (0). */
    public static void applyNightMode(boolean night, CompatDialog dialog) {
        Dialog window = dialog != null ? dialog.getDialog() : null;
        // Returns without effect when the dialog, its inner Dialog or that Dialog's window is
        // missing.
        if (window == null || window.getWindow() == null) {
            return;
        }
        View decor = window.getWindow().getDecorView();
        BaseUpgradeDialog.setNightMode(decor, night ? 1 : 0);
    }
}
