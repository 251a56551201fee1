/*
 * Base for the upgrade dialogs: it picks activity themes from the configured night mode and
 * patches backgrounds once the dialog is up. showDialog runs initStyle first, so the themes are
 * set on the activity before the base class builds the dialog. It then records whether the system
 * is in night mode, and that flag drives applyNightModeBackground and NightModeUtils.
 * applyThemeOverlay is static, so other dialogs can layer the overlay theme without an instance.
 * On a configuration change the dialog is torn down and rebuilt from scratch.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.RomUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.NightModeUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public abstract class CustomAlertDialog extends BaseDialog {
    @Override
    public View createContentView(final VivoUpgradeActivityDialog activity) {
        // The inflated view is kept in dialogView as well as returned, because showDialog later
        // passes that field to applyNightModeBackground.
        return dialogView = View.inflate(activity, R.layout.vivo_upgrade_new_dialog_message, null);
    }

    /**
     * Reads the window of the dialog's inner dialog, so it must run only after the dialog has been
     * built; below Android P it does nothing.
     */
    public void applyNightModeBackground(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (UpgradeModleBuilder.getNightMode() != NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
                setNightMode(dialog.getDialog().getWindow().getDecorView(), 0);
            }

            if (!DeviceUtils.isOsVersionSupported() && progressView != null) {
                setNightMode(progressView.getProgressBar(), 0);
            }

            // Color 0 is transparent, so in system auto-reverse mode with night style on, the view
            // shows whatever lies behind it.
            if (nightStyle && view != null && UpgradeModleBuilder.getNightMode() == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
                view.setBackgroundColor(0);
            }
        }
    }

    // Switches to the overlay theme when the theme color is still one of the library defaults.
    public static void applyThemeOverlay() {
        final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }

        final TypedArray typedArray = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        final int defaultColor = activity.getResources().getColor(R.color.vivo_upgrade_579CF8);
        final int translucentColor = activity.getResources().getColor(R.color.vivo_upgrade_E6_579CF8);
        // Falls back to the default color when the theme lacks the attribute, so an unset theme
        // color also gets the overlay.
        final int themeColor = typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color,
                activity.getResources().getColor(R.color.vivo_upgrade_579CF8));
        // The TypedArray is recycled right after the one read it needs.
        typedArray.recycle();
        if (themeColor == defaultColor || themeColor == translucentColor) {
            activity.setTheme(RomUtils.isMonsterUi() ? R.style.vivo_upgrade_monster_ui_theme_overLay :
                    R.style.vivo_upgrade_fos_theme_overLay);
        }
    }

    @Override
    public void showConfigurationChangedView() {
        super.showConfigurationChangedView();
        UpgradeLog.info("CustomAlertDialog", "showConfigurationChangedView");
        // The old dialog is dismissed and cleared before a new one is built; if the activity is
        // gone by now, nothing is rebuilt.
        dismissDialog();
        clearDialog();
        if (VivoUpgradeActivityDialog.getActivity() != null) {
            showDialog();
            updateDialog();
        }
    }

    @Override
    public void showDialog() {
        initStyle();
        // The flag is read after initStyle and before the dialog is built, and
        // applyNightModeBackground below depends on it.
        nightStyle = NightModeUtils.isNightMode();
        super.showDialog();
        applyNightModeBackground(dialogView);
        NightModeUtils.applyNightMode(nightStyle, dialog);
    }

    /**
     * Final and empty, so no subclass can add extra views through this hook.
     */
    @Override
    public final void initExtraViews() {
    }

    public void initStyle() {
        final Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }

        UpgradeLog.debug("CustomAlertDialog", "initStyle");
        // The base theme goes on first and the mode theme is layered over it; auto-reverse mode
        // stacks its theme over the day theme, and any other mode, such as CUSTOM_NIGHT_MODE,
        // keeps only the base theme.
        activity.setTheme(getBaseTheme());
        switch (UpgradeModleBuilder.getNightMode()) {
            case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                activity.setTheme(getDayTheme());
                activity.setTheme(getAutoReverseTheme());
                break;
            case DAY_MODE:
            case NOT_SUPPORT_NIGHT_MODE:
                activity.setTheme(getDayTheme());
                break;
            case NIGHT_MODE:
                activity.setTheme(getNightTheme());
                break;
            default:
                break;
        }
    }
}
