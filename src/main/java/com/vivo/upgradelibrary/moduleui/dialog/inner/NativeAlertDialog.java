/*
 * Shows the upgrade dialog on a CompatDialog, using that dialog's own three buttons in place of
 * the layout's button row. showDialog sets the themes and overlay before inflating, so the
 * inflated content picks them up. It then creates, shows and configures the CompatDialog, stores
 * its buttons in the three fields and styles each one. The base class's later calls reach those
 * fields: setButtonText and setButtonListener by button id, hideViews for all three, and onDestroy
 * for the positive one.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.moduleui.common.utils.NightModeUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public final class NativeAlertDialog extends StyledAlertDialog {
    /**
     * The three button fields are filled in showDialog and stay null until it runs past its
     * activity check.
     */
    private Button positiveButton;

    private Button negativeButton;

    private Button middleButton;

    private static void styleButton(final Button button) {
        if (button != null) {
            final Context context = ModuleBridge.getInstance().getContext();
            int height = 0;
            if (context != null) {
                final Resources resources = context.getResources();
                if (resources != null) {
                    // Converts 54 dp to pixels, rounded; at density 3.0 this gives 162.5, which
                    // truncates to 162. Without a context or resources the height stays 0.
                    height = (int)(resources.getDisplayMetrics().density * 54.0F + 0.5F);
                }
            }

            final ViewParent parent = button.getParent();
            // The button's grandparent gets the same color as the button so the area around the
            // buttons matches; all three day-like modes share the day color.
            switch (UpgradeModleBuilder.getNightMode()) {
                case DAY_MODE:
                case NOT_SUPPORT_NIGHT_MODE:
                case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                    if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                        ((ViewGroup)parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    }

                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    break;
                case NIGHT_MODE:
                    if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                        ((ViewGroup)parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    }

                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    break;
                case CUSTOM_NIGHT_MODE:
                    if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                        ((ViewGroup)parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    }

                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    break;
                default:
                    break;
            }

            // Text color, bold face and height are applied only while the activity exists.
            if (VivoUpgradeActivityDialog.getActivity() != null) {
                button.setTextColor(BaseDialog.getThemeColor());
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setHeight(height);
            }
        }
    }

    @Override
    public final void onDestroy(boolean enabled) {
        UpgradeLog.debug("NativeAlertDialog", "onDestroy");
        // Only the positive button is handed over with the flag.
        BaseDialog.clickButtonIfDownloading(positiveButton, enabled);
    }

    // 11: positive, 12: middle, 13: negative button
    @Override
    public final void setButtonText(Integer which, String text) {
        switch (which) {
            case 11:
                BaseDialog.setTextSafe(positiveButton, text);
                // Setting the text also makes the button visible (0 is View.VISIBLE), which undoes
                // hideViews for that one button.
                BaseDialog.setViewVisibility(positiveButton, 0);
                break;
            case 13:
                BaseDialog.setTextSafe(negativeButton, text);
                BaseDialog.setViewVisibility(negativeButton, 0);
                break;
            case 12:
                BaseDialog.setTextSafe(middleButton, text);
                BaseDialog.setViewVisibility(middleButton, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public final void setButtonListener(Integer which, View.OnClickListener listener) {
        // The base class gets the listener first; ids other than 11, 12 and 13 reach only the base
        // class.
        super.setButtonListener(which, listener);
        switch (which) {
            case 11:
                BaseDialog.setClickListenerSafe(positiveButton, listener);
                break;
            case 13:
                BaseDialog.setClickListenerSafe(negativeButton, listener);
                break;
            case 12:
                BaseDialog.setClickListenerSafe(middleButton, listener);
                break;
            default:
                break;
        }
    }

    @Override
    public final void showDialog() {
        // Themes and overlay must be set before createContentView inflates the layout, or the
        // inflated views would not use them.
        super.initStyle();
        CustomAlertDialog.applyThemeOverlay();
        nightStyle = NightModeUtils.isNightMode();
        final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            // With no activity nothing is built, and the button fields keep whatever they held
            // before.
            UpgradeLog.error("NativeAlertDialog", "activityDialog is null!");
            return;
        }

        dialogView = createContentView(activity);
        dialog = new CompatDialog(VivoUpgradeActivityDialog.getActivity());
        dialog.setView(dialogView);
        // These labels are overwritten for each button that later passes through setButtonText.
        dialog.setPositiveButton("1").setNegativeButton("2").setMiddleButton("3");
        dialog.buildDialog();
        dialog.show();
        // Runs after show so the shown dialog gets the night styling.
        NightModeUtils.applyNightMode(nightStyle, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        CompatDialog compatDialog = dialog;
        // The fields take the buttons for ids -1, -2 and -3 in turn.
        positiveButton = compatDialog.getButton(-1);
        negativeButton = compatDialog.getButton(-2);
        middleButton = compatDialog.getButton(-3);
        styleButton(positiveButton);
        styleButton(middleButton);
        styleButton(negativeButton);
        // The layout's own button row is hidden because the CompatDialog buttons take its place.
        dialogView.findViewById(R.id.ly_btn).setVisibility(View.GONE);
        bindViews();
        // Comes last because it reads the shown dialog's window.
        applyNightModeBackground(dialogView);
    }

    @Override
    public final void hideViews() {
        super.hideViews();
        // 8 is View.GONE, so the buttons take no space until setButtonText shows them again.
        BaseDialog.setViewVisibility(positiveButton, 8);
        BaseDialog.setViewVisibility(negativeButton, 8);
        BaseDialog.setViewVisibility(middleButton, 8);
    }

    @Override
    public final void initStyle() {
        super.initStyle();
        // The overlay check runs again after the parent chain has set its themes.
        CustomAlertDialog.applyThemeOverlay();
    }
}
