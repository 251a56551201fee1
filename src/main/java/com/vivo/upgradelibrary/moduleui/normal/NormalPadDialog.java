/*
 * Builds and styles the normal upgrade dialog for pad devices. createView inflates a layout chosen
 * by whether RomUtils reports OS 2.0, and initView sets the matching theme on the shared
 * VivoUpgradeActivityDialog activity before the base setup runs, then resets margins and centres
 * the window. updateButtonStyles and onConfigurationChanged reapply the pad button background and
 * minimum dialog width, and onConfigurationChanged repeats the margin and centring pass. Each step
 * reads resources from the activity returned by VivoUpgradeActivityDialog.getActivity() and skips
 * its work when that is null.
 */
package com.vivo.upgradelibrary.moduleui.normal;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.LogUtils;
import com.vivo.upgradelibrary.common.utils.RomUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.manager.BaseDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public class NormalPadDialog extends BaseDialog {
    /**
     * Clears the vertical offset so centring is not shifted, then passes the changed attributes to
     * the window callback so the window already on screen picks them up.
     */
    private static void centerWindow(Window window) {
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.y = 0;
            // 17 is Gravity.CENTER
            attributes.gravity = 17;
            window.getCallback().onWindowAttributesChanged(attributes);
        }
    }

    /**
     * Only views whose layout params carry margins are changed; a null view or any other params
     * type is left as it is. Setting the params back makes the view lay out again with the new
     * margin.
     */
    private static void setTopMargin(View view, int topMargin) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Needs the activity, the wrapper dialog and its inner dialog all present, otherwise it does
     * nothing. On OS 2.0 each section's top margin is read from the current activity theme, with a
     * pad OS 2.0 dimension as fallback when the theme leaves the attribute unset. The window is
     * centred on every OS.
     */
    private void adjustPadLayout(CompatDialog dialog) {
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog != null && dialog != null && dialog.getDialog() != null) {
            LogUtils.d("NormalPadDialog", "showConfigurationChangedView：vivo pad");
            Window window = dialog.getDialog().getWindow();
            if (RomUtils.isOs20()) {
                // The order of this attribute array fixes the indexes 0 to 5 read below, so adding
                // or reordering attributes means updating those indexes too.
                TypedArray obtainStyledAttributes = vivoUpgradeActivityDialog.getTheme().obtainStyledAttributes(new int[]{R.attr.vivo_upgrade_btn_margintop, R.attr.vivo_upgrade_destitle_margintop, R.attr.vivo_upgrade_margintop, R.attr.vivo_upgrade_checkbox_margintop, R.attr.vivo_upgrade_progressbar, R.attr.vivo_upgrade_errormsg_margintop});
                int buttonMarginTop = obtainStyledAttributes.getDimensionPixelSize(0, vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_btn_margintop));
                int descTitleMarginTop = obtainStyledAttributes.getDimensionPixelSize(1, vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_destitle_margintop));
                int installMessageMarginTop = obtainStyledAttributes.getDimensionPixelSize(2, vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_install_msg_margintop));
                int checkBoxMarginTop = obtainStyledAttributes.getDimensionPixelSize(3, vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_checkbox_margintop));
                int progressBarMarginTop = obtainStyledAttributes.getDimensionPixelSize(4, vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_progressbar_margintop));
                int errorMessageMarginTop = obtainStyledAttributes.getDimensionPixelSize(5, vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_error_msg_margintop));
                setTopMargin(descTitleView, descTitleMarginTop);
                setTopMargin(installMessageView, installMessageMarginTop);
                setTopMargin(checkBoxView, checkBoxMarginTop);
                setTopMargin(progressBar, progressBarMarginTop);
                setTopMargin(errorMessageView, errorMessageMarginTop);
                setTopMargin(buttonLayout, buttonMarginTop);
                // Returns the styled-attribute array to the system once all six values have been
                // read.
                obtainStyledAttributes.recycle();
            }
            centerWindow(window);
        }
    }

    @Override
    public View createView(Activity activity) {
        // Stored in contentView because initView later reads that field to clear the background in
        // night mode.
        contentView = View.inflate(activity, RomUtils.isOs20() ? R.layout.vivo_upgrade_dialog_message_pad_os20 : R.layout.vivo_upgrade_dialog_message, null);
        return contentView;
    }

    @Override
    public final void initView() {
        // The theme must be set before super.initView() and adjustPadLayout, because
        // adjustPadLayout reads its margins from this activity's theme.
        applyTheme();
        nightMode = DialogUtils.isNightMode();
        super.initView();
        adjustPadLayout(compatDialog);
        View view = this.contentView;
        // On API 28 and above, when the builder has not enabled night mode support, night
        // rendering is switched off on the host activity's decor view.
        if (Build.VERSION.SDK_INT >= 28 && !UpgradeModleBuilder.isIsSupportNightMode()) {
            Activity activity = VivoUpgradeActivityDialog.getActivity();
            if (activity != null) {
                disableNightMode(activity.getWindow().getDecorView());
            }
        }
        // In night mode the content view's background becomes colour 0, which is fully
        // transparent.
        if (nightMode) {
            if (view != null) {
                view.setBackgroundColor(0);
            }
        }
        DialogUtils.applyNightMode(nightMode, compatDialog);
    }

    @Override
    public final void updateButtonStyles(int mode) {
        super.updateButtonStyles(mode);
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog == null) {
            LogUtils.i("NormalPadDialog", "vivoUpgradeActivityDialog is null");
            return;
        }
        // The OS 2.0 styling overrides what super.updateButtonStyles() set; on other OS versions
        // only the minimum width below is applied.
        if (RomUtils.isOs20()) {
            setButtonBackground(vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_stroke_width), vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_btn_bg_radius));
            setFontWeight(titleView, 750);
            setFontWeight(versionView, 550);
            setFontWeight(sizeView, 550);
            setFontWeight(dateView, 550);
            setFontWeight(noteView, 550);
            setFontWeight(emphasisView, 650);
            setFontWeight(descTitleView, 550);
            setFontWeight(descriptionView, 550);
            setFontWeight(installMessageView, 550);
            setFontWeight(errorMessageView, 550);
            // Mode 1 gets the emphasised primary button plus a bolder third or secondary button,
            // checked in that order; mode 2 only bolds the third and secondary buttons; any other
            // mode changes no button weights.
            if (mode != 1) {
                if (mode == 2) {
                    setFontWeight(thirdButton, 650);
                    setFontWeight(secondaryButton, 650);
                }
            } else {
                primaryButton.setBackgroundDrawable(vivoUpgradeActivityDialog.getResources().getDrawable(R.drawable.vivo_upgrade_dialog_pad_os20_btnemphasize));
                setFontWeight(primaryButton, 650);
                if (hasButtonType(12)) {
                    setFontWeight(thirdButton, 650);
                } else if (hasButtonType(13)) {
                    setFontWeight(secondaryButton, 650);
                }
            }
        }
        // Applied for every OS version, as long as the activity exists.
        setMinDialogWidth(vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_min_dialog_width));
    }

    @Override
    public final void onConfigurationChanged() {
        super.onConfigurationChanged();
        LogUtils.d("NormalPadDialog", "showConfigurationChangedView");
        // The margins are recomputed because the theme dimensions may resolve to different values
        // after the configuration change.
        adjustPadLayout(compatDialog);
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog != null) {
            // Unlike updateButtonStyles, this reapplies the background without checking for OS
            // 2.0.
            setButtonBackground(vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_stroke_width), vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_btn_bg_radius));
            setMinDialogWidth(vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_min_dialog_width));
        }
    }

    /**
     * Picks the OS 2.0 or the older pad style for the activity and logs which one was chosen; with
     * no activity it does nothing.
     */
    public void applyTheme() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        String message;
        if (RomUtils.isOs20()) {
            activity.setTheme(R.style.vivo_upgrade_normal_vivo_pad_os_20);
            message = "normal_vivo_pad os 2.0";
        } else {
            activity.setTheme(R.style.vivo_upgrade_normal_vivo_pad);
            message = "normal_vivo_pad os 1.0";
        }
        LogUtils.d("NormalPadDialog", message);
    }
}
