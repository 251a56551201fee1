/*
 * Helpers for the upgrade dialog's look. One decides whether the system night theme applies, one
 * clears the background of the platform customPanel view in a CompatDialog's window, and one reads
 * the secure setting theme_customization_overlay_packages to see whether the Material You overlay
 * is on. None keeps state of its own; they read the module context, the builder's night mode and
 * the current VivoUpgradeActivityDialog. The two lookups that resolve or parse catch exceptions
 * and then leave the panel untouched or return false.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import org.json.JSONObject;

/**
 * <p>Description: 弹窗工具方法.</p>
 */
public final class DialogUtils {

    /**
     * <p>判断系统是否支持夜间模式</p>
     *
     * @return true 支持；false 不支持
     */
    public static boolean isSupportSystemNight() {
        // Both must hold: the builder is set to SYSTEM_AUTO_REVERSE_NIGHT_MODE, and the system is
        // in night mode now. Because of &&, the system is not queried when the builder mode
        // differs.
        boolean result = UpgradeModleBuilder.getNightMode() ==
                NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE && SystemUtils.isNightMode(ModuleBridge
                .getInstance().getContext());
        UpgradeLog.info("DialogUtils", "isSupportSystemNight " + result);
        return result;
    }

    /**
     * <p>设置 customPanel 的背景：isImmersive 为 false 时清除背景色</p>
     *
     * @param isImmersive 为 false 时清除 customPanel 背景色
     * @param dialog CompatDialog
     */
    public static void applyCustomPanelBackground(boolean isImmersive,
            CompatDialog dialog) {
        // Nothing happens unless an upgrade activity is registered. A CompatDialog with no inner
        // Dialog, or a Dialog with no window, also ends the call quietly.
        if (VivoUpgradeActivityDialog.getActivity() == null || dialog == null) {
            return;
        }
        Dialog d2 = dialog.getDialog();
        if (d2 == null) {
            return;
        }
        Window w = d2.getWindow();
        if (w != null) {
            int customPanelId = 0;
            Context mContext = ModuleBridge.getInstance().getContext();
            try {
                if (mContext != null && mContext.getResources() != null) {
                    // The panel id is resolved by name. If the context is missing or the lookup
                    // throws, customPanelId stays 0.
                    customPanelId = mContext.getResources().getIdentifier("android:id/customPanel",
                        "id", mContext.getPackageName());
                }
            } catch (Exception e) {
                UpgradeLog.error("DialogUtils", "getIdByName Exception:" + e);
            }
            // The panel may not be found in this window; then nothing is changed.
            ViewGroup customPanel = (ViewGroup) w.findViewById(customPanelId);
            if (customPanel != null) {
                int paddingLeft = customPanel.getPaddingLeft();
                int paddingTop = customPanel.getPaddingTop();
                int paddingRight = customPanel.getPaddingRight();
                int paddingBottom = customPanel.getPaddingBottom();
                if (!isImmersive) {
                    // Colour 0 is fully transparent, so in non-immersive mode the panel shows
                    // whatever is drawn beneath it.
                    customPanel.setBackgroundColor(0);
                }
            }
        }
    }

    /**
     * <p>判断Material You特性是否开启</p>
     *
     * @param activity Activity
     * @return true 开启；false 未开启
     */
    public static boolean isMaterialYouEnabled(VivoUpgradeActivityDialog activity) {
        boolean enabled = false;
        String overlayBackground = "theme_customization_overlay_packages";
        try {
            // Settings.Secure.getString returns null when the key is unset. That case is parsed as
            // an empty JSON object, so the flag reads as absent and the result is false.
            String overlayJson =
                    Settings.Secure.getString(activity.getContentResolver(), overlayBackground);
            JSONObject jsonObject;
            if (overlayJson == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(overlayJson);
            }
            // optString gives an empty string for a missing key, so only a value whose string form
            // is exactly "1" turns the feature on.
            if ("1".equals(jsonObject.optString("material_you_overlay_enable"))) {
                enabled = true;
            }
        } catch (Exception exception) {
            // Malformed JSON in the setting, or a null activity, ends up here, and the method
            // returns false.
            UpgradeLog.error("DialogUtils",
                    "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", exception);
        }
        return enabled;
    }

}
