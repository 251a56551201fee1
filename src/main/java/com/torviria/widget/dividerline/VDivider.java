/*
 * Draws a divider whose default thickness and color are chosen by system type, ROM or OS version
 * and device form factor, with XML attributes overriding them. Orientation decides which measured
 * side equals dividerHeight, while the other side takes the full spec size. Color state flows
 * through refreshDivider, which runs at construction, from the color setters, on a uiMode change
 * and whenever the view becomes visible. The height and orientation setters only request a new
 * layout. The view also applies grid attributes at construction and reports its grid state.
 */
package com.torviria.widget.dividerline;

import widget.tint.ColorApplier;

import skill.client.ReflectionUtils;

import app.resources.DeviceUtils2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import dalromex.ResponsiveState;
import dalromex.DalroMexProvider;

import app.grid.GridManager;

import coroutine.CoroutineLauncher;

import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MoveBoolButtonStatus;

/**
 * A view that draws a horizontal or vertical divider.
 */
public class VDivider extends View implements DalroMexProvider {
    public final Context context;
    public final float romVersion;
    public final boolean isDarkMode;
    /**
     * The uiMode seen last; onConfigurationChanged reloads defaults only when the new one differs.
     */
    public int lastUiMode;
    /**
     * The last color resource id passed to setDividerColors, compared as an id rather than as a
     * resolved color.
     */
    public int lastDividerColor;
    /**
     * 0 is horizontal; any other value lays the divider out vertically.
     */
    public int orientation;
    /**
     * Thickness in pixels that onMeasure uses for the narrow side.
     */
    public int dividerHeight;
    public int dividerColor;
    public int defaultHeight;
    public int defaultColor;
    public boolean isVOS = false;
    public boolean followColor = true;
    public int lightDrawableId = 0;
    /**
     * Set when XML supplies dividerColor, so that a uiMode reload keeps that color in
     * defaultColor.
     */
    private boolean hasXmlColor = false;

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs,
                    int defStyleAttr) {
        // defStyleAttr is accepted but 0 is passed to the superclass.
        super(context, attrs,0);
        ReflectionUtils.markView(0, this);
        this.context = context;
        isVOS = ReflectionUtils.isVOS();
        romVersion = DeviceUtils2.getRomVersion(context);
        lastUiMode = getResources().getConfiguration().uiMode;
        isDarkMode = CameraState.isThemeApplied(context);
        lightDrawableId = CameraState.resolveThemeRes(context, 0, isDarkMode, "vigour_linear_view_divider_light", "drawable", "vivo");
        // Defaults load before the attributes are read so that XML values override them.
        // dividerHeight starts at the default and changes only if XML sets dividerHeight.
        loadDefaultStyle();
        dividerHeight = defaultHeight;
        orientation = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0, 0);
        if (a.hasValue(R.styleable.VDivider_dividerColor)) {
            hasXmlColor = true;
            // The XML color replaces defaultColor, not dividerColor.
            defaultColor = a.getColor(R.styleable.VDivider_dividerColor,
                defaultColor);
        }
        if (a.hasValue(R.styleable.VDivider_dividerHeight)) {
            defaultHeight = dividerHeight = a.getDimensionPixelSize(
                R.styleable.VDivider_dividerHeight, defaultHeight);
        }
        if (a.hasValue(R.styleable.VDivider_android_orientation)) {
            orientation = a.getInt(
                R.styleable.VDivider_android_orientation, 0);
        }
        a.recycle();
        // Color is refreshed only after all attributes are applied.
        refreshDivider();
        LogUtils.debug("VDivider", "6.0.0.2" + "mIsVOS=" + isVOS + " mRomVersion=" + romVersion);
        VersionUtils.setVersionTag(this, "6.0.0.2", true);
        GridManager.getInstance().applyGridAttributes(getView(), attrs, 0, 0);
    }

    /**
     * Outside VOS, ROM 15 and later use rom15 resources and earlier versions use rom13. A foldable
     * height then overrides a tablet height, because foldable is checked first. For example, ROM
     * 14.0 on a tablet that is not foldable gets the rom13 color and the pad_rom13 height. Under
     * VOS, VOS 7 is checked first, then a VOS system at OS 5.0 or above gets vos6 resources, and
     * anything else gets vos5.
     */
    public final void loadDefaultStyle() {
        if (!isVOS) {
            if (romVersion >= 15.0f) {
                defaultColor = context.getResources().getColor(
                    R.color.torviria_divider_default_rom15_0);
                defaultHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_divider_default_height_rom15_0);
                if (CoroutineLauncher.isSupported("foldable")) {
                    defaultHeight = context.getResources().getDimensionPixelSize(
                        R.dimen.torviria_vdividerline_height_fold_rom15_0);
                } else if (CoroutineLauncher.isSupported("tablet")) {
                    defaultHeight = context.getResources().getDimensionPixelSize(
                        R.dimen.torviria_vdividerline_height_pad_rom15_0);
                }
            } else {
                defaultColor = context.getResources().getColor(
                    R.color.torviria_divider_default_rom13_0);
                defaultHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_divider_default_height_rom13_0);
                if (CoroutineLauncher.isSupported("foldable")) {
                    defaultHeight = context.getResources().getDimensionPixelSize(
                        R.dimen.torviria_vdividerline_height_fold_rom13_0);
                } else if (CoroutineLauncher.isSupported("tablet")) {
                    defaultHeight = context.getResources().getDimensionPixelSize(
                        R.dimen.torviria_vdividerline_height_pad_rom13_0);
                }
            }
        } else {
            if (DeviceUtils2.isVos7(context)) {
                defaultColor = context.getResources().getColor(
                    R.color.torviria_divider_default_rom15_0);
                // VOS 7 pairs the rom15 color with its own height.
                defaultHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_divider_default_height_vos7_0);
            } else if ((DeviceUtils2.isVosSystem(context) && DeviceUtils2.getOsVersion(context) >= 5.0f)) {
                defaultColor = context.getResources().getColor(
                    R.color.torviria_divider_default_vos6_0);
                defaultHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_divider_default_height_vos6_0);
            } else {
                defaultColor = context.getResources().getColor(
                    R.color.torviria_divider_default_vos5_0);
                defaultHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_divider_default_height_vos5_0);
            }
        }
    }

    public final void refreshDivider() {
        // Each refresh hands followColor and a color applier bound to this view to the helper.
        MoveBoolButtonStatus.apply(context, followColor, new ColorApplier(1, this), 0);
    }

    /**
     * 设置分割线的颜色，已废弃
     * 请使用{@link #setDividerColors(int...)}
     *
     * @param color 自定义分割线的颜色值
     */
    @Deprecated
    public void setDividerColor(int color) {
        // Refreshes only when the value changes.
        if (dividerColor != color) {
            dividerColor = color;
            refreshDivider();
        }
    }

    /**
     * 设置分割线的颜色，取第一个颜色资源
     * @param colorName 颜色资源id
     */
    public void setDividerColors(int... colorName){
        // An empty call does nothing, and colors after the first are ignored; for example, (a, b)
        // applies only a.
        if (colorName.length < 1){
            return;
        }
        // The id is compared, so passing the same resource again does not resolve it afresh, even
        // after a theme change.
        if (lastDividerColor != colorName[0]) {
            lastDividerColor = colorName[0];
            dividerColor = context.getResources().getColor(colorName[0]);
            refreshDivider();
        }
    }

    /**
     * 设置分割线的颜色是否跟随颜色变化
     * @param followColor 是否跟随
     */
    public void setFollowColor(boolean followColor) {
        // Refreshes on every call, even when the value is unchanged.
        this.followColor = followColor;
        refreshDivider();
    }

    /**
     * 设置分割线的高度
     * @param dividerHeight 分割线的高度
     */
    public void setDividerHeight(int dividerHeight) {
        if (this.dividerHeight != dividerHeight) {
            this.dividerHeight = dividerHeight;
            // Thickness affects only measurement, so no color refresh is needed.
            requestLayout();
        }
    }

    /**
     *
     * @param orientation 0 for horizontal, any other value for vertical
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only uiMode changes, such as switching night mode, trigger a reload; other configuration
        // changes are ignored.
        if (lastUiMode != newConfig.uiMode) {
            lastUiMode = newConfig.uiMode;
            // The current color is saved because loadDefaultStyle overwrites it. defaultHeight is
            // reloaded too, but dividerHeight is left as it was.
            int xmlColor = defaultColor;
            loadDefaultStyle();
            if (hasXmlColor) {
                defaultColor = xmlColor;
            }
            refreshDivider();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == 0) {
            // The spec size is used whatever its mode, and padding is ignored. For example, a
            // 1080-pixel width spec with dividerHeight 2 measures as 1080 by 2.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                dividerHeight);
        } else {
            setMeasuredDimension(dividerHeight,
                MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Color is reapplied each time the view becomes visible; other visibility values do
        // nothing.
        if (visibility == VISIBLE) {
            refreshDivider();
        }
    }

    @Override
    public ResponsiveState getDalroMex() {
        // Grid state is looked up for the view that getView returns, which is this divider.
        return GridManager.getInstance().getViewState(getView());
    }

    public View getView() {
        return this;
    }
}
