/*
 * Styles the phone upgrade dialog on top of CustomAlertDialog. It picks theme style resources by
 * ROM version and reads button colors and drawables from the upgrade_color attributes of the
 * current dialog activity's theme. It also sets typeface values and works out a dialog width that
 * it passes to adjustDialogHeight. All activity-dependent work goes through the static
 * VivoUpgradeActivityDialog.getActivity(), and each step that needs it is skipped when it returns
 * null. initStyle can swap the activity theme for an overlay, so colors that applyTheme reads
 * later come from whichever theme is active at that point.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class PhoneDialog extends CustomAlertDialog {

    @Override
    public void initView(View view) {
        // The parent setup runs first; the OS 13 night-mode calls below then act on the inherited
        // checkBox, negativeBtn and singleBtn.
        super.initView(view);
        if (RomVersionUtils.isFuntouchOs13()) {
            BaseUpgradeDialog.setNightMode(checkBox, 0);
            BaseUpgradeDialog.setNightMode(negativeBtn.getView(), 1);
            BaseUpgradeDialog.setNightMode(singleBtn.getView(), 1);
        }
    }

    @Override
    public void applyTheme(int type) {
        // Colors are applied before typefaces and before applyThemeColor; applyColors returns
        // early with only a log entry when no activity exists.
        applyColors(type);
        if (RomVersionUtils.isFuntouchOs13()) {
            BaseUpgradeDialog.setTypeface(titleView, 75);
            BaseUpgradeDialog.setTypeface(versionText, 65);
            BaseUpgradeDialog.setTypeface(sizeText, 65);
            BaseUpgradeDialog.setTypeface(patchSizeText, 65);
            BaseUpgradeDialog.setTypeface(errorMessageView, 65);
            BaseUpgradeDialog.setTypeface(progressText, 65);
            // If ModuleBridge has no context, the orientation check is skipped and the portrait
            // values set above stay.
            Context tmpContext = ModuleBridge.getInstance().getContext();
            // Any orientation other than portrait switches the text views to smaller values;
            // errorMessageView ends at 60 here, replacing the 65 set above.
            if (tmpContext != null
                    && tmpContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                BaseUpgradeDialog.setTypeface(descTitleView, 60);
                BaseUpgradeDialog.setTypeface(descText, 55);
                BaseUpgradeDialog.setTypeface(installMessageView, 60);
                BaseUpgradeDialog.setTypeface(errorMessageView, 60);
            }
            BaseUpgradeDialog.setTypeface(positiveBtn.getButtonTextView(), 75);
        } else if (RomVersionUtils.isFuntouchOs12()) {
            BaseUpgradeDialog.setTypeface(titleView, 70);
        }
        // The activity is fetched before applyThemeColor but checked only after it, so
        // applyThemeColor runs even without an activity and only the sizing is skipped.
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        applyThemeColor();
        if (vivoUpgradeActivityDialog == null) {
            return;
        }

        Resources resources = vivoUpgradeActivityDialog.getResources();
        int deviceDimWidth = resources.getDisplayMetrics().widthPixels;
        // Although named minDialogWidth, this dimension works as an upper bound because it goes
        // through Math.min below.
        int minDialogWidth = vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                R.dimen.vivo_upgrade_phone_min_dialog_width);
        // screenWidthDp is converted to pixels with the display density; in split screen it can be
        // narrower than widthPixels.
        int configDimWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                resources.getConfiguration().screenWidthDp, resources.getDisplayMetrics());
        // Takes the smallest of the three widths, e.g. a cap of 1000 px, widthPixels 1080 and 360
        // dp at density 3 (1080 px) gives 1000, while 200 dp in a split window (600 px) gives 600.
        int dialogWidth = Math.min(minDialogWidth, Math.min(deviceDimWidth, configDimWidth));

        adjustDialogHeight(dialogWidth, type);
    }

    @Override
    public int getAutoReverseTheme() {
        // One style is returned regardless of ROM version.
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public int getDayTheme() {
        // The IqooOs11 check comes first, so it wins if several version checks hold; every other
        // case resolves to the os20 day style.
        if (RomVersionUtils.isIqooOs11()) {
            return R.style.vivo_upgrade_os11_day;
        } else if (RomVersionUtils.isFuntouchOs13()) {
            return R.style.vivo_upgrade_os20_day;
        } else {
            return R.style.vivo_upgrade_os20_day;
        }
    }

    @Override
    public int getBaseTheme() {
        // Same ordering as getDayTheme: IqooOs11 gets the os 11 base style, everything else the os
        // 20 one.
        if (RomVersionUtils.isIqooOs11()) {
            return R.style.vivo_upgrade_os_11;
        } else if (RomVersionUtils.isFuntouchOs13()) {
            return R.style.vivo_upgrade_os_20;
        } else {
            return R.style.vivo_upgrade_os_20;
        }
    }

    @Override
    public int getNightTheme() {
        // Night counterpart of getDayTheme, with the same precedence of the IqooOs11 check.
        if (RomVersionUtils.isIqooOs11()) {
            return R.style.vivo_upgrade_os11_night;
        } else if (RomVersionUtils.isFuntouchOs13()) {
            return R.style.vivo_upgrade_os20_night;
        } else {
            return R.style.vivo_upgrade_os20_night;
        }
    }

    /**
     * Applies the OS 2.0 overlay theme when the theme color is one of the default colors.
     */
    @Override
    public void initStyle() {
        // The parent style is set first; the overlay logic below only runs on OS 13 with a live
        // activity.
        super.initStyle();
        if (!(RomVersionUtils.isFuntouchOs13())) {
            return;
        }
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        TypedArray attrArray = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int vivoUpgrade579CF8 = activity.getResources().getColor(R.color.vivo_upgrade_579CF8);
        int vivoUpgradeE6579CF8 = activity.getResources().getColor(R.color.vivo_upgrade_E6_579CF8);
        // When the theme lacks the attribute, the fallback is the first default color, so an unset
        // theme color also triggers the overlay.
        int themeColor = attrArray.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color,
                activity.getResources().getColor(R.color.vivo_upgrade_579CF8));
        // The TypedArray is recycled before setTheme, since the colors have already been copied
        // into ints.
        attrArray.recycle();
        // This is an exact ARGB int comparison; a user theme color differing from both defaults
        // leaves the activity theme as it was.
        if (themeColor == vivoUpgrade579CF8 || themeColor == vivoUpgradeE6579CF8) {
            activity.setTheme(R.style.vivo_upgrade_os20_theme_overLay);
            // After the base overlay, the night or day variant is chosen from the builder's night
            // mode; any other mode value keeps only the base overlay.
            switch (UpgradeModleBuilder.getNightMode()) {
                case NIGHT_MODE:
                    activity.setTheme(R.style.vivo_upgrade_os20_theme_overLay_night);
                    break;
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    activity.setTheme(R.style.vivo_upgrade_os20_theme_overLay_day);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * if user setting color, apply that
     */
    private void applyColors(int style) {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            UpgradeLog.info("PhoneDialog", "vivoUpgradeActivityDialog is null");
            return;
        }
        // Every attribute is read before recycle; where the theme omits one, the fallback is
        // transparent for the single button background, and a resource color or integer for the
        // rest.
        TypedArray attrArray = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int singleTheme = attrArray.getColor(
                R.styleable.upgrade_color_vivo_upgrade_single_btn_bg_color,
                activity.getResources().getColor(android.R.color.transparent));
        int mNegativeTextColor = attrArray
                .getColor(
                        R.styleable.upgrade_color_vivo_upgrade_negative_btn_text_color,
                        activity.getResources().getColor(R.color.vivo_upgrade_os20_negative_btn_text_color_night));
        int mPositiveTextColor = attrArray
                .getColor(
                        R.styleable.upgrade_color_vivo_upgrade_positive_btn_text_color,
                        activity.getResources().getColor(R.color.vivo_upgrade_os11_positive_btn_text_color_night));
        // getDrawable gives null when the theme does not set this attribute, which the null check
        // in case 2 relies on.
        Drawable negativeBtnBg = attrArray.getDrawable(
                R.styleable.upgrade_color_vivo_upgrade_negative_btn_bg);
        int negativeDrawableAlpha = attrArray
                .getInteger(
                        R.styleable.upgrade_color_vivo_upgrade_os11_negative_btn_bg_alpha,
                        activity.getResources().getInteger(R.integer.vivo_upgrade_default_alpha));
        attrArray.recycle();
        // Only styles 1 and 2 change anything; any other value leaves the buttons untouched.
        switch (style) {
            case 1:
                // In style 1 the single and negative buttons take the global theme color as text;
                // OS 13 uses draw type 1 instead of a flat background color.
                int defaultThemeColor = BaseUpgradeDialog.getThemeColor();
                if (RomVersionUtils.isFuntouchOs13()) {
                    negativeBtn.setDrawType(1);
                    singleBtn.setDrawType(1);
                } else {
                    singleBtn.getView().setBackgroundColor(singleTheme);
                    negativeBtn.getView().setBackgroundColor(singleTheme);
                }
                singleBtn.setTextColor(defaultThemeColor);
                negativeBtn.setTextColor(defaultThemeColor);
                break;
            case 2:
                if (RomVersionUtils.isFuntouchOs13()) {
                    positiveBtn.setDrawType(2);
                    negativeBtn.setDrawType(1);
                    singleBtn.setDrawType(1);
                    // In style 2 on OS 13 the positive button gets draw type 2 and the theme color
                    // as text, and the color is set again 100 ms later through the button view's
                    // handler, so it is what remains after anything that changes it in that
                    // window.
                    final int DEFAULT_USER_THME_COLOR = BaseUpgradeDialog.getThemeColor();
                    positiveBtn.setTextColor(DEFAULT_USER_THME_COLOR);
                    positiveBtn.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PhoneDialog.this.positiveBtn.setTextColor(DEFAULT_USER_THME_COLOR);
                        }
                    }, 100);
                } else {
                    singleBtn.getView().setBackgroundColor(singleTheme);
                    negativeBtn.getView().setBackgroundColor(singleTheme);
                    // When the theme supplies a negative button drawable, it replaces the flat
                    // color just set on both buttons, with the theme's alpha applied to it.
                    if (negativeBtnBg != null) {
                        singleBtn.getView().setBackgroundDrawable(negativeBtnBg);
                        negativeBtnBg.setAlpha(negativeDrawableAlpha);
                        negativeBtn.getView().setBackgroundDrawable(negativeBtnBg);
                    }
                    positiveBtn.setTextColor(mPositiveTextColor);
                }
                // On both OS branches of style 2, the secondary buttons end up with the negative
                // text color.
                singleBtn.setTextColor(mNegativeTextColor);
                negativeBtn.setTextColor(mNegativeTextColor);
                break;
        }
    }
}
