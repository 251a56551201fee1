/*
 * Lazily builds one shared ThemeUtil under a lock and returns it to every caller. The variant is
 * chosen once, in order: a non-empty BaseDialog.freeStyleDialog or a negative ROM version gives
 * FreeStyleThemeUtil, then ROM 3.0 and above, then a style-resource probe separating 2.5 from
 * 2.5.1. Later calls ignore their context and return the cached instance.
 */
package com.vivo.upgradelibrary.vivostyledialog.theme;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.moduleui.manager.BaseDialog;
import com.vivo.upgradelibrary.vivostyledialog.util.VivoStyleUtil;

public final class ThemeUtilFactory {
    private static ThemeUtil themeUtil = null;
    private static byte[] lock = new byte[0];

    public static ThemeUtil getThemeUtil(Context context) {
        // The whole check-and-create runs under the lock, so concurrent first calls cannot build
        // two instances.
        synchronized (ThemeUtilFactory.lock) {
            if (themeUtil == null) {
                float vivoSystemVersion = VivoStyleUtil.getRomVersion();
                Logger.debug("VivoThemeUtil", "system version = " + vivoSystemVersion);
                if (!TextUtils.isEmpty(BaseDialog.freeStyleDialog)) {
                    Logger.warn("VivoThemeUtil", "use FreeStyleDialog!!!!!");
                    themeUtil = new FreeStyleThemeUtil(context);
                } else if (vivoSystemVersion < 0) {
                    Logger.warn("VivoThemeUtil", "no vivo phone!!!!!");
                    themeUtil = new FreeStyleThemeUtil(context);
                } else if (VivoStyleUtil.isRom30Above()) {
                    Logger.debug("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    themeUtil = new Rom30ThemeUtil(context);
                } else if (!VivoStyleUtil.isRom251()) {
                    int[] attrs_ids = {
                            context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null,
                                    null),
                            context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null,
                                    null)
                    };
                    // getIdentifier returns 0 for an absent style, so lacking the first but having
                    // the second is treated as 2.5.1; any other mix, including both present or
                    // both absent, falls to the 2.5 variant.
                    if (attrs_ids[0] <= 0 && attrs_ids[1] > 0) {
                        VivoStyleUtil.markRom251();
                        themeUtil = new Rom251ThemeUtil(context);
                        Logger.debug("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        themeUtil = new Rom25ThemeUtil(context);
                        Logger.debug("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                } else {
                    Logger.debug("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    themeUtil = new Rom251ThemeUtil(context);
                }
            }
        }
        // The field is never reset, so every call yields the same object.
        return themeUtil;
    }
}
