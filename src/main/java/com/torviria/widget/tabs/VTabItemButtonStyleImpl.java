/*
 * Shows a tab as a filled button whose fill and text colours swap between a selected pair and an
 * unselected pair. The constructor resolves both pairs from resources, switching to another colour
 * source when a global theme is applied. It then applies the pair matching the current selected
 * state, along with size, padding and accessibility settings. setSelected later switches pairs
 * through setSelectedStyle and setUnselectedStyle and sets the font weight. setColors only
 * overwrites the stored fills, which show once the style is reapplied, and many indicator and icon
 * methods of TabIndicatorView do nothing here.
 */
package com.torviria.widget.tabs;

import app.resources.ResUtils;
import app.resources.DeviceUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.MoveBoolButtonStatus;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

import app.tabs.TabIndicatorView;

import device.CoroutineLauncher;

import skill.client.ReflectionUtils;

public class VTabItemButtonStyleImpl extends VButton implements TabIndicatorView {
    /**
     * Replaced in the constructor by a mapped context when no global theme is applied; every
     * resource below is read through it.
     */
    public Context context;
    public final TextView textView;
    /**
     * themeColor and textColor are the selected and unselected text colours; alphaColor and
     * fillColor are the selected and unselected fill colours.
     */
    public int themeColor;
    public int alphaColor;
    public int fillColor;
    public int textColor;
    /**
     * Pixel size last passed to h, taken either from resources or from setIndicatorPosition.
     */
    public float textSize;

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.VTabItem_Button_Style);
        this.context = context;
        // Without a global theme, resources come from the context returned by
        // ResMapManager.byRomVer.
        if (!CameraState.isGlobalThemeApplied(this.context)) {
            this.context = ResMapManager.byRomVer(this.context);
        }
        Context context1 = this.context;
        textView = getButtonTextView();
        textColor = ResUtils.getColor2(context1, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        themeColor = MoveBoolButtonStatus.getThemeColor(context1);
        fillColor = ResUtils.getColor2(context1, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        // The default selected fill is the theme colour at 15% alpha.
        alphaColor = FontScaleUtils.withAlpha(0.15f, themeColor);
        // With a global theme applied, all four colours are replaced, and the fill-alpha-blue text
        // colour decides which set is used.
        if (CameraState.isGlobalThemeApplied(context1)) {
            themeColor = ResUtils.getColor2(context1, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_text_color_rom13_0);
            // When that colour equals this fixed value, the text colours come from system
            // resources looked up by name, and each fill becomes the matching text colour at 20%
            // alpha.
            if (themeColor == Color.parseColor("#579CF8")) {
                themeColor = ResUtils.getColor2(context1, CameraState.getIdentifier(context1, "title_btn_text_defualt_normal_light", "color", "vivo"));
                textColor = ResUtils.getColor2(context1, CameraState.getIdentifier(context1, "text_menu_color", "color", "vivo"));
                alphaColor = FontScaleUtils.withAlpha(0.2f, themeColor);
                fillColor = FontScaleUtils.withAlpha(0.2f, textColor);
            } else {
                // Otherwise the gray and blue rom13 colours of the button widget are used.
                textColor = ResUtils.getColor2(context1, com.torviria.widget.button.R.color.torviria_button_fill_gray_text_color_rom13_0);
                fillColor = ResUtils.getColor2(context1, com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                alphaColor = ResUtils.getColor2(context1, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_color_rom13_0);
            }
        }
        textSize = ResUtils.getDimensionPixelSize2(context1, R.dimen.torviria_vtablayout_button_item_normal_text_size);
        //默认：颜色、字体大小、最小宽度、最小高度、内边距
        // The colour shown matches the current selected state, so a tab built while selected is
        // filled correctly.
        setFillColor(isSelected() ? alphaColor : fillColor);
        setTextColor(isSelected() ? themeColor : textColor);
        setMinWidth(ResUtils.getDimensionPixelSize2(context1, CoroutineLauncher.hasFeature("tablet") ? R.dimen.torviria_vtablayout_button_item_pad_min_width : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(ResUtils.getDimensionPixelSize2(context1, R.dimen.torviria_vtablayout_button_item_min_height_rom16_0));
        // The button does not take clicks itself.
        setClickable(false);

        int paddingStartEnd = ResUtils.getDimensionPixelSize2(context1, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // In either layout direction, the start/end padding is set and top and bottom keep their
        // current values.
        if (DeviceUtils2.isLayoutRtl(context1)) {
            setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        } else {
            setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        }
        h(0, textSize);
        // Hidden from accessibility services together with its text view, so neither is announced
        // on its own.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The layout-area, light-effect and indicator setters have no effect on this button style.
     */
    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
    }

    @Override
    public void setLightEffectEnable(boolean enable) {
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    @Override
    public void setAnimationDuration(int duration) {
    }

    @Override
    public ImageView getIconView() {
        // No icon view exists, so callers get null.
        return null;
    }

    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    public void setLineWidth(int width) {
    }

    @Override
    public final void setIndicatorPosition(float position, float indicatorDp) {
        // The value is kept as textSize and passed to h, the same way the constructor passes the
        // resource text size.
        textSize = position;
        h(0, position);
    }

    @Override
    public final void setIndicatorVisible(boolean visible) {
    }

    @Override
    public void setColors(ColorStateList colorStateList) {
        // Only the stored fills change; the visible fill updates on the next setSelected call. A
        // state missing from the list falls back to the text view's current colour.
        VTabItemButtonStyleImpl.this.fillColor = colorStateList.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        VTabItemButtonStyleImpl.this.alphaColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
    }

    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        super.setFollowNightSystemColor(followNightSystemColor);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        super.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setSelected(boolean selected) {
        // Font weight depends on the isVos7 branch, 600 and 400 there and 70 and 60 otherwise,
        // with the selected value the larger one in both.
        if (ReflectionUtils.isVos7()) {
            if (selected) {
                setFontWeight(600);
                setSelectedStyle();
            } else {
                setFontWeight(400);
                setUnselectedStyle();
            }
        } else {
            if (selected) {
                setFontWeight(70);
                setSelectedStyle();
            } else {
                setFontWeight(60);
                setUnselectedStyle();
            }
        }
        // Called last so the View's selected state changes only after the style is updated.
        super.setSelected(selected);
    }

    /** A selected tab is filled with the theme colour at low alpha under theme-coloured text. */
    public final void setSelectedStyle() {
        setFillColor(alphaColor);
        setTextColor(themeColor);
    }

    /**
     * Restores the unselected pair resolved in the constructor or set through setColors.
     */
    public final void setUnselectedStyle() {
        setFillColor(fillColor);
        setTextColor(textColor);
    }

    @Override
    public void setAnimType(int type) {
    }
}
