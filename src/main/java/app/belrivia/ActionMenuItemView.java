/*
 * Draws one toolbar menu entry as an icon or as text, optionally over a stroke or solid
 * background, with the look chosen by the integer menuViewUIMode and tested through the
 * VToolbarUtils.isUIMode predicates. The constructor reads style attributes and sizes;
 * setCurMenuViewUIMode then sets padding and background, and setIcon with updateIconBounds sizes
 * the icon. onMeasure computes a content-based width, caps it against the toolbar width, and then
 * places iconRect and backgroundRect, which draw uses to paint the background, then the icon, then
 * the text. For toolbar collapse, prepareCollapsing fills the shared collapsingItem and
 * updateCollapseOffset turns its interpolated values into scale matrices. Every colour entry point
 * ends in the same icon, text and background colour setters, and the visibility callbacks keep
 * realVisible current so an animatable icon runs only while the view is shown.
 */
package app.belrivia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;


import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import collections.ArrayUtils;
import font.FontSymbolHelper;
import skill.client.ReflectionUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.Arrays;

/**
 * 工具栏菜单项视图：按菜单显示模式绘制图标和底色背景，并随工具栏收起/展开做缩放。
 */
public final class ActionMenuItemView extends FontLimitedTextView implements VThemeIconUtils.ISystemColorRom14, CollapseStateListener {
    /**
     * Cached parent toolbar, filled lazily by getVToolBar when menuView's parent is a VToolbar; it
     * stays null otherwise, and several calls read it directly.
     */
    public VToolbar toolbar;
    /**
     * Built once from getMenuTintForBlueMode and reused both to create the stroke and solid
     * backgrounds and to tint them in setViewDefaultColor.
     */
    public ColorStateList blueModeTint;
    /**
     * When true, setTextColorByFollowSystemColor ignores the item's own text tint list and applies
     * the mode colours instead.
     */
    public boolean customTintFollowSystem;
    /**
     * Icon painted by draw at iconRect; this view is its drawable callback while it is installed,
     * and setIcon or updateIconBounds replace or clear it.
     */
    public Drawable icon;
    /**
     * Pixel size of the icon bounds, copied from the rect in updateIconBounds; while either value
     * is 0, draw skips the icon.
     */
    public int iconWidth;
    public int iconHeight;
    /**
     * The background currently painted behind the content: strokeBackground, solidBackground or
     * null, switched only through setUIModeBackground.
     */
    public Drawable uiModeBackground;
    /**
     * Created the first time a stroke mode is entered and kept, so switching modes back and forth
     * reuses the same drawable.
     */
    public GradientDrawable strokeBackground;
    public GradientDrawable solidBackground;
    /**
     * Colour resource ids read in loadStyleAttributes: icon and text colours for modes without
     * background, and text and icon colours for the solid background mode.
     */
    public int iconColorResId;
    public int textColorResId;
    public int solidTextColorResId;
    public int solidIconColorResId;
    /**
     * Integer.MAX_VALUE means no custom icon size; isUseCustomIconSize tests for exactly this
     * value, and setMenuCustomIconSize replaces it.
     */
    public int customIconSize = Integer.MAX_VALUE;
    /**
     * Both matrices stay null until the first updateCollapseOffset, and draw applies them only
     * when non-null and collapsingItem.scaleEnabled is true.
     */
    public Matrix iconMatrix = null;
    public Matrix backgroundMatrix = null;
    /**
     * Icon position in view coordinates, recomputed at the end of every onMeasure; it is an empty
     * rect in text modes.
     */
    public final Rect iconRect = new Rect();
    public final Rect backgroundRect = new Rect();
    /**
     * Base menu padding; setMenuCustomIconSize widens or narrows its left and right sides, and
     * onMeasure adds it to the content width.
     */
    public final Rect paddingRect = new Rect();
    /**
     * Gap between the background edge and the icon or text for the current mode, recomputed
     * whenever the mode changes.
     */
    public final Rect backgroundPaddingRect = new Rect();
    /**
     * Starts at 0; setCurMenuViewUIMode ignores a call that passes the current value, so padding
     * and background are only set up when the mode actually changes.
     */
    public int menuViewUIMode = 0;
    /**
     * Shared collapse state: MarqueeLayout and the collapse callbacks read it, and its view field
     * points back to this view.
     */
    public final CollapsingItem collapsingItem = new CollapsingItem();
    public boolean attached = false;
    /**
     * Starts at 8, the value of View.GONE; it holds whichever of setVisibility,
     * onVisibilityChanged or onWindowVisibilityChanged reported last.
     */
    public int currentVisibility = 8;
    /**
     * Cached value of attached && currentVisibility == VISIBLE; checkRealVisiable acts on the icon
     * only when this value flips.
     */
    public boolean realVisible = false;
    /**
     * Gate for starting and stopping an Animatable icon in checkRealVisiable; stopIconAnimation
     * clears it.
     */
    public boolean iconAnimationEnabled = false;
    public final ToolbarMenuItem itemData;
    public final Context context;
    public final VToolbar menuView;
    public final float romVersion;
    public final boolean globalThemeEnabled;
    /**
     * Night bits of the configuration uiMode at the last check, compared in onConfigurationChanged
     * to detect a day/night switch.
     */
    public int nightModeFlags;
    /**
     * Minimum touch size from the ROM tables; the larger of the two also becomes maxIconSize.
     */
    public final int minWidthPx;
    public final int minHeightPx;
    public final int maxIconSize;
    /**
     * Icon sizes for portrait, landscape and modes that draw a background behind the icon, in that
     * order from one table lookup.
     */
    public final int portraitIconSize;
    public final int landscapeIconSize;
    public final int bgIconSize;

    public ActionMenuItemView(Context context, VToolbar menuView, ToolbarMenuItem itemData) {
        super(context, null, R.attr.vActionButtonStyle, 0);
        this.itemData = itemData;
        this.context = context;
        this.menuView = menuView;
        this.romVersion = this.menuView.getRomVersion();
        this.globalThemeEnabled = com.torviria.core.utils.GlobalThemeRes.isThemePresent(context);
        // 48 is 0x30, Configuration.UI_MODE_NIGHT_MASK, so only the night-mode bits are kept, for
        // example UI_MODE_NIGHT_YES (0x20).
        this.nightModeFlags = this.getResources().getConfiguration().uiMode & 48;
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        // Passing a non-null array means loadStyleAttributes neither recycles it nor refreshes
        // colours, so it is recycled below once construction is done; its getVToolBar calls also
        // fill the toolbar field that the later lookups read directly.
        this.loadStyleAttributes(array, false);
        int[] minWidthHeight = VToolbarUtils.romMergeMenuItemView_MinWidthHeightPx(this.romVersion, this.context);
        this.minWidthPx = minWidthHeight[0];
        this.minHeightPx = minWidthHeight[1];
        this.setMinWidth(this.minWidthPx);
        this.setMinHeight(this.minHeightPx);
        // Upper bound for setMenuCustomIconSize; for example, a 48 x 40 minimum gives a cap of 48.
        this.maxIconSize = Math.max(this.minWidthPx, this.minHeightPx);
        int[] iconSizes = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(this.toolbar);
        this.portraitIconSize = iconSizes[0];
        this.landscapeIconSize = iconSizes[1];
        this.bgIconSize = iconSizes[2];
        // Background padding for the starting mode 0; setCurMenuViewUIMode recomputes it for every
        // later mode.
        this.backgroundPaddingRect.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(this.getVToolBar(), this.menuViewUIMode));
        this.paddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx(this.getVToolBar()));
        array.recycle();
        this.setLineSpacing(VToolbarUtils.romMergeMenuView_lineSpace(this.getVToolBar()), 1.0F);
        this.setIncludeFontPadding(false);
        VToolbarUtils.romMergeTextSize_menuItemTitle(this, this.toolbar);
        VToolbarUtils.romMergeMenuView_canMarqueen(this.toolbar, this, VToolbarUtils.MARQUEEN_LOOPERCOUNT);
        this.setFontLimitedLevel(VToolbarUtils.romMergeFontScalLevel_MenuView(this.toolbar));
        VToolbarUtils.romMergeTextWeight_MenuText(this);
        this.setVerticalScrollBarEnabled(false);
        // Must be set before the romMerge calls below fill the item, and updateCollapseOffset does
        // nothing while item.view is null.
        this.collapsingItem.view = this;
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_iconSize(this.toolbar, this.collapsingItem);
        // Symbol font sizes are loaded only when the device supports the symbol font and no global
        // theme is present; onConfigurationChanged repeats the same check.
        if (DeviceUtils2.supportsSymbolFont(context) && !com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)) {
            VToolbarUtils.romMergeExpandedCollapsed_menuItemView_symbolFontSize(this.toolbar, this.collapsingItem);
        }
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_textSize(this.toolbar, this.collapsingItem);
        com.torviria.core.utils.DebugMarks.logVersion(this, "6.0.1.8", true);
        // With saving disabled, the view keeps no instance state of its own across save and
        // restore.
        this.setSaveEnabled(false);
        // First colour pass, after every colour resource id and size has been loaded.
        VToolbarUtils.refreshSystemColor(context, this.getVToolBar(), this);

        ReflectionUtils.setViewMode(0, this);
    }

    /**
     * Centres the icon in the measured size, for example a 56 x 48 view with a 24 x 24 icon gives
     * (16, 12, 40, 36); it must run after setMeasuredDimension, which is why onMeasure calls it
     * last.
     */
    private void getIcon_canvasRect() {
        if (!VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
            iconRect.set(0, 0, 0, 0);
            return;
        }

        int rectXFill = this.getMeasuredWidth();
        int rectYFill = this.getMeasuredHeight();
        int measuredRectX = this.iconWidth;
        int measuredRectY = this.iconHeight;
        int rectX = (rectXFill - measuredRectX) / 2;
        int rectY = (rectYFill - measuredRectY) / 2;
        this.iconRect.set(rectX, rectY, rectX + measuredRectX, rectY + measuredRectY);
    }

    /**
     * Unscaled icon size from the current bounds, used by onMeasure so that the collapse matrix
     * does not change the layout width.
     */
    private int[] getMatrixIconSizeWH() {
        return new int[]{this.iconWidth, this.iconHeight};
    }

    /**
     * Computes where draw places uiModeBackground; the drawable's bounds start at the origin, and
     * draw translates the canvas to backgroundRect.left/top.
     */
    private void getUIModeBg_canvasRect() {
        if (!VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            backgroundRect.set(0, 0, 0, 0);
            return;
        }

        int rectXFill = this.getMeasuredWidth();
        int rectYFill = this.getMeasuredHeight();
        int measuredRectX;
        int measuredRectY;
        int rectX;
        int rectY;
        // Icon modes wrap the icon plus background padding and rely on iconRect being computed
        // first; for example, an icon at (16, 12) of 24 x 24 with 8 px padding gives 40 x 40
        // bounds placed at (8, 4, 48, 44).
        if (VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
            Rect rect = new Rect();
            measuredRectX = this.iconWidth + backgroundPaddingRect.left + backgroundPaddingRect.right;
            measuredRectY = this.iconHeight + backgroundPaddingRect.top + backgroundPaddingRect.bottom;
            rect.set(0, 0, measuredRectX, measuredRectY);
            this.uiModeBackground.setBounds(rect);
            rectX = this.iconRect.left - backgroundPaddingRect.left;
            rectY = this.iconRect.top - backgroundPaddingRect.top;
        } else {
            // Text modes span the width between the base paddings and the laid-out text height
            // plus background padding, centred vertically on the text; this needs getLayout(),
            // which exists after super.onMeasure.
            Rect rect = new Rect();
            measuredRectX = rectXFill - paddingRect.left - paddingRect.right;
            measuredRectY = this.getLayout().getHeight() + backgroundPaddingRect.top + backgroundPaddingRect.bottom;
            rect.set(0, 0, measuredRectX, measuredRectY);
            this.uiModeBackground.setBounds(rect);
            rectX = paddingRect.left;
            rectY = (rectYFill - this.getLayout().getHeight()) / 2 - backgroundPaddingRect.top;
        }
        backgroundRect.set(rectX, rectY, rectX + measuredRectX, rectY + measuredRectY);
    }

    /**
     * Resolves the toolbar lazily as menuView's parent; while that parent is not a VToolbar it
     * returns null and tries again on the next call.
     */
    private VToolbar getVToolBar() {
        if (this.toolbar != null) {
            return this.toolbar;
        } else {
            View parentHolder = this.menuView;
            if (parentHolder != null && parentHolder.getParent() instanceof VToolbar) {
                this.toolbar = (VToolbar) parentHolder.getParent();
            }
            return this.toolbar;
        }
    }

    /**
     * Called with the collapse progress; it turns collapsingItem's interpolated values into
     * iconMatrix and backgroundMatrix and invalidates so that draw applies them.
     */
    @Override
    public final void updateCollapseOffset(float percent, int collapseState) {
        boolean debug = MarqueeUtils.debugCollapse;
        CollapsingItem item = collapsingItem;
        // Diagnostic dump of the interpolated sizes and current icon bounds, built only while
        // MarqueeUtils.debugCollapse is on.
        if (debug) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("collapseState  = " + collapseState + ";");
            buffer.append("view  = " + com.torviria.core.utils.MiscUtils.simpleName(this) + "@" + hashCode() + ";");
            String iconDescription = com.torviria.core.utils.MiscUtils.simpleName(getIcon());
            int iconResId = this.itemData.iconResId;
            buffer.append("curIcon.hashCode  = " + iconDescription + "@id=" + ResUtils.getResourceName(this.context, iconResId) + ";");
            buffer.append("percentF0  = " + percent + ";");
            buffer.append("getLerpIconWidthHeight  = "
                    + Arrays.toString(item.getLerpIconWidthHeight(item.iconWidthHeight, item.targetIconWidthHeight, true)) + ";");
            if (ArrayUtils.getOrDefault(getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable drawable = (Drawable) ArrayUtils.getOrDefault(getCompoundDrawablesRelative(), 0, null);
                buffer.append("bounds  = " + drawable.getBounds() + ";");
                buffer.append("minimumWH = (" + drawable.getMinimumWidth() + "," + drawable.getMinimumHeight() + ");");
                buffer.append("intrinsicWH = (" + drawable.getIntrinsicWidth() + "," + drawable.getIntrinsicHeight()
                        + ");");
            }
            com.torviria.core.utils.TorviRiaLog.d("VMenuItemView",
                    "collapsingOthers: sb = " + buffer.append("getLerpTextSizeScaleRadio  = " + item.getLerpTextSizeScaleRadio() + ";")
                    .append("getPivotXY  = " + Arrays.toString(item.getPivotXY()) + ";")
                    .append("getLerpSymbolFontSize  = " + item.getLerpSymbolFontSize() + ";"));
        }
        // The icon part runs only in icon modes with an icon; symbol-font icons without a
        // background are resized through their font size, not by the matrix.
        if (item != null && item.view != null && icon != null && VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
            if (iconMatrix == null) {
                iconMatrix = new Matrix();
            }
            FontSymbolHelper.getInstance();
            if (FontSymbolHelper.isSymbolDrawable(icon) && !VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
                int symbolFontSize = Math.round(item.getLerpSymbolFontSize());
                // A rounded symbol size of 0 is skipped, so the font keeps its last size rather
                // than shrinking to nothing.
                if (symbolFontSize != 0) {
                    FontSymbolHelper.getInstance();
                    FontSymbolHelper.applySymbolSize(symbolFontSize, icon);
                }
            }
            // Bounds are refreshed first because getIconSize follows the interpolated
            // collapsingItem size while scaling is enabled.
            updateIconBounds(icon);
            float iconScale = item.getLerpIconScale();
            float[] scales = {1.0F, 1.0F};
            FontSymbolHelper.getInstance();
            // Only non-symbol icons get the uniform scale, for example 0.8 about the centre (12,
            // 12) of a 24 x 24 icon; symbol icons keep scale 1.
            if (!FontSymbolHelper.isSymbolDrawable(icon)) {
                scales[0] = iconScale;
                scales[1] = iconScale;
            }
            float pivotX = this.iconWidth * 1.0F / 2.0F;
            float pivotY = iconHeight * 1.0F / 2.0F;
            iconMatrix.setScale(scales[0], scales[1], pivotX, pivotY);
            invalidate();
        }
        if (item != null && item.view != null && uiModeBackground != null) {
            if (backgroundMatrix == null) {
                backgroundMatrix = new Matrix();
            }
            // Text-background modes scale with the text size ratio, and icon-background modes with
            // the icon scale.
            float scale = item.getLerpTextSizeScaleRadio();
            if (VToolbarUtils.isUIModeTxtNeedBg(menuViewUIMode)) {
                scale = item.getLerpTextSizeScaleRadio();
            } else if (VToolbarUtils.isUIModeIconNeedBg(menuViewUIMode)) {
                scale = item.getLerpIconScale();
            }
            float[] scales = {1.0F, 1.0F};
            scales[0] = scale;
            scales[1] = scale;
            float[] pivot = item.getPivotXY();
            // draw shifts the background by scrollX, so in text modes the pivot is shifted back by
            // it; icon modes pivot on the icon's right edge, or its left edge in RTL.
            if (VToolbarUtils.isUIModeTxt(menuViewUIMode)) {
                pivot[0] -= (float) getScrollX();
            } else {
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    pivot[0] = iconRect.left;
                } else {
                    pivot[0] = iconRect.right;
                }
            }
            backgroundMatrix.setScale(scales[0], scales[1], pivot[0], pivot[1]);
            invalidate();
        }
    }

    /**
     * Prepares collapsingItem for a new collapse state before the progress callbacks start.
     */
    @Override
    public final CollapsingItem prepareCollapsing(int collapseState) {
        CollapsingItem itemParams = collapsingItem;
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_widthHeight(toolbar, menuViewUIMode, itemParams);
        // Text modes copy start and end positions, using the background start values when a
        // background is drawn.
        if (VToolbarUtils.isUIModeTxt(menuViewUIMode)) {
            if (VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
                MarqueeUtils.applyPositions(itemParams, itemParams.bgStartValues, itemParams.endValues);
            } else {
                MarqueeUtils.applyPositions(itemParams, itemParams.getStartValues(), itemParams.endValues);
            }
        }
        // With a background, scaleEnabled is false, so draw ignores both matrices and getIconSize
        // uses the fixed sizes.
        if (VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            itemParams.scaleEnabled = false;
        } else {
            itemParams.scaleEnabled = true;
        }
        itemParams.itemType = 2;
        itemParams.collapseState = collapseState;
        // The marquee is switched on when collapseState equals 2 and off for every other state.
        switchMarqueeStartStop(collapseState == 2);
        return itemParams;
    }

    /**
     * Recomputes whether the view is attached and visible, and starts or stops an Animatable icon
     * only when that answer changes.
     */
    public final void checkRealVisiable() {
        boolean visible = this.attached && this.currentVisibility == VISIBLE;
        // The compare-and-set on realVisible happens under the view's monitor, so two callers
        // cannot both see the same change.
        synchronized (this) {
            if (this.realVisible != visible) {
                this.realVisible = visible;
                if (this.iconAnimationEnabled && this.icon instanceof Animatable) {
                    Animatable animatable = (Animatable) this.icon;
                    if (visible) {
                        if (!animatable.isRunning()) {
                            animatable.start();
                        }
                    } else if (animatable.isRunning()) {
                        animatable.stop();
                    }
                }
            }
        }
    }

    /**
     * Wraps the text layout so that text drawing reads the same collapsingItem as the icon and
     * background.
     */
    @Override
    public final MarqueeLayout createWrapperLayout(Layout layout) {
        return new MarqueeLayout(layout, this, collapsingItem);
    }

    /**
     * Paints the background, then the icon, then the text through super.draw, so the text ends up
     * on top.
     */
    @Override
    public final void draw(Canvas canvas) {
        ReflectionUtils.prepareCanvas(canvas);
        // Adding scrollX keeps the background and icon fixed on screen while the text scrolls for
        // the marquee.
        int scrollX = getScrollX();
        if (this.uiModeBackground != null) {
            int layset = canvas.getSaveCount();
            canvas.save();
            int translateX = this.backgroundRect.left + scrollX;
            int translateY = this.backgroundRect.top;
            canvas.translate(translateX, translateY);
            // The scale applies only while collapsing scales; the saved count is restored so that
            // later drawing is not translated.
            if (this.backgroundMatrix != null && collapsingItem.scaleEnabled) {
                canvas.concat(this.backgroundMatrix);
            }
            this.uiModeBackground.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(layset);
        }

        if (this.icon != null && this.iconWidth != 0 && this.iconHeight != 0) {
            // The canvas is saved before the translate and matrix concat and restored by
            // restoreToCount below.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int translateX = this.iconRect.left + scrollX;
            int translateY = this.iconRect.top;
            canvas.translate(translateX, translateY);
            FontSymbolHelper.getInstance();
            // Symbol icons are re-centred on their current centre at their own font size and never
            // get the matrix, since updateCollapseOffset sizes them through their font size.
            if (FontSymbolHelper.isSymbolDrawable(this.icon)) {
                // 符号字体图标按自身宽高居中
                Rect bounds = this.icon.getBounds();
                int[] drawableWidthHeight = VToolbarUtils.getDrawableWidthHeight(this.icon);
                bounds.left = bounds.centerX() - drawableWidthHeight[0] / 2;
                bounds.top = bounds.centerY() - drawableWidthHeight[1] / 2;
                bounds.right = bounds.left + drawableWidthHeight[0];
                bounds.bottom = bounds.top + drawableWidthHeight[1];
                this.icon.setBounds(bounds);
            } else if (this.iconMatrix != null && collapsingItem.scaleEnabled) {
                canvas.concat(this.iconMatrix);
            }

            this.icon.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    /**
     * Forwards the ripple hotspot to both drawables, which super does not know about.
     */
    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.icon != null) {
            this.icon.setHotspot(x, y);
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setHotspot(x, y);
        }
    }

    /**
     * setState returns true only when the state changed, so a redraw is requested only then.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.icon != null && this.icon.isStateful() && this.icon.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.icon);
        }
        if (this.uiModeBackground != null && this.uiModeBackground.isStateful() && this.uiModeBackground.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.uiModeBackground);
        }
    }

    /**
     * Size priority: custom size, then the fixed size for icon-background modes, then the
     * collapse-interpolated width while scaling (for example 23.6 rounds to 24), else the
     * landscape or portrait default; updateIconBounds passes itemData.keepTint as the flag.
     */
    public final int getIconSize(boolean landscape) {
        int size;
        if (isUseCustomIconSize()) {
            size = this.customIconSize;
        } else if (VToolbarUtils.isUIModeIconNeedBg(menuViewUIMode)) {
            size = bgIconSize;
        } else {
            CollapsingItem item = collapsingItem;
            size = item.scaleEnabled ? Math.round(item.iconWidthHeight[0]) : landscape ? landscapeIconSize : portraitIconSize;
        }
        return size;
    }

    /**
     * With a null array, it obtains and recycles its own; a passed array stays the caller's to
     * recycle.
     */
    public final void loadStyleAttributes(TypedArray attributes, boolean refreshColor) {
        boolean obtainNew = attributes == null;
        Context context = this.context;
        TypedArray array = obtainNew ? context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0) : attributes;
        // The attribute's resource id, or the library default when the attribute is missing, is
        // then adjusted for the toolbar's ROM version.
        this.iconColorResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(this.getVToolBar(), array.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        // When a global theme is enabled, pickResId can swap in the themed title colour resource.
        this.iconColorResId = com.torviria.core.utils.GlobalThemeRes.pickResId(this.context, this.iconColorResId, this.globalThemeEnabled, "window_Title_Color_light", "color", "vivo");
        this.textColorResId = VToolbarUtils.romMergeTextColor_MenuItem_blackcolorResId(this.getVToolBar(), array.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo, R.color.torviria_vtoolbar_menu_text_color_rom13_5));
        this.solidTextColorResId = array.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        this.solidIconColorResId = array.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (obtainNew) {
            array.recycle();
        }
        // Passing true re-runs the colour pass so that the new resource ids take effect.
        if (refreshColor) {
            VToolbarUtils.refreshSystemColor(context, this.getVToolBar(), this);
        }
    }

    public final void refreshSystemColor() {
        VToolbarUtils.refreshSystemColor(this.context, this.getVToolBar(), this);
    }

    /**
     * Reported as a Button, so accessibility services announce the entry as a clickable control.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return menuViewUIMode;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public ToolbarMenuItem getItemData() {
        return this.itemData;
    }

    /**
     * Non-null text is measured in full with the paint, so the result is the unclipped text width;
     * only null text falls back to the first line width, where adding 0.4999 rounds 30.2 up to 31
     * but keeps 30.0 at 30.
     */
    public final int getLayoutWidthByEllpsized(Layout layout) {
        // 行宽加0.4999F做浮点精度补偿
        float lineWidth = layout.getLineWidth(0) + 0.4999F;
        return Math.round(getText() != null ? getPaint().measureText(getText().toString()) : lineWidth);
    }

    /**
     * Width-only form of getRealIconWidthHeight; for example, a 24 px icon under a 0.8 scale
     * reports 19.
     */
    @Deprecated
    public int getRealIconSize() {
        int size = this.iconWidth;
        FontSymbolHelper.getInstance();
        if (FontSymbolHelper.isSymbolDrawable(this.icon) && !this.isUseCustomIconSize()) {
            size = VToolbarUtils.getDrawableWidthHeight(this.icon)[0];
        }
        // getValues(float[] values)values:有9个元素的浮点值数组。 第一个：MSCALE_X=0;第五：MSCALE_Y=4;
        Matrix matrix = this.iconMatrix;
        if (matrix != null && collapsingItem.scaleEnabled) {
            float[] values = new float[9];
            matrix.getValues(values);
            size = Math.round(size * values[0]);
        }
        return size;
    }

    /**
     * Reports the icon size as drawn: symbol icons without a custom size use their own font size,
     * and the collapse scale is applied only while it is enabled.
     */
    public int[] getRealIconWidthHeight() {
        int width = this.iconWidth;
        int height = this.iconHeight;
        FontSymbolHelper.getInstance();
        if (FontSymbolHelper.isSymbolDrawable(this.icon) && !this.isUseCustomIconSize()) {
            int[] drawableWidthHeight = VToolbarUtils.getDrawableWidthHeight(this.icon);
            width = drawableWidthHeight[0];
            height = drawableWidthHeight[1];
        }

        Matrix matrix = this.iconMatrix;
        if (matrix != null && collapsingItem.scaleEnabled) {
            float[] values = new float[9];
            // Index 0 is MSCALE_X and index 4 is MSCALE_Y; since the matrix is only ever set with
            // setScale, these are the exact scale factors.
            matrix.getValues(values);
            width = Math.round(width * values[0]);
            height = Math.round(height * values[4]);
        }

        return new int[]{width, height};
    }

    /**
     * Tints the item's own icon drawable; a null tint list leaves symbol icons untouched, while
     * other drawables always go through ViewHelper.tint with the given mode.
     */
    public final void applyIconTint(ColorStateList tintList, PorterDuff.Mode mode) {
        ToolbarMenuItem item = this.itemData;
        Drawable itemIcon = item.getIcon();
        if (itemIcon == null) {
            return;
        }
        if (DeviceUtils2.isPad(this.getContext()) && item.itemId == 3873) {
            ViewHelper.colorForState(16842919, tintList);
        }
        FontSymbolHelper.getInstance();
        if (FontSymbolHelper.isSymbolDrawable(itemIcon)) {
            if (tintList != null) {
                FontSymbolHelper.getInstance();
                FontSymbolHelper.applyColorStateList(itemIcon, 0, tintList);
                itemIcon.invalidateSelf();
            }
        } else {
            ViewHelper.tint(itemIcon, tintList, mode);
        }
        // Syncs drawable state when the icon's state differs from the view's, so the new tint
        // shows the colour for the current state.
        if (!Arrays.equals(itemIcon.getState(), this.getDrawableState())) {
            this.refreshDrawableState();
        }
    }

    /**
     * Applies system colours to the icon only for items whose icon is one of the toolbar's
     * internal default icons; any other icon is reloaded as a symbol drawable when it has no tint
     * list and a valid id, and nothing else happens.
     */
    public final void applySystemColorIcon(int iconColor565, int bodyColor565) {
        Context context = this.context;
        boolean hasIcon = itemData != null && VToolBarDefaultIcon.getInternalResource(itemData.iconResId, context, romVersion) != 0;
        if (!hasIcon) {
            if (itemData.iconTintList == null && ResUtils.isValidResId(itemData.iconResId)) {
                setIcon(VToolbarSymbolIconUtils.get().getDrawableForId(context, itemData.iconResId, true));
            }
            return;
        }
        // An item-level tint list or tint mode takes priority, so the system colour is never
        // applied over it.
        if (itemData.iconTintList != null || itemData.iconTintMode != null) {
            return;
        }
        if (VToolbarUtils.isUIModeBlueIcon(menuViewUIMode)) {
            // A 0 icon colour, as passed by setMyDynamicColor, leaves the blue icon's current tint
            // in place.
            if (iconColor565 != 0) {
                applyIconTint(VToolbarUtils.generateStateListColorsByColor(iconColor565, bodyColor565), PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isUIModeNeedBg_solid(menuViewUIMode)) {
            applyIconTint(VToolbarUtils.generateStateListColorsByColor(ResUtils.getColor(context, solidIconColorResId), bodyColor565), PorterDuff.Mode.SRC_IN);
        } else if (VToolbarUtils.isUIModeBlackIcon(menuViewUIMode)) {
            setDefaultIconTint();
        }
    }

    /**
     * Mutating keeps state and tint changes on this view's copy rather than on drawables that
     * share the same constant state, and the view state is applied again afterwards.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == this.icon) {
            if (this.icon != null) {
                this.icon = this.icon.mutate();
                if (this.icon.isStateful()) {
                    this.icon.setState(this.getDrawableState());
                }
            }
            this.invalidate();
        }
        if (drawable == this.uiModeBackground) {
            if (this.uiModeBackground != null) {
                this.uiModeBackground = this.uiModeBackground.mutate();
                if (this.uiModeBackground.isStateful()) {
                    this.uiModeBackground.setState(this.getDrawableState());
                }
            }
            this.invalidate();
        }
    }

    /**
     * The platform focus highlight is drawn only when super wants it and neither drawable already
     * shows a focused state.
     */
    @Override
    public final boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable frame) {
        Drawable currentIcon = this.icon;
        boolean iconWithoutFocusState = currentIcon == null || !currentIcon.isStateful();
        Drawable currentBackground = this.uiModeBackground;
        boolean backgroundWithoutFocusState = currentBackground == null || !currentBackground.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The null checks above short-circuit these calls, so an absent drawable is never
            // queried.
            iconWithoutFocusState = iconWithoutFocusState || !this.icon.hasFocusStateSpecified();
            backgroundWithoutFocusState = backgroundWithoutFocusState || !this.uiModeBackground.hasFocusStateSpecified();
        }

        // The superclass result is fetched by reflection and defaults to TRUE when the call yields
        // nothing.
        boolean superNeeded = ((Boolean) ReflectionUtils.invokeMethod(this, "superIsDefaultFocusHighlightNeeded",
                new Class[]{Drawable.class, Drawable.class},
                new Object[]{background, frame}, Boolean.TRUE)).booleanValue();
        return superNeeded && iconWithoutFocusState && backgroundWithoutFocusState;
    }

    public final boolean isUseCustomIconSize() {
        return customIconSize != Integer.MAX_VALUE;
    }

    /**
     * Clearing the flag first keeps checkRealVisiable from restarting the animation on later
     * visibility changes.
     */
    public final void stopIconAnimation() {
        iconAnimationEnabled = false;
        Drawable currentIcon = this.icon;
        if (!(currentIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) currentIcon;
        if (!animatable.isRunning()) {
            return;
        }
        animatable.stop();
    }

    /**
     * Skips running state animations on both drawables, for example when the view is reattached.
     */
    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.icon != null) {
            this.icon.jumpToCurrentState();
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.jumpToCurrentState();
        }
    }

    /**
     * 按当前图标尺寸计算并设置图标边界；图标与边界均未变化或图标为空时返回true。
     */
    public final boolean updateIconBounds(Drawable drawable) {
        // The first array keeps the drawable's own size for the no-change test below, while the
        // second is rewritten by the fitting steps.
        int[] drawableWidthHeight = VToolbarUtils.getDrawableWidthHeight(drawable);
        int[] scaledWidthHeight = VToolbarUtils.getDrawableWidthHeight(drawable);
        int size = getIconSize(itemData.keepTint);
        Rect rect = new Rect(0, 0, size, size);
        int width = scaledWidthHeight[0];
        int height = scaledWidthHeight[1];
        // Square drawables keep the size x size rect; non-positive dimensions become size x size
        // and are then treated as square.
        if (width != height) {
            if (width <= 0 || height <= 0) {
                scaledWidthHeight[0] = size;
                scaledWidthHeight[1] = size;
            }
            FontSymbolHelper.getInstance();
            // Non-symbol drawables are fitted so that the height ends at size: for size 24 and 48
            // x 32, the first step gives 24 x 16 and the second gives 36 x 24.
            if (!FontSymbolHelper.isSymbolDrawable(drawable)) {
                if (scaledWidthHeight[0] != size || this.isUseCustomIconSize()) {
                    float scale = (float) size / scaledWidthHeight[0];
                    scaledWidthHeight[0] = size;
                    scaledWidthHeight[1] = (int) (scaledWidthHeight[1] * scale);
                }

                if (scaledWidthHeight[1] != size || this.isUseCustomIconSize()) {
                    float scale = (float) size / scaledWidthHeight[1];
                    scaledWidthHeight[1] = size;
                    scaledWidthHeight[0] = (int) (scaledWidthHeight[0] * scale);
                }

                rect.set(0, 0, scaledWidthHeight[0], scaledWidthHeight[1]);
            }
        }

        int[] currentWidthHeight = VToolbarUtils.getDrawableWidthHeight(icon);
        Rect currentBounds = VToolbarUtils.getDrawableBounds(icon);
        // Nothing to do when the same drawable keeps its size and bounds; returning true tells
        // setIcon to skip reinstalling it.
        if (drawable == icon && drawableWidthHeight[0] == currentWidthHeight[0] && drawableWidthHeight[1] == currentWidthHeight[1] && rect.equals(currentBounds)) {
            return true;
        }

        // A null drawable clears the current icon and also returns true, so setIcon never
        // dereferences null.
        if (drawable == null) {
            if (this.icon != null) {
                this.icon.setCallback(null);
                this.icon = null;
            }
            this.invalidate();
            return true;
        }
        // New bounds are applied and recorded, and false tells setIcon to install the drawable.
        drawable.setBounds(rect);
        this.iconWidth = rect.width();
        this.iconHeight = rect.height();
        return false;
    }

    /**
     * Attaching and detaching feed the attached half of realVisible.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.checkRealVisiable();
    }

    /**
     * Re-applies the title, content description and colours after a configuration change.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ToolbarMenuItem item = this.itemData;
        CharSequence title = item.getTitle();
        // Text shows only when there is a title and no icon, so icon entries never draw a label.
        boolean showText = !TextUtils.isEmpty(title) & item.getIcon() == null;
        this.setText(showText ? title : null);
        CharSequence contentDescription = item.contentDescription;
        // An explicit content description always wins; otherwise icon-only entries announce the
        // title, and text entries rely on their visible text.
        if (TextUtils.isEmpty(contentDescription)) {
            this.setContentDescription(showText ? null : item.getTitle());
        } else {
            this.setContentDescription(contentDescription);
        }
        int uiMode = newConfig.uiMode & 48;
        // On a day/night switch, colours refresh only when there is no toolbar or the toolbar
        // follows configuration changes; without a switch, they always refresh.
        if (this.nightModeFlags != uiMode) {
            this.nightModeFlags = uiMode;
            if (this.getVToolBar() == null || this.getVToolBar().isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(this.context, this.getVToolBar(), this);
            }
        } else {
            VToolbarUtils.refreshSystemColor(this.context, this.getVToolBar(), this);
        }

        // Symbol font sizes are reloaded under the same condition as in the constructor.
        if (DeviceUtils2.supportsSymbolFont(this.context) && !com.torviria.core.utils.GlobalThemeRes.isThemePresent(this.context)) {
            VToolbarUtils.romMergeExpandedCollapsed_menuItemView_symbolFontSize(this.getVToolBar(), collapsingItem);
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.checkRealVisiable();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * super.onMeasure runs first so that getLayout() holds the current text before it is measured.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            Math.min(widthSize, this.minWidthPx);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            Math.min(heightSize, this.minHeightPx);
        }

        // Content width is the icon or text width plus the base padding, with background padding
        // added in background modes.
        int[] matrixIconWH = getMatrixIconSizeWH();
        int width;
        if (VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            if (VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
                width = backgroundPaddingRect.left + backgroundPaddingRect.right + matrixIconWH[0] + paddingRect.left + paddingRect.right;
            } else {
                width = backgroundPaddingRect.left + backgroundPaddingRect.right + getLayoutWidthByEllpsized(getLayout()) + paddingRect.left + paddingRect.right;
            }
        } else {
            if (VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
                width = matrixIconWH[0] + paddingRect.left + paddingRect.right;
            } else {
                width = getLayoutWidthByEllpsized(getLayout()) + paddingRect.left + paddingRect.right;
            }
        }
        // An AT_MOST spec of the content width makes resolveSizeAndState return that width, while
        // the height is taken from the incoming spec.
        int measureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int parentWidth = toolbar.getWidth();
        // Before the toolbar has a width, the measured width is used; when both are 0, the cap is
        // just the content width.
        parentWidth = parentWidth > 0 ? parentWidth : toolbar.getMeasuredWidth();
        if (parentWidth <= 0) {
            ViewHelper.setMaxWidth(width, this);
        } else {
            int[] toolbarSpacing = VToolbarUtils.getTitleMarginDimenPx(this.toolbar.getVToolbarInternal());
            int[] toolbarPadding = ViewHelper.getPaddingStartEnd(this.toolbar.getVToolbarInternal());
            // Reserved space is twice the title margin plus the toolbar's start and end padding;
            // for example, 1080 px minus 32 px of padding and a reserved 48 px gives a cap of 400
            // px before this view's own padding is added.
            int reserved = 2 * toolbarSpacing[1] + toolbarPadding[0] + toolbarPadding[1];
            // 菜单项最大宽度为工具栏可用宽度的40%
            int maxWidth = Math.round((parentWidth - (paddingRect.left + paddingRect.right + reserved)) * 0.4F);
            maxWidth += getPaddingStart();
            maxWidth += getPaddingEnd();
            if (getText() != null) {
                String textStr = getText().toString();
                // One character is taken as the larger of the last character's width and the
                // average character width.
                int charWidth = Math.max(
                        textStr.length() > 1 ? (int) getPaint().measureText(textStr, textStr.length() - 1, textStr.length()) : 0,
                        (int) (getPaint().measureText(textStr) / textStr.length()));
                // 差距不足一个字符宽时不做限制，保证文字完整显示
                if (maxWidth < width && width - maxWidth < charWidth) {
                    maxWidth = width;
                }
            }
            ViewHelper.setMaxWidth(maxWidth, this);
            width = Math.min(width, maxWidth);
        }

        // Icon and background rects are recomputed only here, after the final size is known.
        setMeasuredDimension(resolveSizeAndState(width, measureSpec, 0), resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    /**
     * Keeps both drawables mirrored with the view's layout direction.
     */
    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (this.icon != null) {
            this.icon.setLayoutDirection(layoutDirection);
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Passes aggregated visibility to the icon without restarting it; realVisible itself is still
     * judged from attachment and currentVisibility.
     */
    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.checkRealVisiable();
        if (this.icon != null) {
            this.icon.setVisible(isVisible, false);
        }
    }

    /**
     * View and window visibility share currentVisibility, so whichever callback arrives last
     * decides realVisible.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.currentVisibility = visibility;
        this.checkRealVisiable();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.currentVisibility = visibility;
        this.checkRealVisiable();
    }

    /**
     * Modes without a background clear the View background; otherwise both cached backgrounds get
     * a state list built from the system colour.
     */
    public final void setBgColorByFollowSystemColor(int iconColor565, int bodyColor565) {
        if (!VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            ViewHelper.setBackground(this, null);
            return;
        }
        ColorStateList tintList = VToolbarUtils.generateStateListColorsByColor(iconColor565, bodyColor565);
        VToolbarUtils.tintViewModeBg(context, solidBackground, menuViewUIMode, tintList);
        VToolbarUtils.tintViewModeBg(context, strokeBackground, menuViewUIMode, tintList);
    }

    /**
     * Switching mode recomputes padding, picks and caches the background, resizes the icon and
     * re-runs the colour pass; unknown or unchanged modes are ignored.
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int uiMode) {
        if (menuViewUIMode == uiMode || VToolbarUtils.isUIModeUnKnown(uiMode)) {
            return;
        }

        menuViewUIMode = uiMode;
        this.backgroundPaddingRect.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolBar(), menuViewUIMode));
        // Background modes add the background padding to the base padding, so content stays inside
        // the drawn shape.
        if (VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            boolean flag = this.globalThemeEnabled;
            if (blueModeTint == null) {
                blueModeTint = ViewHelper.colorList(VToolbarUtils.getMenuTintForBlueMode(context, flag));
            }

            ViewHelper.setPaddingRelative(this, this.paddingRect.left + this.backgroundPaddingRect.left, this.paddingRect.top + this.backgroundPaddingRect.top, this.paddingRect.right + this.backgroundPaddingRect.right, this.paddingRect.bottom + this.backgroundPaddingRect.bottom);
        } else {
            ViewHelper.setPaddingRelative(this, this.paddingRect.left, this.paddingRect.top, this.paddingRect.right, this.paddingRect.bottom);
        }

        // Stroke and solid backgrounds are each built once with blueModeTint and reused; any other
        // mode removes the background.
        if (VToolbarUtils.isUIModeNeedBg_stroke(menuViewUIMode)) {
            if (this.strokeBackground == null) {
                this.strokeBackground = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(this.context, this.menuViewUIMode, blueModeTint);
            }
            this.setUIModeBackground(this.strokeBackground);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(menuViewUIMode)) {
            if (this.solidBackground == null) {
                this.solidBackground = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(this.context, this.menuViewUIMode, blueModeTint);
            }
            this.setUIModeBackground(this.solidBackground);
        } else {
            this.setUIModeBackground(null);
        }

        // The icon size depends on the mode through getIconSize, so bounds are recalculated for
        // icon modes.
        if (this.icon != null && VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
            this.updateIconBounds(this.icon);
        }
        VToolbarUtils.refreshSystemColor(this.context, this.getVToolBar(), this);
    }

    /**
     * Stores the flag and repaints, so the text colour source switches at once.
     */
    public void setCustomMenuTintFolllowSystemColor(boolean followSystem) {
        customTintFollowSystem = followSystem;
        VToolbarUtils.refreshSystemColor(context, getVToolBar(), this);
    }

    /**
     * Default tint in priority order: the item's tint list, the blue-mode colour, the solid icon
     * colour, then the plain icon colour.
     */
    public final void setDefaultIconTint() {
        ToolbarMenuItem item = this.itemData;
        if (item == null) {
            return;
        }

        boolean hasIcon = false;
        if (item != null && VToolBarDefaultIcon.getInternalResource(item.iconResId, this.context, this.romVersion) != 0) {
            hasIcon = true;
        }
        // As in applySystemColorIcon, icons that are not internal defaults are reloaded as symbol
        // drawables instead of being tinted.
        if (!hasIcon) {
            if (item.iconTintList == null && ResUtils.isValidResId(item.iconResId)) {
                setIcon(VToolbarSymbolIconUtils.get().getDrawableForId(this.context, item.iconResId, true));
            }
            return;
        }
        ColorStateList tintList = item.iconTintList;
        if (tintList == null) {
            if (VToolbarUtils.isUIModeBlueIcon(menuViewUIMode)) {
                tintList = ViewHelper.colorList(VToolbarUtils.getMenuTintForBlueMode(context, globalThemeEnabled));
            } else if (VToolbarUtils.isUIModeNeedBg_solid(menuViewUIMode)) {
                tintList = ViewHelper.getColorStateList(context, solidIconColorResId);
            } else {
                tintList = ViewHelper.getColorStateList(context, iconColorResId);
            }
        }
        applyIconTint(tintList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Installs a new icon; updateIconBounds has already sized it, and its true result (unchanged
     * or null) ends the call early.
     */
    public void setIcon(Drawable newIcon) {
        if (this.updateIconBounds(newIcon)) {
            return;
        }
        if (this.icon != null) {
            this.icon.setCallback(null);
            this.icon = null;
        }

        this.icon = newIcon;
        newIcon.setCallback(this);
        this.icon.setLayoutDirection(this.getLayoutDirection());
        // The drawable is visible only when the view is attached, its window is visible and the
        // view is shown.
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == VISIBLE && this.isShown();
        this.icon.setVisible(visible, true);
        if (this.icon != null) {
            this.icon = this.icon.mutate();
            if (this.icon.isStateful()) {
                this.icon.setState(this.getDrawableState());
            }
        }
        // Layout is requested because onMeasure derives the width from the icon size.
        this.requestLayout();
        this.invalidate();
    }

    public void setMarqueeCount(int loopCount) {
        ViewHelper.setMarqueeRepeatLimit(loopCount, this);
    }

    /**
     * Negative sizes are ignored, and sizes are capped at maxIconSize.
     */
    public void setMenuCustomIconSize(int customIconSize) {
        if (customIconSize < 0) {
            return;
        }
        this.customIconSize = Math.min(customIconSize, this.maxIconSize);
        // 按默认图标尺寸与自定义尺寸差值的一半增加左右内边距
        int offset = (this.portraitIconSize - this.customIconSize) / 2;

        Rect menuPadding = VToolbarUtils.romMergeMenuView_PaddingPx(getVToolBar());
        this.paddingRect.set(menuPadding);
        this.paddingRect.left += offset;
        this.paddingRect.right += offset;
        // Re-running setIcon on the current icon resizes it to the new custom size and requests
        // layout.
        setIcon(this.icon);
    }

    /**
     * Fallback colour pass with all colours 0: blue icons keep their tint, while stroke text and
     * backgrounds get state lists generated from 0.
     */
    @Override
    public final void setMyDynamicColor() {
        this.applySystemColorIcon(0, 0);
        this.setTextColorByFollowSystemColor(0, 0, 0);
        this.setBgColorByFollowSystemColor(0, 0);
        String colorInfo = "neutral_N10  = " + Integer.toHexString(0) + ";primary_N40  = " + Integer.toHexString(0) + ";";
        com.torviria.core.utils.TorviRiaLog.e("VMenuItemView", "setMyDynamicColor: sb = " + colorInfo);
    }

    /**
     * Same as the day variant, but with -1 as the body colour for the generated state lists.
     */
    @Override
    public final void setMyDynamicColorNightMode() {
        this.applySystemColorIcon(0, -1);
        this.setTextColorByFollowSystemColor(0, 0, -1);
        this.setBgColorByFollowSystemColor(0, -1);
    }

    /**
     * Uses entry 2 of the system palette, defaulting to 0 when the array is shorter; a 0 colour
     * leaves everything unchanged.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        int color = ArrayUtils.getIntOrDefault(2, 0, systemColors);
        if (color == 0) {
            return;
        }
        this.applySystemColorIcon(color, 0);
        this.setTextColorByFollowSystemColor(color, 0, 0);
        this.setBgColorByFollowSystemColor(color, 0);
    }

    /**
     * The night pass converts the same palette entry with SystemTheme.nightColor before applying
     * it.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        int color = ArrayUtils.getIntOrDefault(2, 0, systemColors);
        if (color == 0) {
            return;
        }
        int nightColor = com.torviria.core.utils.SystemTheme.nightColor(color);
        this.applySystemColorIcon(nightColor, 0);
        this.setTextColorByFollowSystemColor(nightColor, 0, 0);
        this.setBgColorByFollowSystemColor(nightColor, 0);
    }

    /**
     * Reads the system theme and uses its main colour, skipping the pass when that colour is 0.
     */
    @Override
    public void setSystemColorRom13AndLess(float value) {
        com.torviria.core.utils.SystemTheme.readSystemTheme();
        int color = com.torviria.core.utils.SystemTheme.mainColor;
        if (color == 0) {
            return;
        }
        this.applySystemColorIcon(color, 0);
        this.setTextColorByFollowSystemColor(color, 0, 0);
        this.setBgColorByFollowSystemColor(color, 0);
    }

    /**
     * Text colour rule: the item's tint list wins unless customTintFollowSystem is set; stroke
     * uses the system colour, solid uses its fixed colour, and modes without a background use the
     * system colour only when isMenuTextColorForBlueMode allows it.
     */
    public final void setTextColorByFollowSystemColor(int iconColor565, int secondaryColor565, int bodyColor565) {
        ToolbarMenuItem item = itemData;
        if (item == null) {
            return;
        }

        if (!customTintFollowSystem) {
            ColorStateList tintList = item.tintList;
            if (tintList != null) {
                ViewHelper.setTextColor(this, tintList);
                return;
            }
        }
        if (VToolbarUtils.isUIModeNeedBg_stroke(menuViewUIMode)) {
            ViewHelper.setTextColor(this, VToolbarUtils.generateStateListColorsByColor(iconColor565, bodyColor565));
        } else if (VToolbarUtils.isUIModeNeedBg_solid(menuViewUIMode)) {
            ViewHelper.setTextColor(this, VToolbarUtils.generateStateListColorsByColor(ResUtils.getColor(context, solidTextColorResId), bodyColor565));
        } else if (!VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            if (VToolbarUtils.isMenuTextColorForBlueMode(romVersion, menuView.getResponsiveState())) {
                ViewHelper.setTextColor(this, VToolbarUtils.generateStateListColorsByColor(iconColor565, bodyColor565));
            } else {
                ViewHelper.setTextColor(this, ViewHelper.colorList(ResUtils.getColor(context, textColorResId)));
            }
        }
    }

    /**
     * Swaps the mode background with the same install steps as setIcon; the same instance is a
     * no-op, and null only detaches and redraws.
     */
    public void setUIModeBackground(Drawable background) {
        if (this.uiModeBackground == background) {
            return;
        }
        // 清除背景
        if (background == null) {
            if (this.uiModeBackground != null) {
                this.uiModeBackground.setCallback(null);
                this.uiModeBackground = null;
            }
            this.invalidate();
            return;
        }
        // 替换之前的背景
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setCallback(null);
            this.uiModeBackground = null;
        }

        this.uiModeBackground = background;
        background.setCallback(this);
        this.uiModeBackground.setLayoutDirection(this.getLayoutDirection());
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == VISIBLE && this.isShown();
        this.uiModeBackground.setVisible(visible, true);
        if (this.uiModeBackground != null) {
            this.uiModeBackground = this.uiModeBackground.mutate();
            if (this.uiModeBackground.isStateful()) {
                this.uiModeBackground.setState(this.getDrawableState());
            }
        }

        this.requestLayout();
        this.invalidate();
    }

    /**
     * Restores non-system colours: icon tint first, then text colour, then background tint.
     */
    @Override
    public final void setViewDefaultColor() {
        this.setDefaultIconTint();
        Context context = this.context;
        ToolbarMenuItem item = this.itemData;

        if (item != null) {
            ColorStateList tintList = item.tintList;
            boolean flag = this.globalThemeEnabled;
            if (tintList != null) {
                ViewHelper.setTextColor(this, tintList);
            } else {
                // Without an item tint list, the text colour follows the mode; a background mode
                // that is neither stroke nor solid sets a null colour list.
                if (VToolbarUtils.isUIModeNeedBg_stroke(menuViewUIMode)) {
                    tintList = ViewHelper.colorList(VToolbarUtils.getMenuTintForBlueMode(context, flag));
                } else if (VToolbarUtils.isUIModeNeedBg_solid(menuViewUIMode)) {
                    tintList = ViewHelper.colorList(ResUtils.getColor(this.context, solidTextColorResId));
                } else if (!VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
                    tintList = ViewHelper.colorList(
                            VToolbarUtils.romMergeTextColorValue_MenuItem_BgNo(context, romVersion, flag,
                                    menuView.getResponsiveState(), textColorResId));
                } else {
                    tintList = null;
                }
                ViewHelper.setTextColor(this, tintList);
            }
        }

        // Modes without a background clear the View background; stroke and solid modes tint their
        // cached drawable with blueModeTint, built here when still missing.
        if (!VToolbarUtils.isUIModeNeedBg(menuViewUIMode)) {
            ViewHelper.setBackground(this, null);
        } else {
            boolean flag = this.globalThemeEnabled;
            if (this.blueModeTint == null) {
                this.blueModeTint = ViewHelper.colorList(VToolbarUtils.getMenuTintForBlueMode(context, flag));
            }

            if (VToolbarUtils.isUIModeNeedBg_stroke(menuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(context, this.strokeBackground, menuViewUIMode, blueModeTint);
            } else if (VToolbarUtils.isUIModeNeedBg_solid(menuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(context, this.solidBackground, menuViewUIMode, blueModeTint);
            }
        }
    }

    /**
     * Records the new visibility so that the icon animation follows it.
     */
    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.currentVisibility = visibility;
        this.checkRealVisiable();
    }

    /**
     * Accepts the icon and mode background as this view's own drawables, so their invalidate and
     * schedule callbacks are honoured.
     */
    @Override
    public final boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        if (!verified && this.icon != null && who == this.icon) {
            return true;
        } else {
            return !verified && this.uiModeBackground != null && who == this.uiModeBackground ? true : verified;
        }
    }
}
