/*
 * Base phone dialog: it inflates the standard message layout, picks the activity theme from the
 * device OS family, and adjusts the window background, button shape and dialog width. open sets
 * the theme and the night-mode flag before the base class builds the dialog, then adjusts the
 * background. On a configuration change, the dialog is taken down and reopened so the new theme
 * and sizes take effect.
 */
package com.vivo.upgradelibrary.moduleui.normal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.manager.BaseDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

/**
 * 普通对话框
 */
public class NormalDialog extends BaseDialog {

    @Override
    public View createView(final Activity context) {
        // The view is stored in contentView as well as returned, so later steps such as
        // applyWindowBackground can reach it.
        contentView = View.inflate(context, R.layout.vivo_upgrade_dialog_message, null);
        return contentView;
    }

    @Override
    public void open() {
        // applyTheme runs before super.open, so the activity theme is already set when the base
        // class builds the dialog.
        applyTheme();
        //更新当前夜间模式
        isNightMode = DialogUtils.isSystemNightSupported();
        super.open();
        applyWindowBackground(contentView);
        DialogUtils.setPanelTransparent(isNightMode, dialog);
    }

    /**
     * On Android P and later, an app without night-mode support gets applyNightMode on the whole
     * activity decor view. If night mode is enabled but UpgradeUtils reports it unsupported, only
     * dialogView gets it. The transparent background is set only in night mode.
     */
    public final void applyWindowBackground(View viewGroup) {
        //按夜间模式配置处理窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!UpgradeModleBuilder.isIsSupportNightMode()) {
                Activity activity = VivoUpgradeActivityDialog.getActivity();
                if (activity != null) {
                    applyNightMode(activity.getWindow().getDecorView());
                }
            } else if (!UpgradeUtils.isNightModeSupported()) {
                if (dialogView != null) {
                    applyNightMode(dialogView);
                }
            }
        }
        //系统处在夜间模式时，否则不需要设置背景
        if (isNightMode && viewGroup != null) {
            // Colour 0 is fully transparent in ARGB.
            viewGroup.setBackgroundColor(0);
        }
    }

    @Override
    public final void updateButtonStyles(int showNightModeBtn) {

        super.updateButtonStyles(showNightModeBtn);
        //设置按钮样式
        Activity topActivity;

        // Requires the upgrade activity to exist, because its resources are read directly below.
        topActivity = VivoUpgradeActivityDialog.getActivity();

        //设置按钮为圆角
        int btnBgStrokeWidth = topActivity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_stroke_width);
        int btnBgRadius = topActivity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_radius);
        setButtonBackground(btnBgStrokeWidth, btnBgRadius);
        if (DeviceUtils.isVos()) {
            //适配VOS，适配横竖屏宽度
            prepareVosLayout();
            if (dialog != null && dialog.getDialog() != null) {
                Window window = dialog.getDialog().getWindow();

                final Context context = ModuleBridgeManager.getInstance().getContext();
                if (null != window && null != context && null != context.getResources()) {
                    Logger.debug("NormalDialog", "showVosView width");
                    //按横竖屏调整宽度
                    int scale = context.getResources() == null || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ?
                            0 : 1;
                    // Portrait orientation gives scale 1 and 81% of the screen width. Any other
                    // orientation keeps 50%.
                    double widthscale = 0.5;
                    if (scale != 0) {
                        widthscale = 0.81;
                    }

                    // For example, a portrait screen 1080 px wide gives round(1080 × 0.81) = 875
                    // px, and a landscape screen 2400 px wide gives 1200 px.
                    int width = Math.round((float) (context.getResources().getDisplayMetrics().widthPixels * widthscale));
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        //设置对话框最小宽度
        int minDialogWidth = topActivity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_phone_min_dialog_width);
        // The minimum width is applied after any VOS width change above.
        setMinDialogWidth(minDialogWidth);
    }

    @Override
    public final void onConfigurationChanged() {
        super.onConfigurationChanged();
        Logger.debug("NormalDialog", "showConfigurationChangedView");
        removeViews();
        dismiss();
        if (VivoUpgradeActivityDialog.getActivity() != null) {
            open();
            reinitialize();
        }
    }

    /**
     * Returns with no effect when there is no activity. On VOS, the large-text style is chosen
     * when fontScale is above 1.0 or isBigDisplay2 holds; for example, fontScale 1.15 picks
     * textbig. Other devices are tested in order: isOs11, isOs20, isMonsterUi, then normal. The
     * first match wins.
     */
    public static void applyTheme() {
        String supportOS = "";
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }

        int theme;

        //VOS的判断
        if (DeviceUtils.isVos()) {
            supportOS = "vos";
            // osName is set only on the VOS branch. The other branches leave it unchanged.
            osName = supportOS;
            boolean isBigTextMode = activity.getResources().getConfiguration().fontScale > 1.0f;

            if (isBigTextMode || DialogUtils.isBigDisplay2(activity)) {
                theme = R.style.vivo_upgrade_vos_2_0_textbig;
            } else {
                theme = R.style.vivo_upgrade_vos_2_0;
            }
            supportOS = "supportOS  " + supportOS;
            activity.setTheme(theme);
        } else {
            if (DeviceUtils.isOs11()) {
                supportOS = "os_11";
                activity.setTheme(R.style.vivo_upgrade_os_11);
            } else if (DeviceUtils.isOs20()) {
                supportOS = "os_20";
                activity.setTheme(R.style.vivo_upgrade_os_20);
            } else if (DeviceUtils.isMonsterUi()) {
                supportOS = "monsterui";
                activity.setTheme(R.style.vivo_upgrade_monsterui);
            } else {
                supportOS = "normal";
                activity.setTheme(R.style.vivo_upgrade_normal);
            }

            supportOS = "supportOS  " + supportOS;
        }
        // Logs, for example, "supportOS  os_20".
        Logger.info("NormalDialog", supportOS);
    }
}
