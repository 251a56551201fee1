/*
 * Supplies the fixed theme resources that CustomAlertDialog.initStyle applies, adds the theme
 * overlay after them, and caps the dialog width before passing it on to adjustDialogHeight.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.content.res.Resources;
import android.util.TypedValue;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public class StyledAlertDialog extends CustomAlertDialog {
    @Override
    public final int getAutoReverseTheme() {
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public final int getDayTheme() {
        return R.style.vivo_upgrade_normal_day;
    }

    @Override
    public final int getBaseTheme() {
        return R.style.vivo_upgrade_normal;
    }

    @Override
    public final int getNightTheme() {
        return R.style.vivo_upgrade_normal_night;
    }

    @Override
    public void initStyle() {
        super.initStyle();
        // Runs after super.initStyle so the overlay check reads the color from the mode theme just
        // set.
        applyThemeOverlay();
    }

    // Width is the smallest of the phone dialog width, the screen width in pixels and the configured screen width.
    @Override
    public final void applyTheme(int height) {
        final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }

        final Resources resources = activity.getResources();
        final int minDialogWidth = activity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_phone_min_dialog_width);
        final int screenWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getConfiguration().screenWidthDp,
                resources.getDisplayMetrics());
        // Example: a dimension of 1000 px and a screen 1080 px wide (360 dp at density 3) give
        // min(1000, min(1080, 1080)) = 1000.
        final int width = Math.min(minDialogWidth, Math.min(resources.getDisplayMetrics().widthPixels, screenWidth));
        adjustDialogHeight(width, height);
    }
}
