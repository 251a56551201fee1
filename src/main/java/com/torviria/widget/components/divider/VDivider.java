/*
 * Draws a divider as a plain View whose whole area is its background, with defaults taken from a
 * style chosen by the ROM version check. The constructor reads color, thickness and orientation
 * from attributes, then refreshBackground picks the fill. That fill is, in order, a global
 * drawable resource when one resolves, else a color set through setDividerColor, else the system
 * color helper when the color equals either built-in default, else the attribute color. onMeasure
 * forces the thickness across the short axis. Configuration and visibility changes re-run
 * refreshBackground so the fill tracks UI-mode switches.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.widget.components.R;

import callbacks.ViewCallback;

import common.CommonUtils;

import display.DeviceUtils;

import viewutils.ViewModeHelper;

public class VDivider extends View {
    public final Context context;
    /**
     * Passed to the system color helper on the default-color path; setFollowColor re-runs
     * refreshBackground so a change shows at once.
     */
    public boolean followColor;
    public int dividerColor;
    public int dividerHeight;
    /**
     * A value of 0 counts as "not set" in refreshBackground, so a fully transparent black override
     * cannot be chosen this way.
     */
    public int customBackgroundColor;
    /**
     * 0 lays the divider out horizontally; any other value is treated as vertical by onMeasure.
     */
    public int orientation;
    /**
     * When nonzero it wins over every color field in refreshBackground.
     */
    public int backgroundResId;
    public boolean isRom13;
    /**
     * Compared against each new configuration so colors are reloaded only when uiMode really
     * changes.
     */
    public int lastUiMode;
    /**
     * Together with dividerColorResId, this records where the color came from, so
     * onConfigurationChanged can re-resolve it after a UI-mode switch.
     */
    private boolean hasDividerColorAttr;
    private int dividerColorResId;

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        backgroundResId = 0;
        followColor = true;
        isRom13 = false;
        VLogUtils.log("vcomponents_5.0.1.1", "new instance");
        ViewModeHelper.applyMode(0, this);
        // Captured early so the first configuration change has a baseline to compare against.
        lastUiMode = getResources().getConfiguration().uiMode;
        this.context = context;
        isRom13 = CommonUtils.isLegacyRom(CommonUtils.getRomVersion(context));
        // Values in attrs override the chosen default style; the style itself depends on isRom13.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0, isRom13 ? R.style.VDivider_Default : R.style.VDivider_Default_ROM15);
        dividerColor = typedArray.getColor(R.styleable.VDivider_dividerColor, context.getResources().getColor(isRom13 ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
        hasDividerColorAttr = typedArray.hasValue(R.styleable.VDivider_dividerColor);
        // Stays 0 when the attribute holds a literal color rather than a reference; such a color
        // is then never reloaded on mode changes.
        dividerColorResId = typedArray.getResourceId(R.styleable.VDivider_dividerColor, 0);
        dividerHeight = typedArray.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, context.getResources().getDimensionPixelSize(isRom13 ? R.dimen.torviria_divider_default_height_rom13_0 : R.dimen.torviria_divider_default_height_rom15_0));
        orientation = typedArray.getInt(R.styleable.VDivider_android_orientation, 0);
        typedArray.recycle();
        // A result of 0 leaves the color branches of refreshBackground in charge.
        backgroundResId = ResourceUtils.getGlobalIdentifier(context, 0, ResourceUtils.isGlobalTheme(context), "vigour_linear_view_divider_light", "drawable", "vivo");
        refreshBackground();
        VersionUtils.setComponentVersion(VDivider.this, "5.0.1.1");
    }

    public final void refreshBackground() {
        if (backgroundResId != 0) {
            setBackground(DeviceUtils.getDrawable(getContext(), backgroundResId));
        } else if (customBackgroundColor != 0) {
            setBackgroundColor(customBackgroundColor);
        } else {
            // Both defaults are checked whatever isRom13 is, so either built-in color hands
            // control to the system color helper.
            if (dividerColor == context.getResources().getColor(R.color.torviria_divider_default_rom13_0) || dividerColor == context.getResources().getColor(R.color.torviria_divider_default_rom15_0)) {
                // default divider color: let the system color settings decide
                SystemColorUtils.applySystemColor(getContext(), followColor, new ViewCallback(0, this), 0);
            } else {
                setBackgroundColor(dividerColor);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (lastUiMode != newConfig.uiMode) {
            lastUiMode = newConfig.uiMode;
            // A referenced color is re-read from resources so it picks up the new night or day
            // value.
            if (dividerColorResId != 0) {
                dividerColor = context.getResources().getColor(dividerColorResId);
            } else if (!hasDividerColorAttr) {
                // With null attrs and no style resource, only the theme is consulted, falling back
                // to the version-specific default color.
                TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDivider, 0, 0);
                dividerColor = typedArray.getColor(R.styleable.VDivider_dividerColor, context.getResources().getColor(isRom13 ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
                typedArray.recycle();
            }
        }
        // Runs on every configuration change, even when uiMode is unchanged, so the fill is always
        // re-applied.
        refreshBackground();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size from super.onMeasure is overwritten; e.g. a 1080 px width spec with
        // dividerHeight 2 gives 1080x2, while vertical mode gives 2 by the height spec.
        if (orientation == 0) { // horizontal
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
        } else { // vertical
            setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            refreshBackground();
        }
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
        refreshBackground();
    }

    public void setDividerHeight(int dividerHeight) {
        // An equal value returns early to avoid a needless layout pass.
        if (this.dividerHeight == dividerHeight) return;
        this.dividerHeight = dividerHeight;
        requestLayout();
    }

    public void setDividerColor(int dividerColor) {
        // Writes customBackgroundColor, not dividerColor, so later refreshes keep this color as
        // long as backgroundResId is 0.
        if (this.customBackgroundColor == dividerColor) return;
        this.customBackgroundColor = dividerColor;
        setBackgroundColor(dividerColor);
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        requestLayout();
    }
}
