/*
 * A FrameLayout header that draws a title and subtitle moving between a large expanded position
 * and the position of a VToolbar child, and that fades a content scrim and a status bar scrim as
 * the header shrinks. The constructor loads styled attributes into a CollapsingTextHelper and the
 * margin fields. findToolbar then locates the toolbar, registers this view as its TitleCallback
 * and adds a placeholder view sized like the toolbar. Each onLayout derives the helper's expanded
 * and collapsed bounds from that placeholder and the toolbar's title insets, then shows or hides
 * the scrims by visible height. Toolbar callbacks copy text, typeface, size and colour into the
 * helper and hide the toolbar's own title views. A CollapsingToolbarHolder is registered on the
 * enclosing VAppBarLayout while attached.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.TitleCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.airbnb.lottie.MergedUpdateListener;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import app.belrivia.ToolbarSubtitleView;
import app.belrivia.ToolbarTitleView;
import com.google.android.material.resources.CancelableFontCallback;
import app.layout.CollapsingTextHelper;
import app.layout.CollapsingToolbarHolder;
import app.layout.ExtendedLayoutParams;
import app.layout.ParallaxLayoutParams;
import app.marquee.CollapsingItem;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import rom.RomUtils;
import view.TextLayoutBuilder;
import com.google.android.material.elevation.ElevationOverlayProvider;
import view.ViewOffsetHelper;
import viewcompat.AccessibilityHelper;

import java.util.ArrayList;

/**
 * VCollapsingToolbarLayout wraps views in the collapsing headerview
 * to collapsing section in the header or to the toolbar.
 */
public class VCollapsingToolbarLayout extends FrameLayout implements TitleCallback {
    /**
     * Passed as the default style resource when the constructor reads attributes, so it supplies
     * every value the layout XML leaves out.
     */
    public static final int DEFAULT_STYLE = R.style.Torviria_VCoordinatorLayout_VCollapsingToolbarLayout;
    /**
     * Read once at construction and used by calculateTitleBounds; layoutCollapsingText looks up
     * the direction again on every pass.
     */
    public final boolean isRtl;
    /**
     * Owns the title and subtitle text, paints, bounds and current fraction; most setters here
     * forward to it and call recalculate.
     */
    public final CollapsingTextHelper textHelper;
    public final ElevationOverlayProvider themeHelper;
    public VAppBarLayout appBarLayout;
    /**
     * Integer.MAX_VALUE in any of these four margins means unset, and layoutCollapsingText then
     * falls back to the toolbar's margins or the toolbar title's insets.
     */
    public int expandedTitleMarginStart;
    public int expandedTitleMarginTop;
    public int expandedTitleMarginEnd;
    public int expandedTitleMarginBottom;
    public float expandedTextSize;
    /**
     * Expanded size used once the title wraps to two or more lines, as chosen in
     * updateExpandedTextSize.
     */
    public final float expandedTextSizeTwoLines;
    /**
     * When false, getTitle returns null, the title is not drawn, the placeholder view is removed
     * and onForceCollapseChanged drives the app bar instead.
     */
    public boolean collapseEnabled;
    public Drawable contentScrim;
    public Drawable statusBarScrim;
    public final boolean hasBackground;
    public int appBarLayoutId;
    /**
     * Shared 0 to 255 alpha for both scrims; at 0 neither scrim is drawn.
     */
    public int scrimAlpha;
    public long scrimAnimationDuration;
    public ValueAnimator scrimAnimator;
    /**
     * Negative means no explicit trigger, so getScrimVisibleHeightTrigger computes one from the
     * minimum height or the view height.
     */
    public int scrimVisibleHeightTrigger;
    public boolean scrimsShown;
    /**
     * Mode 1 sets collapseAsToolbar on the helper, ends the content scrim at the toolbar's bottom
     * and turns off liftOnScroll; mode 2 is read by updateCollapsingTitle.
     */
    public int textCollapseMode;
    public VToolbar toolbar;
    /**
     * -1 when no toolbar id attribute is set; a VToolbar is then searched among the direct
     * children.
     */
    public final int toolbarId;
    public final int searchMenuActionViewId;
    public final int tabLayoutId;
    public View tabLayoutView;
    /**
     * Invisible placeholder sized like the toolbar; its rectangle inside this layout anchors both
     * the collapsed and the expanded title bounds.
     */
    public View dummyView;
    public boolean dummyVisible;
    /**
     * findToolbar does its work only while this is true and clears it first; addView sets it again
     * when a VToolbar child arrives.
     */
    public boolean needsToolbarLookup;
    /**
     * Cached by getPinChildView and cleared on each toolbar lookup, so a new lookup picks the
     * pinned child again.
     */
    public View pinnedView;
    public final int pinChildViewGravity;
    /**
     * Filled only by the insets listener and only while fitsSystemWindows is on; getTopInset reads
     * its top.
     */
    public final Rect systemInsets;
    /**
     * Read as a non-positive scroll offset: height plus this value is the visible height, and the
     * status bar scrim is shifted by its negation.
     */
    public int verticalOffset;
    public boolean forceApplyInsetTop;
    /**
     * Height added in onMeasure for extra expanded title lines; also added to an explicit scrim
     * trigger so the trigger follows the taller header.
     */
    public int extraHeight;
    /**
     * Set once updateCollapsingTitle has prepared mode 2, so later toolbar layout changes skip
     * that work.
     */
    public boolean collapsingPrepared;
    public boolean extraMultilineHeightEnabled;
    //自定义扩展属性
    public CollapsingToolbarHolder offsetListener;
    public boolean needUpdateFromToolbar;
    public float currentOffsetPercent;
    /** The toolbar's vertical scroll when expanded and when collapsed, in pixels (0 keeps it in place). */
    public int toolbarScrollStart;
    public int toolbarScrollEnd;
    //其他属性
    public int expandedMinHeight;
    public boolean drawableChildInvalidate;
    public View searchIndicatorView;
    public int searchIndicatorHeight;
    /**
     * calculateTitleBounds fills and returns this same object, so each call overwrites the
     * previous result.
     */
    public final Rect resultRect;
    public final Rect toolbarBounds;
    public final Rect titleBounds;
    public final Rect menuBounds;
    /**
     * Last title string measured by updateExpandedTextSize; a repeat of it skips the measuring.
     */
    public String lastTitle;
    public int expandedActionMenuOffset;
    public int collapsedActionMenuOffset;

    /**
     * Runs setup in a fixed order: sentinel defaults, then helper creation, then attributes, then
     * the insets listener, because setTitle and the scrim setters already use the helper.
     */
    public VCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // True so the first findToolbar call actually scans for a toolbar.
        needsToolbarLookup = true;
        systemInsets = new Rect();
        expandedTitleMarginStart = Integer.MAX_VALUE;
        expandedTitleMarginTop = Integer.MAX_VALUE;
        expandedTitleMarginEnd = Integer.MAX_VALUE;
        expandedTitleMarginBottom = Integer.MAX_VALUE;
        // -1 keeps the computed trigger unless the attribute sets a value.
        scrimVisibleHeightTrigger = -1;
        textCollapseMode = 0;
        extraHeight = 0;
        //自定义扩展属性
        needUpdateFromToolbar = true;
        //其他属性
        appBarLayoutId = 0;
        expandedMinHeight = 0;
        drawableChildInvalidate = false;
        searchIndicatorHeight = 0;
        resultRect = new Rect();
        toolbarBounds = new Rect();
        titleBounds = new Rect();
        menuBounds = new Rect();
        lastTitle = null;
        expandedActionMenuOffset = Integer.MAX_VALUE;
        collapsedActionMenuOffset = Integer.MAX_VALUE;

        Context context1 = getContext();
        isRtl = DensityUtils.isRtl(context1);
        // Screen scale factor, used only for the computed default of expandedMinHeight.
        float scaleFactor = DeviceUtils2.getScaleFactor(context1);

        textHelper = new CollapsingTextHelper(this);
        themeHelper = new ElevationOverlayProvider(context1);

        TypedArray a = context1.obtainStyledAttributes(attrs,
                R.styleable.VCollapsingToolbarLayout, 0, DEFAULT_STYLE);

        expandedMinHeight = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight, 0);
        // An explicit attribute wins; otherwise the minimum expanded height is computed from the
        // scale factor.
        if(a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight)){
            expandedMinHeight = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight, 0);
        }else{
            expandedMinHeight = AgentUtils.getExpandedMinHeight(scaleFactor, context1);
        }

        // Set expanded and collapsed title gravity
        textHelper.setExpandedTextGravity(a.getInt(R.styleable.VCollapsingToolbarLayout_vexpandedTitleGravity,
                Gravity.START | Gravity.BOTTOM));
        textHelper.setCollapsedTextGravity(a.getInt(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleGravity,
                Gravity.START | Gravity.CENTER_VERTICAL));

        // Start, end and top margins start from computed defaults; the attributes below can
        // replace them while the bottom margin stays at the sentinel unless set.
        expandedTitleMarginTop = AgentUtils.getTitleMarginTop(context1);
        int[] titleMarginDimenPx = AgentUtils.getTitleMarginStartEnd(context1);
        expandedTitleMarginStart = titleMarginDimenPx[0];
        expandedTitleMarginEnd = titleMarginDimenPx[1];

        // The shared margin is applied before the per-side ones, so for example margin 16px with
        // marginStart 24px gives start 24 and the other three sides 16.
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin)) {
            expandedTitleMarginBottom = expandedTitleMarginEnd = expandedTitleMarginTop = expandedTitleMarginStart =
                    a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart)) {
            expandedTitleMarginStart = a.getDimensionPixelSize(
                    R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd)) {
            expandedTitleMarginEnd = a.getDimensionPixelSize(
                    R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop)) {
            expandedTitleMarginTop = a.getDimensionPixelSize(
                    R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom)) {
            expandedTitleMarginBottom = a.getDimensionPixelSize(
                    R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom, Integer.MAX_VALUE);
        }

        // The attribute wins; without it the default comes from AgentUtils.
        collapseEnabled = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vcollapseTextEnabled,
                AgentUtils.isCollapseTextEnabled(mContext));

        // Load theming attributes.
        textHelper.setExpandedTextAppearance(a.getResourceId(
                R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextAppearance,
                R.style.Torviria_VCoordinatorLayout_ExpandedTitle));
        // The baseline single-line size is taken from the expanded appearance just applied, which
        // is why the appearance must be set first; the two-line size below defaults to this value,
        // so without its attribute both sizes match.
        expandedTextSize = textHelper.getExpandedTextSize();
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor)) {
            expandedTextSize = a.getDimension(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize, expandedTextSize);
        }
        expandedTextSizeTwoLines = a.getDimension(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines, expandedTextSize);

        textHelper.setCollapsedTextAppearance(a.getResourceId(
                R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextAppearance,
                R.style.Torviria_VCoordinatorLayout_CollapsedTitle));
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor)) {
            textHelper.setExpandedTextColor(FontScaleUtils.getColorStateList(context1, a.getResourceId(
                    R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor, 0)));
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor)) {
            textHelper.setCollapsedTextColor(FontScaleUtils.getColorStateList(context1, a.getResourceId(
                    R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor, 0)));
        }

        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vtitleMaxLines)) {
            textHelper.setMaxLines(a.getInt(R.styleable.VCollapsingToolbarLayout_vtitleMaxLines, 1));
        }

        textHelper.setExpandedSubtitleTextAppearance(a.getResourceId(
                R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance,
                R.style.Torviria_VCoordinatorLayout_ExpandedSubTitle));
        textHelper.setCollapsedSubtitleTextAppearance(a.getResourceId(
                R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance,
                R.style.Torviria_VCoordinatorLayout_CollapsedSubTitle));
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor)) {
            textHelper.setExpandedSubtitleTextColor(FontScaleUtils.getColorStateList(context1, a.getResourceId(
                    R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor, 0)));
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor)) {
            textHelper.setCollapsedSubtitleTextColor(FontScaleUtils.getColorStateList(context1, a.getResourceId(
                    R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor, 0)));
        }

        textHelper.setCollapsedSubtitleMarginTop(a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop, 0));
        textHelper.setExpandedSubtitleMarginTop(a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleMarginTop, 0));

        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines)) {
            textHelper.setSubtitleMaxLines(a.getInt(R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines, 1));
        }

        // No toolbar exists yet, so updateExpandedTextSize returns early and only the helper text
        // and content description are set.
        setTitle(a.getText(R.styleable.VCollapsingToolbarLayout_vtitle));
        setSubtitle(a.getText(R.styleable.VCollapsingToolbarLayout_vsubtitle));

        scrimVisibleHeightTrigger = a.getDimensionPixelSize(
                R.styleable.VCollapsingToolbarLayout_vscrimVisibleHeightTrigger, -1);

        // Text size eases with deceleration while position moves linearly, unless the position
        // interpolator attribute replaces the latter.
        textHelper.setTextSizeInterpolator(com.google.android.material.animation.AnimationUtils.DECELERATE_INTERPOLATOR);
        textHelper.setPositionInterpolator(com.google.android.material.animation.AnimationUtils.LINEAR_INTERPOLATOR);
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator)) {
            textHelper.setPositionInterpolator(AnimationUtils.loadInterpolator(context1,
                    a.getResourceId(R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator, 0)));
        }
        // Default fade length of 600 ms between hidden and shown scrims.
        scrimAnimationDuration = a.getInt(
                R.styleable.VCollapsingToolbarLayout_vscrimAnimationDuration, 600);

        // A non-null scrim here calls getVToolbar, which runs findToolbar before any child exists
        // and clears needsToolbarLookup; addView sets the flag again when the toolbar child is
        // added.
        setContentScrim(a.getDrawable(R.styleable.VCollapsingToolbarLayout_vcontentScrim));
        setStatusBarScrim(a.getDrawable(R.styleable.VCollapsingToolbarLayout_vstatusBarScrim));

        // The parent is not attached yet, so only the helper flag and, for mode 1, a transparent
        // scrim take effect here.
        setTextCollapseMode(a.getInt(R.styleable.VCollapsingToolbarLayout_vtextCollapseMode, 0));
        toolbarId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vtoolbarId, -1);
        searchMenuActionViewId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId, -1);
        tabLayoutId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vTabLayoutId, -1);
        appBarLayoutId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vappbarLayoutId, -1);

        pinChildViewGravity = a.getInt(R.styleable.VCollapsingToolbarLayout_vchildViewPinGravity, Gravity.BOTTOM);

        forceApplyInsetTop = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop, false);
        extraMultilineHeightEnabled = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vextraMultilineHeightEnabled, false);

        //自定义扩展属性
        needUpdateFromToolbar = a.getBoolean(R.styleable.VCollapsingToolbarLayout_isNeedUpdateFromToolbar, true);

        // Recorded once: an explicit background keeps the toolbar's OS background from being moved
        // onto this view or its VAppBarLayout in offerBackground() and onBackgroundFractionChanged().
        hasBackground = a.hasValue(R.styleable.VCollapsingToolbarLayout_android_background);

        // Index 0 is the collapsed default and index 1 the expanded default for the two offsets
        // read below.
        int[] APP_bar_action_menu_height = AgentUtils.getActionMenuOffsets(mContext);

        collapsedActionMenuOffset = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset,
                APP_bar_action_menu_height[0]);
        expandedActionMenuOffset = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset,
                APP_bar_action_menu_height[1]);

        drawableChildInvalidate = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vdrawableChildInvalidate, false);

        a.recycle();

        // A ViewGroup normally skips its own draw pass; the overridden draw paints the scrims and
        // the title, so drawing must be enabled.
        setWillNotDraw(false);

        // Window insets fill systemInsets; getTopInset reads only that rect. Without
        // fitsSystemWindows the rect is cleared and the insets pass through; unchanged insets
        // return early; otherwise the top inset is consumed here and a layout is requested.
        AccessibilityHelper.setOnApplyWindowInsetsListener(this, (view, insets) -> {
            if (!ViewCompat.getFitsSystemWindows(this)) {
                systemInsets.setEmpty();
                return insets;
            }
            // Only the status bar insets are read; other inset types pass through unchanged.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Rect rect = new Rect(bars.left, bars.top, bars.right, bars.bottom);
            if (systemInsets.equals(rect)) {
                return insets;
            }
            systemInsets.set(rect);
            // The returned insets keep the status bar's left, right and bottom but zero its top,
            // so children do not apply the top inset a second time.
            WindowInsetsCompat result = new WindowInsetsCompat.Builder(insets)
                    .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(bars.left, 0, bars.right, bars.bottom)).build();
            requestLayout();
            return result;
        });
        VersionUtils.logVersion(this, "6.0.0.10");
    }

    /**
     * Propagates every tag to each direct child; for the clear-material key, a child whose tag
     * parses as true also has its material cleared.
     */
    @Override
    public final void setTag(int key, Object tag) {
        super.setTag(key, tag);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            ViewUtils.setTag(key, childView, tag);
            if (key == com.torviria.core.R.id.tag_child_view_clear_material
                    && StringUtils.toBoolean(ViewUtils.getTag(com.torviria.core.R.id.tag_child_view_clear_material, childView), false)) {
                BlurUtils.clearMaterial(childView);
            }
        }
    }

    /**
     * The expanded size is chosen before the text is stored, so the recalculate below uses the
     * size matching the new title.
     */
    public void setTitle(@Nullable CharSequence title) {
        updateExpandedTextSize(title);
        CollapsingTextHelper helper = this.textHelper;
        // A null title always takes this branch; an equal non-null title skips the reset.
        if (title == null || !TextUtils.equals(helper.text, title)) {
            helper.text = title;
            helper.textToDraw = null;
            // The cached expanded title bitmap belongs to the old text, so it is recycled and
            // dropped for the next draw to rebuild.
            Bitmap texture = helper.expandedTitleTexture;
            if (texture != null) {
                texture.recycle();
                helper.expandedTitleTexture = null;
            }
            helper.recalculate(false);
        }
        // Follows getTitle, so the content description becomes null while collapsing is disabled.
        setContentDescription(getTitle());
    }

    /**
     * Same reset pattern as setTitle, without a size change or a bitmap to drop.
     */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        CollapsingTextHelper helper = this.textHelper;
        if (subtitle == null || !TextUtils.equals(helper.subtitle, subtitle)) {
            helper.subtitle = subtitle;
            helper.subtitleToDraw = null;
            helper.recalculate(false);
        }
        setContentDescription(getTitle());
    }

    @Nullable
    public CharSequence getTitle() {
        // Null while collapsing is off, even though the helper still holds the text.
        return collapseEnabled ? textHelper.text : null;
    }

    public void setTitleHyphenationFrequency(int frequency) {
        // Stored only; it takes effect the next time the helper or updateExpandedTextSize builds a
        // layout.
        textHelper.hyphenationFrequency = frequency;
    }

    public int getTitleHyphenationFrequency() {
        return textHelper.hyphenationFrequency;
    }

    public int getTitleLineCount() {
        // Counts lines of the helper's last built layout, so it returns 0 before any layout
        // exists.
        StaticLayout textLayout = textHelper.textLayout;
        return textLayout != null ? textLayout.getLineCount() : 0;
    }

    public void setTitleMaxLines(int maxLines) {
        textHelper.setMaxLines(maxLines);
    }

    public int getTitleMaxLines() {
        return textHelper.maxLines;
    }

    /**
     * Sets whether this layout should collapse or not.
     *
     * @param enabled true if the layout is a normal Collapse Layout
     */
    public void setCollapseEnabled(boolean enabled) {
        // Returning on no change avoids removing or re-adding the placeholder and a needless
        // relayout.
        if (enabled == collapseEnabled) {
            return;
        }
        collapseEnabled = enabled;
        setContentDescription(getTitle());
        // Adds the placeholder when enabled and removes it when disabled, before layout recomputes
        // the bounds.
        updateDummyView();
        requestLayout();
    }

    /**
     * Set the title display margins in pixels.
     *
     * @param marginStart the desired start margin
     * @attr R.styleable#VCollapsingToolbarLayout_vexpandedTitleMarginStart
     */
    public void setExpandedTitleMarginStart(int marginStart) {
        // The margins are read only in layoutCollapsingText during onLayout, so each setter
        // requests a new layout.
        expandedTitleMarginStart = marginStart;
        requestLayout();
    }

    public int getExpandedTitleMarginStart() {
        return expandedTitleMarginStart;
    }

    /**
     * Set the title display margins in pixels.
     *
     * @param marginTop the desired top margin
     * @attr R.styleable#VCollapsingToolbarLayout_vexpandedTitleMarginTop
     */
    public void setExpandedTitleMarginTop(int marginTop) {
        expandedTitleMarginTop = marginTop;
        requestLayout();
    }

    public int getExpandedTitleMarginTop() {
        return expandedTitleMarginTop;
    }

    /**
     * Set the title display margins in pixels.
     *
     * @param marginEnd the desired end margin
     * @attr R.styleable#VCollapsingToolbarLayout_vexpandedTitleMarginEnd
     */
    public void setExpandedTitleMarginEnd(int marginEnd) {
        expandedTitleMarginEnd = marginEnd;
        requestLayout();
    }

    public int getExpandedTitleMarginEnd() {
        return expandedTitleMarginEnd;
    }

    /**
     * Set the title display margins in pixels.
     *
     * @param marginBottom the desired bottom margin
     * @attr R.styleable#VCollapsingToolbarLayout_vexpandedTitleMarginBottom
     */
    public void setExpandedTitleMarginBottom(int marginBottom) {
        expandedTitleMarginBottom = marginBottom;
        requestLayout();
    }

    public int getExpandedTitleMarginBottom() {
        return expandedTitleMarginBottom;
    }

    /**
     * Set the color of the expanded title.
     *
     * @param color the expanded title color
     */
    public void setExpandedTitleColor(@ColorInt int color) {
        // Wraps the color in a single-state list, so it applies in every drawable state.
        setExpandedTitleTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Set the collapsed title color.
     *
     * @param color the title color
     */
    public void setCollapsedTitleTextColor(@ColorInt int color) {
        setCollapsedTitleTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Set the expanded title color.
     *
     * @param textColor the expanded title color
     */
    public void setExpandedTitleTextColor(@NonNull ColorStateList textColor) {
        textHelper.setExpandedTextColor(textColor);
    }

    /**
     * Set the collapsed title color.
     *
     * @param textColor the collapsed title color
     */
    public void setCollapsedTitleTextColor(@NonNull ColorStateList textColor) {
        textHelper.setCollapsedTextColor(textColor);
    }

    public void setExpandedSubTitleTextColor(ColorStateList textColor) {
        textHelper.setExpandedSubtitleTextColor(textColor);
    }

    public void setCollapsedSubTitleTextColor(ColorStateList textColor) {
        textHelper.setCollapsedSubtitleTextColor(textColor);
    }

    public void setExpandedSubTitleMarginTop(int marginTop) {
        textHelper.setExpandedSubtitleMarginTop(marginTop);
    }

    public void setExpandedSubtitleTextSize(int textSize) {
        // The pixel size is stored as a float and the helper recalculates only when the value
        // changes.
        float size = textSize;
        CollapsingTextHelper helper = this.textHelper;
        if (helper.expandedSubtitleTextSize != size) {
            helper.expandedSubtitleTextSize = size;
            helper.recalculate(false);
        }
    }

    public void setCollapsedSubtitleTextSize(int textSize) {
        float size = textSize;
        CollapsingTextHelper helper = this.textHelper;
        if (helper.collapsedSubtitleTextSize != size) {
            helper.collapsedSubtitleTextSize = size;
            helper.recalculate(false);
        }
    }

    public void setExpandedTextGravity(int gravity) {
        textHelper.setExpandedTextGravity(gravity);
    }

    public int getExpandedTextGravity() {
        return textHelper.expandedTextGravity;
    }

    public void setCollapsedTextGravity(int gravity) {
        textHelper.setCollapsedTextGravity(gravity);
    }

    public int getCollapsedTextGravity() {
        return textHelper.collapsedTextGravity;
    }

    public void setExpandedTitleTypeface(@Nullable Typeface typeface) {
        textHelper.setExpandedTypeface(typeface);
    }

    public Typeface getExpandedTitleTypeface() {
        // Falls back to the default typeface when none was set; the collapsed getter below does
        // the same.
        return textHelper.expandedTypeface == null ? Typeface.DEFAULT : textHelper.expandedTypeface;
    }

    public void setCollapsedTitleTypeface(@Nullable Typeface typeface) {
        textHelper.setCollapsedTypeface(typeface);
    }

    public Typeface getCollapsedTitleTypeface() {
        return textHelper.collapsedTypeface == null ? Typeface.DEFAULT : textHelper.collapsedTypeface;
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        textHelper.setPositionInterpolator(interpolator);
    }

    /**
     * Sets the amount of visible height in pixels used to define when to trigger a scrim visibility
     * change.
     *
     * @param height value in pixels used to define when to trigger a scrim visibility change
     * @attr R.styleable#VCollapsingToolbarLayout_vscrimVisibleHeightTrigger
     */
    public void setScrimVisibleHeightTrigger(@Px int height) {
        if (scrimVisibleHeightTrigger != height) {
            scrimVisibleHeightTrigger = height;
            // Update the scrim visibility
            updateScrimVisibility();
        }
    }

    /**
     * @return the current height in pixels used to define when to trigger a scrim visibility change
     */
    @Px
    public int getScrimVisibleHeightTrigger() {
        // For example, an explicit 200px trigger with 60px of extra title height returns 260.
        if (scrimVisibleHeightTrigger >= 0) {
            // If we have one explicitly set, return it
            return scrimVisibleHeightTrigger + extraHeight;
        }

        // Otherwise we'll use the default computed value
        final int insetTop = getTopInset();

        // For example, minimum height 100, top inset 40 and height 300 return min(240, 300) = 240;
        // without a minimum height a 300px view returns 100.
        final int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight > 0) {
            // If we have a minHeight set, lets use it and the top inset.
            return Math.min((minHeight * 2) + insetTop, getHeight());
        }

        // If we reach here then we don't have a min height set. Instead, we'll take a
        // guess at 1/3 of our height being visible
        return getHeight() / 3;
    }

    /**
     * Set the duration used to animate between scrims being shown and hidden.
     *
     * @param duration duration in milliseconds
     * @attr R.styleable#VCollapsingToolbarLayout_vscrimAnimationDuration
     */
    public void setScrimAnimationDuration(@IntRange(from = 0) final long duration) {
        // Read when the next fade starts; a fade already running keeps its length.
        scrimAnimationDuration = duration;
    }

    /**
     * @return the duration in milliseconds used to animate between scrims being shown and hidden
     */
    public long getScrimAnimationDuration() {
        return scrimAnimationDuration;
    }

    /**
     * Set the drawable to use for the content scrim from resources. Providing null will
     * disable the scrim functionality.
     *
     * @param drawable the drawable to display
     * @attr R.styleable#VCollapsingToolbarLayout_vcontentScrim
     */
    public void setContentScrim(@Nullable Drawable drawable) {
        // The old drawable's callback is cleared so it no longer invalidates this view.
        if (contentScrim != drawable) {
            if (contentScrim != null) {
                contentScrim.setCallback(null);
            }
            // mutate() gives this view its own drawable state, so the alpha changes below do not
            // leak into other users of the same drawable.
            contentScrim = drawable != null ? drawable.mutate() : null;
            if (contentScrim != null) {
                View toolbarView = getVToolbar();
                // In mode 1, with collapsing on and a toolbar present, the scrim ends at the
                // toolbar's bottom; otherwise it covers the whole height.
                contentScrim.setBounds(0, 0, getWidth(), textCollapseMode == 1 && toolbarView != null && collapseEnabled ? toolbarView.getBottom() : getHeight());
                // The callback, together with verifyDrawable, lets the scrim's invalidations
                // redraw this view.
                contentScrim.setCallback(this);
                contentScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Set the drawable to use for the content scrim from a color.
     *
     * @param color the color to display
     * @attr R.styleable#VCollapsingToolbarLayout_vcontentScrim
     */
    public void setContentScrimColor(@ColorInt int color) {
        setContentScrim(new ColorDrawable(color));
    }

    /**
     * Set the drawable to use for the content scrim from resources.
     *
     * @param resId drawable resource id
     */
    @SuppressWarnings("deprecation")
    public void setContentScrimResource(@DrawableRes int resId) {
        setContentScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Returns the drawable which is used for the foreground scrim.
     *
     * @attr R.styleable#VCollapsingToolbarLayout_vcontentScrim
     */
    @Nullable
    public Drawable getContentScrim() {
        return contentScrim;
    }

    /**
     * Set the drawable to use for the status bar scrim from resources.
     * Providing null will disable the status bar scrim functionality.
     *
     * <p>This scrim is only shown when we have been given a top system inset.
     *
     * @param drawable the drawable to display
     * @attr R.styleable#VCollapsingToolbarLayout_vstatusBarScrim
     */
    public void setStatusBarScrim(@Nullable Drawable drawable) {
        if (statusBarScrim != drawable) {
            if (statusBarScrim != null) {
                statusBarScrim.setCallback(null);
            }
            statusBarScrim = drawable != null ? drawable.mutate() : null;
            if (statusBarScrim != null) {
                // The new scrim takes the view's current drawable state, layout direction and
                // visibility so it matches at once.
                if (statusBarScrim.isStateful()) {
                    statusBarScrim.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(statusBarScrim,
                        ViewCompat.getLayoutDirection(this));
                statusBarScrim.setVisible(getVisibility() == VISIBLE, false);
                statusBarScrim.setCallback(this);
                statusBarScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Set the drawable to use for the status bar scrim from a color.
     *
     * @param color the color to display
     * @attr R.styleable#VCollapsingToolbarLayout_vstatusBarScrim
     */
    public void setStatusBarScrimColor(@ColorInt int color) {
        setStatusBarScrim(new ColorDrawable(color));
    }

    /**
     * Set the drawable to use for the status bar scrim from resources.
     *
     * @param resId drawable resource id
     */
    @SuppressWarnings("deprecation")
    public void setStatusBarScrimResource(@DrawableRes int resId) {
        setStatusBarScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Returns the drawable which is used for the status bar scrim.
     *
     * @attr R.styleable#VCollapsingToolbarLayout_vstatusBarScrim
     */
    @Nullable
    public Drawable getStatusBarScrim() {
        return statusBarScrim;
    }

    /**
     * Manually set the current scroll scim's alpha.
     *
     * @param alpha 0-255
     */
    public void setScrimAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (alpha != scrimAlpha) {
            // The content scrim is painted in drawChild next to the toolbar, so the toolbar is
            // invalidated too.
            if (contentScrim != null && toolbar != null) {
                ViewCompat.postInvalidateOnAnimation(toolbar);
            }
            scrimAlpha = alpha;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getScrimAlpha() {
        return scrimAlpha;
    }

    public float getCurrentOffsetPercent() {
        return currentOffsetPercent;
    }

    public int getTextCollapseMode() {
        return textCollapseMode;
    }

    public int getScrollFlags() {
        // Returns 0 when the layout params are not ExtendedLayoutParams.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof ExtendedLayoutParams)) {
            return 0;
        }
        return ((ExtendedLayoutParams) layoutParams).scrollFlags;
    }

    public void setScrollFlags(int flags) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof ExtendedLayoutParams)) {
            return;
        }
        ExtendedLayoutParams extendedLayoutParams = (ExtendedLayoutParams) layoutParams;
        // The params are set back so the parent sees the new flags; other params types make this a
        // no-op.
        extendedLayoutParams.scrollFlags = flags;
        setLayoutParams(extendedLayoutParams);
    }

    /**
     * Set the amount of extra spacing that should be applied to the collapsing title when expanded.
     *
     * @param spacingAdd Extra spacing that should be applied to collapsing title when expanded.
     */
    public void setLineSpacingAdd(float spacingAdd) {
        // Stored on the helper and applied when its next text layout is built.
        textHelper.lineSpacingAdd = spacingAdd;
    }

    /**
     * Get the amount of extra spacing that should be applied to the collapsing title when expanded.
     *
     * @return Extra spacing that should be applied to collapsing title when expanded.
     */
    public float getLineSpacingAdd() {
        // Reads from the helper's current text layout, so it reports the last built layout rather
        // than the value just set, and requires that a layout exists.
        return textHelper.textLayout.getSpacingAdd();
    }

    /**
     * Set the spacing multiplier that should be applied to the collapsing title when expanded.
     *
     * @param spacingMult Spacing multiplier that should be applied to collapsing title when
     *                    expanded.
     */
    public void setLineSpacingMultiplier(@FloatRange(from = 0.0) float spacingMult) {
        textHelper.lineSpacingMultiplier = spacingMult;
    }

    /**
     * Get the spacing multiplier that should be applied to the collapsing title when expanded.
     *
     * @return Spacing multiplier that should be applied to the collapsing title when expanded.
     */
    public float getLineSpacingMultiplier() {
        return textHelper.textLayout.getSpacingMultiplier();
    }

    public void setExtraMultilineHeightEnabled(boolean extraMultilineHeightEnabled) {
        // Read only in onMeasure, so it applies from the next measure pass.
        this.extraMultilineHeightEnabled = extraMultilineHeightEnabled;
    }

    public void setForceApplySystemWindowInsetTop(boolean forceApplyInsetTop) {
        // Feeds both onMeasure's inset padding and onAttachedToWindow's fitsSystemWindows, which
        // decides whether insets are recorded.
        this.forceApplyInsetTop = forceApplyInsetTop;
    }

    public void setNeedUpdateFromToolbar(boolean needUpdateFromToolbar) {
        this.needUpdateFromToolbar = needUpdateFromToolbar;
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first VToolbar matters; the flag forces a rescan so the new child becomes the
        // toolbar.
        if (child instanceof VToolbar && toolbar == null) {
            needsToolbarLookup = true;
            getVToolbar();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Children are drawn first, so the title and status bar scrim paint on top of them.
        super.draw(canvas);
        findToolbar();
        // With no toolbar the content scrim is drawn here over all children; with a toolbar,
        // drawChild paints it instead.
        if (getVToolbar() == null && contentScrim != null && scrimAlpha > 0) {
            contentScrim.mutate().setAlpha(scrimAlpha);
            contentScrim.draw(canvas);
        }
        if (collapseEnabled && dummyVisible) {
            // In mode 1 before the collapse threshold, the scrim's area is clipped out so the
            // title is drawn only outside it.
            if (getVToolbar() != null && contentScrim != null && scrimAlpha > 0 && textCollapseMode == 1
                    && textHelper.currentFraction < textHelper.collapseThreshold) {
                int saveCount = canvas.save();
                canvas.clipRect(contentScrim.getBounds(), Region.Op.DIFFERENCE);
                textHelper.draw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                textHelper.draw(canvas);
            }
        }
        if (statusBarScrim != null && scrimAlpha > 0) {
            final int topInset = getTopInset();
            if (topInset > 0) {
                // The strip is shifted by the negated offset so it stays at the top of the screen;
                // with offset -50 and inset 40 it spans 50 to 90 in layout coordinates.
                statusBarScrim.setBounds(0, -verticalOffset, getWidth(), topInset - verticalOffset);
                statusBarScrim.mutate().setAlpha(scrimAlpha);
                statusBarScrim.draw(canvas);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Adjust children which are laid out inline with the status bar.
        int childCount = getChildCount();
        // Children that do not fit system windows but start inside the inset are pushed down by
        // the top inset.
        if (!systemInsets.isEmpty()) {
            final int topInset = this.getTopInset();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (!child.getFitsSystemWindows()
                        && child.getTop() < topInset) {
                    // If the child isn't set to fit system windows but is drawing within
                    // the status bar inset area, lets offset it down
                    child.offsetTopAndBottom(topInset);
                }
            }
        }

        // Update our child view offset helpers
        for (int i = 0; i < childCount; i++) {
            // Each child's laid-out position must be recorded before layoutCollapsingText, because
            // getPinnedOffset reads the recorded top.
            ViewOffsetHelper.getOrCreate(getChildAt(i)).captureLayout();
        }

        // The rectangle is in parent coordinates; layoutCollapsingText uses only its width and
        // height.
        layoutCollapsingText(new Rect(left, top, right, bottom));

        // Fills an empty title from the toolbar after bounds are known, then scrim visibility is
        // re-evaluated for the new height.
        syncTitleFromToolbar();
        updateScrimVisibility();

        // Let the child handle it's offsets
        for (int i = 0; i < childCount; i++) {
            // Re-applies each child's offsets, which super.onLayout reset to the plain layout
            // position.
            ViewOffsetHelper.getOrCreate(getChildAt(i)).applyOffsets();
        }
        // An unset id of -1 finds nothing, so layouts without a search menu log and stop here.
        View searchMenuView = findViewById(searchMenuActionViewId);
        if (searchMenuView == null || getVToolbar() == null || toolbar.getSearchMenuView() == null) {
            LogUtils.info("VCollapsingToolbarLayout", ResUtils.getResourceName(mContext, searchMenuActionViewId) + " not found ");
            return;
        }
        Rect searchMenuActionViewRect = new Rect();
        ViewUtils.getRelativeRect(this, toolbar.getSearchMenuView(), searchMenuActionViewRect);
        int searchMenuActionViewHeight = toolbar.getSearchMenuView().getMeasuredHeight();
        int height = toolbar.getVToolBarSearchIconSize();
        // The indicator's height is cached on first success; the indicator is looked up by
        // resource name at run time.
        if (searchIndicatorHeight == 0) {
            searchIndicatorView = searchMenuView.findViewById(
                    mContext.getResources().getIdentifier("vigour_search_indicator_image", "id", mContext.getPackageName()));
            if (searchIndicatorView == null) {
                LogUtils.debug("VCollapsingToolbarLayout", "updateSearchMenuActionViewTop: searchViewIndicator is null");
                return;
            }
            searchIndicatorHeight = searchIndicatorView.getMeasuredHeight();
        }
        Rect searchIndicatorViewRect = new Rect();
        ViewUtils.getRelativeRect((ViewGroup) searchMenuView, searchIndicatorView, searchIndicatorViewRect);
        // The target position comes from StringLogHelper.offsetByHalfDifference using the menu
        // height, the toolbar's search icon size and the menu's top; subtracting the indicator's
        // top inside the menu places the indicator, not the menu's edge, at that position.
        int verticalMargin = StringLogHelper.offsetByHalfDifference(searchMenuActionViewHeight, height, 2, searchMenuActionViewRect.top);
        int offsetY = verticalMargin - searchIndicatorViewRect.top;
        searchMenuView.layout(0, offsetY,
                searchMenuView.getMeasuredWidth(), searchMenuView.getMeasuredHeight() + offsetY);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Finding the toolbar first ensures the placeholder view exists before the children are
        // measured.
        findToolbar();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int topInset = getTopInset();
        // With no height limit, the height becomes at least expandedMinHeight, plus the top inset
        // when forced; for example measured 180, minimum 240 and inset 40 give 280.
        if (mode == MeasureSpec.UNSPECIFIED) {
            // Expand the height by the top inset when forced to apply it
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(forceApplyInsetTop && topInset > 0
                            ? Math.max(getMeasuredHeight(), expandedMinHeight) + topInset
                            : Math.max(getMeasuredHeight(), expandedMinHeight), MeasureSpec.EXACTLY));
        }
        // The text is laid out against the measured size here so the helper's expanded line count
        // is current before extra height is added.
        if (extraMultilineHeightEnabled && textHelper.maxLines > 1) {
            syncTitleFromToolbar();
            layoutCollapsingText(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
            int lineCount = textHelper.expandedLineCount;
            if (lineCount > 1) {
                // Add the height of the extra expanded title lines
                Paint paint = textHelper.tmpPaint;
                paint.setTextSize(textHelper.expandedTextSize);
                paint.setTypeface(textHelper.expandedTypeface);
                paint.setLetterSpacing(0.0F);
                // One line's height is descent minus ascent; for example ascent -30 and descent 8
                // give 38, so three lines add 76px.
                extraHeight = (lineCount - 1) * Math.round(-paint.ascent() + paint.descent());
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Math.max(getMeasuredHeight(), expandedMinHeight) + extraHeight, MeasureSpec.EXACTLY));
            }
        }
        // The pinned child's height plus its vertical margins becomes the minimum height, which
        // feeds the default scrim trigger.
        View pinChildView = getPinChildView();
        if (pinChildView != null) {
            ViewGroup.LayoutParams layoutParams = pinChildView.getLayoutParams();
            int minHeight;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                minHeight = pinChildView.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            } else {
                minHeight = pinChildView.getMeasuredHeight();
            }
            setMinimumHeight(minHeight);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (contentScrim != null) {
            View toolbarView = getVToolbar();
            // Same bound rule as setContentScrim, refreshed for the new size.
            contentScrim.setBounds(0, 0, w, textCollapseMode == 1 && toolbarView != null && collapseEnabled ? toolbarView.getBottom() : h);
        }
    }

    /**
     * Returns early without a toolbar, for an empty or repeated title, or while the expanded
     * bounds have no width; lastTitle is recorded only after the width check, so a title seen
     * before layout is measured again later.
     */
    public final void updateExpandedTextSize(CharSequence title) {
        if (toolbar == null) return;
        if (StringUtils.isEmpty(title + "")) return;
        if (lastTitle != null && lastTitle.equals(title + "")) {
            return;
        }
        CollapsingTextHelper helper = this.textHelper;
        Rect paintBounds = helper.expandedBounds;
        int maxWidth = new Rect(paintBounds).width();
        if (maxWidth <= 0) return;
        lastTitle = title + "";
        float textSize = expandedTextSize;
        if (!StringUtils.isEmpty(title + "")) {
            // Only multi-line titles can switch sizes; a max of one line always uses the
            // single-line size.
            int maxLines = helper.maxLines;
            if (maxLines > 1 && paintBounds != null && paintBounds.width() > 0) {
                int lineCount = maxLines > 1 ? maxLines : 1;
                Rect rectExpandedBound = new Rect(paintBounds);
                TextPaint textPaint_measure = helper.tmpPaint;
                textPaint_measure.setTextSize(helper.expandedTextSize);
                textPaint_measure.setTypeface(helper.expandedTypeface);
                textPaint_measure.setLetterSpacing(0f);
                // The trial layout is measured at the single-line size, overriding the helper size
                // set just above.
                textPaint_measure.setTextSize(textSize);
                TextLayoutBuilder builder = TextLayoutBuilder.createDefault();
                builder.setInput(title, textPaint_measure, rectExpandedBound.width());
                builder.ellipsize = TextUtils.TruncateAt.END;
                builder.isRtl = helper.isRtl;
                builder.includePad = false;
                builder.maxLines = lineCount;
                builder.lineSpacingAdd = helper.lineSpacingAdd;
                builder.lineSpacingMultiplier = helper.lineSpacingMultiplier;
                builder.hyphenationFrequency = helper.hyphenationFrequency;
                StaticLayout textLayout = builder.build();
                if (textLayout == null) {
                    textSize = expandedTextSize;
                } else if (textLayout.getLineCount() >= 2) {
                    textSize = expandedTextSizeTwoLines;
                } else {
                    textSize = expandedTextSize;
                }
            } else {
                textSize = expandedTextSize;
            }
        }
        // Recalculating only on a real change avoids rebuilding the text each layout pass.
        if (helper.expandedTextSize != textSize) {
            helper.expandedTextSize = textSize;
            helper.recalculate(false);
        }
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Defaults are collapse mode 0 and a parallax multiplier of 0.5 unless the child's
        // attributes say otherwise.
        ParallaxLayoutParams layoutParams = new ParallaxLayoutParams(getContext(), attrs);
        layoutParams.collapseMode = 0; //默认
        layoutParams.parallaxMultiplier = 0.5F;  //默认
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.VCollapsingToolbarLayout_Layout);
        layoutParams.collapseMode = a.getInt(R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseMode, 0);
        a.getInt(R.styleable.VCollapsingToolbarLayout_Layout_vIsVToolbarTitleCenter, 0);
        layoutParams.parallaxMultiplier = a.getFloat(R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier, 0.5F);
        a.recycle();
        return layoutParams;
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        ParallaxLayoutParams parallaxLayoutParams = new ParallaxLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parallaxLayoutParams.collapseMode = 0;
        parallaxLayoutParams.parallaxMultiplier = 0.5F;
        return parallaxLayoutParams;
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        ParallaxLayoutParams parallaxLayoutParams = new ParallaxLayoutParams(p);
        parallaxLayoutParams.collapseMode = 0;
        parallaxLayoutParams.parallaxMultiplier = 0.5F;
        return parallaxLayoutParams;
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type is converted through generateLayoutParams(p), so every child holds
        // ParallaxLayoutParams and the casts elsewhere hold.
        return p instanceof ParallaxLayoutParams;
    }

    /**
     * Returns the first non-ViewStub child in collapse mode 1 and caches it; null when none
     * exists, and the scan then runs on each call.
     */
    private View getPinChildView() {
        if (pinnedView != null) {
            return pinnedView;
        }

        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            if (child instanceof ViewStub) {
                continue;
            }
            final ParallaxLayoutParams lp = (ParallaxLayoutParams) child.getLayoutParams();
            if (lp.collapseMode == 1) {
                pinnedView = child;
                return pinnedView;
            }
        }
        return null;
    }

    public final int getTopInset() {
        // Zero whenever fitsSystemWindows is off, because the insets listener then empties the
        // rectangle.
        return systemInsets.top;
    }

    /**
     * Prefers the direct parent; otherwise looks up appBarLayoutId inside the grandparent. A found
     * layout is cached, a null result is retried on the next call.
     */
    public VAppBarLayout getVAppBarLayout() {
        if (appBarLayout != null) {
            return appBarLayout;
        }
        ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            appBarLayout = (VAppBarLayout) parent;
        } else {
            if (parent instanceof View && parent.getParent() instanceof View) {
                appBarLayout = ((View) parent.getParent()).findViewById(appBarLayoutId);
            }
        }
        return appBarLayout;
    }

    public View getVTabLayout() {
        // Looked up once by id and cached; an unset id of -1 always returns null.
        if (tabLayoutView == null && tabLayoutId != -1) {
            tabLayoutView = findViewById(tabLayoutId);
        }
        return tabLayoutView;
    }

    @Override
    public final View getBackgroundView() {
        return getVAppBarLayout();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Add an OnOffsetChangedListener if possible
        updateOffsetListener(true);
        setFitsSystemWindows(forceApplyInsetTop);

        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removes the listener before detaching so the app bar stops calling into this view.
        updateOffsetListener(false);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Children exist once inflation finishes, so the toolbar search and listener registration
        // are done here as well as on attach; the listener list check prevents a double add.
        findToolbar();
        updateOffsetListener(true);
    }

    public VToolbar getVToolbar() {
        // Runs findToolbar only while no toolbar is known; the lookup flag still decides whether
        // it scans.
        if (toolbar == null) {
            findToolbar();
        }
        return toolbar;
    }

    public final void findToolbar() {
        if (!needsToolbarLookup) {
            return;
        }

        // Clearing the flag first makes nested calls through updateDummyView and getVToolbar
        // return at once instead of scanning again.
        needsToolbarLookup = false;
        toolbar = null;
        pinnedView = null;
        View toolbarSource = null;
        if (toolbarId != -1) {
            toolbarSource = findViewById(toolbarId);
            if (toolbar != null) {
                View toolbarChildView = toolbarSource;
                ViewParent toolbarParent = toolbarSource.getParent();
                while (toolbarParent != this && toolbarParent != null) {
                    if (toolbarParent instanceof View) {
                        toolbarChildView = (View) toolbarParent;
                    }
                    toolbarParent = toolbarParent.getParent();
                }
                pinnedView = toolbarChildView;
            }
        }
        if (toolbar == null) {
            // If we don't have an ID, or couldn't find a Toolbar with the correct ID, try and find
            // one from our direct children
            toolbarSource = null;
            for (int i = 0, count = getChildCount(); i < count; i++) {
                final View child = getChildAt(i);
                if (child instanceof VToolbar) {
                    toolbarSource = child;
                    break;
                }
            }
        }
        // Only a VToolbar is adopted; any other view leaves the toolbar null.
        if (toolbarSource instanceof VToolbar) {
            toolbar = (VToolbar) toolbarSource;
            // Clears the toolbar's click listener.
            toolbar.setOnClickListener(null);
        }
        if (toolbar != null) {
            //将本layout注册到toolbar ,监听title和subtitle的动作
            toolbar.addTitleCallBack(this, true);
            if (toolbar != null && toolbar.getTitleTextView() != null && collapseEnabled) {
                // Each toolbar title relayout runs updateCollapsingTitle, which does its mode 2
                // setup only once.
                toolbar.getTitleTextView().addOnLayoutChangeListener(
                        (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateCollapsingTitle(this));
            }
        }
        updateDummyView();
    }

    public final void updateOffsetListener(final boolean set) {
        final VAppBarLayout abl = getVAppBarLayout();
        if (abl != null) {
            // Mode 1 needs liftOnScroll off on the app bar.
            if (textCollapseMode == 1 && abl.liftOnScroll) {
                abl.setLiftOnScroll(false);
            }
            if (set) {
                // One holder is created per layout and reused, so add and remove refer to the same
                // object.
                if (offsetListener == null) {
                    offsetListener = new CollapsingToolbarHolder(this);
                }
                CollapsingToolbarHolder listener = offsetListener;
                if (abl.onOffsetChangedListeners == null) {
                    abl.onOffsetChangedListeners = new ArrayList<>();
                }
                // The contains check keeps one registration when both onFinishInflate and
                // onAttachedToWindow add it.
                if (listener != null && !abl.onOffsetChangedListeners.contains(listener)) {
                    abl.onOffsetChangedListeners.add(listener);
                }
            } else {
                CollapsingToolbarHolder listener = offsetListener;
                ArrayList listeners = abl.onOffsetChangedListeners;
                if (listeners != null && listener != null) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Distance from the child's bottom margin edge to this layout's bottom, using the top recorded
     * in onLayout; for example height 300, top 100, child height 56 and no margin give 144.
     */
    public final int getPinnedOffset(View view) {
        ViewOffsetHelper offsetHelper = ViewOffsetHelper.getOrCreate(view);
        ParallaxLayoutParams lp = (ParallaxLayoutParams) view.getLayoutParams();
        return getHeight() - offsetHelper.layoutTop - view.getHeight() - lp.bottomMargin;
    }

    @Override
    public final boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        boolean invalidated = false;
        // The scrim is drawn right before the pinned child, or the toolbar when none is pinned, so
        // it sits above earlier children and under that child and later ones.
        if (contentScrim != null && scrimAlpha > 0) {
            View view = pinnedView;
            if (view != null && view != this ? child == view : child == getVToolbar()) {
                final int width = getWidth();
                final int height = getHeight();
                contentScrim.setBounds(0, 0, width,
                        textCollapseMode == 1 && child != null && collapseEnabled ? child.getBottom() : height);
                contentScrim.mutate().setAlpha(scrimAlpha);
                contentScrim.draw(canvas);
                invalidated = true;
            }
        }
        boolean retVal = super.drawChild(canvas, child, drawingTime) || invalidated;
        // When enabled, each drawn child is invalidated again, so it keeps redrawing on following
        // frames.
        if (drawableChildInvalidate) {
            child.invalidate();
        }
        return retVal;
    }

    public final void layoutCollapsingText(Rect containerRect) {
        // Without collapsing or a placeholder there are no anchors, so the helper's bounds stay as
        // they were.
        if (!collapseEnabled || dummyView == null) {
            return;
        }

        // The title is drawn only while the placeholder is attached and visible.
        dummyVisible = ViewCompat.isAttachedToWindow(dummyView) && dummyView.getVisibility() == VISIBLE;
        boolean isRtl = DensityUtils.isRtl(getContext());

        //dummy view位置坐标，相对于父布局CollapsingToolbarLayout
        Rect dummyViewRect = new Rect();
        ViewUtils.getRelativeRect(this, dummyView, dummyViewRect);

        // Insets of the toolbar's title, or its centre title in edit mode, measured inside the
        // toolbar; without a toolbar both are empty.
        Rect toolbarTitleRect = this.toolbar instanceof VToolbar ? calculateTitleBounds(toolbar, toolbar.isEditMode() ? toolbar.getCenterTitleView() : toolbar.getTitleTextView(), true) : new Rect();
        Rect toolbarSubtitleRect = this.toolbar instanceof VToolbar ? calculateTitleBounds(toolbar, toolbar.getSubtitleTextView(), false) : new Rect();

        // Shifts the placeholder's rectangle by the space between the pinned child or toolbar and
        // this layout's bottom.
        final int offset = getPinnedOffset(pinnedView == null ? toolbar : pinnedView);
        // Collapsed bounds are the shifted placeholder rectangle shrunk by the title insets; for
        // example placeholder (0,0,1080,168), offset 0 and insets 48, 40, 200, 40 give
        // (48,40,880,128).
        final int expandedLeft = dummyViewRect.left + toolbarTitleRect.left;
        final int expandedTop = dummyViewRect.top + offset + toolbarTitleRect.top;
        final int expandedRight = dummyViewRect.right - toolbarTitleRect.right;
        final int expandedBottom = dummyViewRect.bottom + offset - toolbarTitleRect.bottom;

        Rect expandedMeasureRect = new Rect();
        expandedMeasureRect.set(expandedLeft, expandedTop, expandedRight, expandedBottom);
        CollapsingTextHelper collapsingTextHelper = this.textHelper;
        Rect collapsedBounds = collapsingTextHelper.collapsedBounds;
        if (!CollapsingTextHelper.rectEquals(collapsedBounds, expandedMeasureRect.left, expandedMeasureRect.top,
                expandedMeasureRect.right, expandedMeasureRect.bottom)) {
            collapsedBounds.set(expandedMeasureRect.left, expandedMeasureRect.top,
                    expandedMeasureRect.right, expandedMeasureRect.bottom);
            // boundsChanged and onBoundsChanged run only when the rectangle really changes,
            // avoiding a rebuild on every layout.
            collapsingTextHelper.boundsChanged = true;
            collapsingTextHelper.onBoundsChanged();
        }
        // Subtitle start and end insets swap sides in right-to-left layouts.
        int collapsedLeft = isRtl ? toolbarSubtitleRect.right : toolbarSubtitleRect.left;
        int collapsedRight = isRtl ? toolbarSubtitleRect.left : toolbarSubtitleRect.right;
        int collapsedTop = dummyViewRect.top + offset + toolbarSubtitleRect.top;
        int collapsedBottom = dummyViewRect.bottom + offset - toolbarSubtitleRect.bottom;

        Rect subtitleBounds = collapsingTextHelper.collapsedSubtitleBounds;
        if (!CollapsingTextHelper.rectEquals(subtitleBounds, dummyViewRect.left + collapsedLeft, collapsedTop,
                dummyViewRect.right - collapsedRight, collapsedBottom)) {
            subtitleBounds.set(dummyViewRect.left + collapsedLeft, collapsedTop, dummyViewRect.right - collapsedRight, collapsedBottom);
        }

        //默认主标题距离边界的距离
        int defaultSpace[] = VToolbarUtils.getTitleMarginDimenPx(this.toolbar);
        // A sentinel margin falls back to the toolbar's own title margins.
        int expandedTitleMarginStart = this.expandedTitleMarginStart;
        if (expandedTitleMarginStart == Integer.MAX_VALUE) {
            expandedTitleMarginStart = defaultSpace[0];
        }
        int expandedTitleMarginEnd = this.expandedTitleMarginEnd;
        if (expandedTitleMarginEnd == Integer.MAX_VALUE) {
            expandedTitleMarginEnd = defaultSpace[1];
        }

        // Start and end swap in right-to-left layouts; for example width 1080, start 60 and end 40
        // give left 60 and right 1040, or left 40 and right 1020 in RTL.
        int left = (isRtl ? expandedTitleMarginEnd : expandedTitleMarginStart);
        int right = containerRect.width() - (isRtl ? expandedTitleMarginStart : expandedTitleMarginEnd);
        // Without a top margin the title's top inset inside the toolbar is used, measured from the
        // placeholder's top.
        int top = expandedTitleMarginTop != Integer.MAX_VALUE
                ? (dummyViewRect.top + expandedTitleMarginTop)
                : (dummyViewRect.top + toolbarTitleRect.top);
        // The bottom is measured up from the container's bottom, by the margin or else by the
        // title's bottom inset.
        int bottom = (expandedTitleMarginBottom != Integer.MAX_VALUE
                ? containerRect.height() - expandedTitleMarginBottom
                : containerRect.height() - toolbarTitleRect.bottom);
        Rect expandedBound = new Rect();
        expandedBound.set(left, top, right, bottom);
        Rect expandedBounds = collapsingTextHelper.expandedBounds;
        if (!CollapsingTextHelper.rectEquals(expandedBounds, expandedBound.left, expandedBound.top,
                expandedBound.right, expandedBound.bottom)) {
            expandedBounds.set(expandedBound.left, expandedBound.top, expandedBound.right, expandedBound.bottom);
            collapsingTextHelper.boundsChanged = true;
            collapsingTextHelper.onBoundsChanged();
        }
        // The size is rechosen against the new expanded width before the forced recalculate uses
        // it.
        updateExpandedTextSize(collapsingTextHelper.text);
        collapsingTextHelper.recalculate(true);
    }

    /**
     * Returns insets, not a rectangle: left and top are the title's distances from the toolbar's
     * left and top, bottom is the space below the title, and right is the space from the menu's
     * left (or the title's right) to the toolbar's right.
     */
    public final Rect calculateTitleBounds(final VToolbar toolbar, TextView titleTextView, boolean requestMenu) {
        // A missing or detached title view gives an empty rectangle, meaning no insets.
        if (titleTextView == null || titleTextView.getParent() == null) {
            return new Rect();
        }
        final Rect toolbarBounds = this.toolbarBounds;
        ViewUtils.getRelativeRect(toolbar, toolbar, toolbarBounds);
        final Rect titleBounds = this.titleBounds;
        ViewUtils.getRelativeRect(toolbar, titleTextView, titleBounds);

        final Rect menuBounds = this.menuBounds;
        // In edit mode the right button takes the menu's place.
        if (toolbar.isEditMode()) {
            ViewUtils.getRelativeRect(toolbar, toolbar.getRightButton(), menuBounds);
        } else {
            ViewUtils.getRelativeRect(toolbar, toolbar.getMenuLayout(), menuBounds);
        }
        final Rect layoutBounds = resultRect;
        layoutBounds.top = titleBounds.top;
        boolean isRtl = this.isRtl;
        if (requestMenu) {
            // In right-to-left layouts with a menu, the left inset reaches the menu's right edge
            // and the right inset comes from the title.
            if (isRtl) {
                layoutBounds.left = menuBounds.right - toolbarBounds.left;
                layoutBounds.right = toolbarBounds.right - titleBounds.right;
            } else {
                layoutBounds.left = titleBounds.left - toolbarBounds.left;
                layoutBounds.right = toolbarBounds.right - menuBounds.left;
            }
        } else if (isRtl) {
            layoutBounds.left = titleBounds.left - toolbarBounds.left;
            layoutBounds.right = toolbarBounds.right - titleBounds.right;
        } else {
            layoutBounds.left = titleBounds.left - toolbarBounds.left;
            layoutBounds.right = toolbarBounds.right - titleBounds.right;
        }

        layoutBounds.bottom = toolbarBounds.height() - titleBounds.bottom;

        // Outside edit mode a dimension is added to both the top and the bottom value.
        layoutBounds.offset(0, !toolbar.isEditMode()
                ? ResUtils.getDimensionPixelSize2(toolbar.getContext(),
                com.torviria.widget.toolbar.R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5)
                : 0);
        return layoutBounds;
    }

    public final void updateScrimVisibility() {
        // For example height 400 and offset -300 leave 100px visible, below a default trigger of
        // 133, so the scrims show.
        if (contentScrim != null || statusBarScrim != null) {
            setScrimsShown(getHeight() + verticalOffset < getScrimVisibleHeightTrigger());
        }
    }

    public final void syncTitleFromToolbar() {
        if (getVToolbar() == null) {
            return;
        }
        // Only fills an empty title, so a title set directly is never overwritten here.
        if (collapseEnabled && TextUtils.isEmpty(textHelper.text)) {
            setTitle(toolbar instanceof VToolbar ? toolbar.getTitleViewText() : null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        boolean visible = visibility == VISIBLE;
        // Keeps both scrims' visibility in step with the view, and only changes them when it
        // differs.
        if (statusBarScrim != null && statusBarScrim.isVisible() != visible) {
            statusBarScrim.setVisible(visible, false);
        }
        if (contentScrim != null && contentScrim.isVisible() != visible) {
            contentScrim.setVisible(visible, false);
        }
    }

    @Override
    public final boolean verifyDrawable(@NonNull Drawable who) {
        // Needed so invalidations from the two scrims, whose callback is this view, are accepted.
        return super.verifyDrawable(who) || who == contentScrim || who == statusBarScrim;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        final int[] state = getDrawableState();
        boolean changed = false;

        Drawable d = statusBarScrim;
        if (d != null && d.isStateful()) {
            // Drawable state goes to both scrims and to the helper; a redraw is requested only if
            // something changed.
            changed |= d.setState(state);
        }
        d = contentScrim;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }
        if (textHelper != null) {
            textHelper.state = state;
            boolean titleStateful = (textHelper.collapsedTextColor != null && textHelper.collapsedTextColor.isStateful())
                    || (textHelper.expandedTextColor != null && textHelper.expandedTextColor.isStateful());
            boolean subtitleStateful = (textHelper.collapsedSubtitleColor != null && textHelper.collapsedSubtitleColor.isStateful())
                    || (textHelper.expandedSubtitleColor != null && textHelper.expandedSubtitleColor.isStateful());
            // Any stateful title or subtitle colour can change with the new state, so the text is
            // recalculated.
            if (titleStateful || subtitleStateful) {
                textHelper.recalculate(false);
                changed = true;
            }
        }

        if (changed) {
            invalidate();
        }
    }

    public final void updateDummyView() {
        // Disabling collapse removes the placeholder from its parent but keeps the reference for
        // re-enabling.
        if (!collapseEnabled && dummyView != null) {
            if (dummyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) dummyView.getParent()).removeView(dummyView);
            }
            return;
        }
        if (collapseEnabled && getVToolbar() != null && toolbar.getLayoutParams() != null) {
            if (dummyView == null) {
                // Reuses a placeholder with the fixed id if one is already among the children
                // before creating one.
                dummyView = findViewById(R.id.torviria_vcoordinatorlayout_dummyview_rom14_0);
            }
            if (dummyView == null) {
                dummyView = new View(getContext());
                dummyView.setId(R.id.torviria_vcoordinatorlayout_dummyview_rom14_0);
            }
            // Width follows the toolbar's layout width value and height its measured height; the
            // size is applied on every call, including each offset change.
            int width = toolbar.getLayoutParams().width;
            int height = toolbar.getVToolbarMeasureHeight();
            int[] realSize = {width, height};
            if (dummyView.getParent() == null) {
                addView(dummyView, realSize[0], realSize[1]);
            }
            ViewUtils.setSize(dummyView, realSize[0], realSize[1]);
        }
    }

    /**
     * Set a color which will be drawn as a scrim when this view's height is less than {@link
     * VCollapsingToolbarLayout#getScrimVisibleHeightTrigger()}.
     *
     * @param shown true if the content scrim should be shown, false otherwise
     */
    public void setScrimsShown(boolean shown) {
        // Fades only once laid out and outside the editor; otherwise alpha jumps straight to 0 or
        // 255.
        boolean animate = ViewCompat.isLaidOut(this) && !isInEditMode();
        if (scrimsShown != shown) {
            if (animate) {
                final int targetAlpha = shown ? 255 : 0;
                findToolbar();
                if (scrimAnimator == null) {
                    scrimAnimator = new ValueAnimator();
                    scrimAnimator.setInterpolator(
                            targetAlpha > scrimAlpha
                                    ? com.google.android.material.animation.AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR
                                    : com.google.android.material.animation.AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
                    scrimAnimator.addUpdateListener(
                            new MergedUpdateListener(9, this));
                } else if (scrimAnimator.isRunning()) {
                    scrimAnimator.cancel();
                }

                scrimAnimator.setDuration(scrimAnimationDuration);
                scrimAnimator.setIntValues(scrimAlpha, targetAlpha);
                scrimAnimator.start();
            } else {
                setScrimAlpha(shown ? 255 : 0);
            }
            scrimsShown = shown;
        }
    }

    public void setTextCollapseMode(int textCollapseMode) {
        this.textCollapseMode = textCollapseMode;
        // Mode 1 makes the helper collapse the text as a toolbar.
        textHelper.collapseAsToolbar = this.textCollapseMode == 1;
        ViewParent parentView = getParent();
        if (parentView instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = (VAppBarLayout) parentView;
            if (this.textCollapseMode == 1 && appBarLayout.liftOnScroll) {
                appBarLayout.setLiftOnScroll(false);
            }
        }
        // Mode 1 without a scrim installs a fully transparent one, so the scrim bounds and
        // clipping in draw have a drawable to use.
        if (textCollapseMode == 1 && contentScrim == null) {
            setContentScrimColor(0);
        }

    }

    public final void updateTitlesFromToolbar() {
        // Skipped while collapsing is off, while updates from the toolbar are disabled, or with no
        // toolbar.
        if (!collapseEnabled || !needUpdateFromToolbar || getVToolbar() == null) {
            return;
        }
        TextView titleView;
        TextView subtitleView;
        // Edit mode mirrors the centre title and has no subtitle.
        if (toolbar.isEditMode()) {
            titleView = toolbar.getCenterTitleView();
            subtitleView = null;
        } else {
            titleView = toolbar.getTitleTextView();
            subtitleView = toolbar.getSubtitleTextView();
        }
        CharSequence title = titleView == null ? null : titleView.getText();
        setTitle(title);
        CollapsingTextHelper helper = this.textHelper;
        // A null title, as when there is no title view, skips this block.
        if (title != null && !StringUtils.isEmpty("" + title)) {
            // The title's typeface, size and colours become both the collapsed and the expanded
            // styling; size changes recalculate only on a real change.
            helper.setCollapsedTypeface(titleView.getTypeface());
            helper.setExpandedTypeface(titleView.getTypeface());
            float textSize = titleView.getTextSize();
            if (helper.collapsedTextSize != textSize) {
                helper.collapsedTextSize = textSize;
                helper.recalculate(false);
            }
            helper.setCollapsedTextColor(titleView.getTextColors());
            helper.setExpandedTextColor(titleView.getTextColors());
        }
        CharSequence subtitle = subtitleView != null ? subtitleView.getText() : null;
        setSubtitle(subtitle);
        if (subtitle != null && !StringUtils.isEmpty("" + subtitle)) {
            Typeface typeface = subtitleView.getTypeface();
            // A pending font load is cancelled so it cannot replace the typeface copied from the
            // subtitle view.
            CancelableFontCallback fontCallback = helper.fontCallback;
            if (fontCallback != null) {
                fontCallback.cancel();
            }
            if (helper.subtitleTypeface != typeface) {
                helper.subtitleTypeface = typeface;
                helper.recalculate(false);
            }
            float textSize = subtitleView.getTextSize();
            if (helper.collapsedSubtitleTextSize != textSize) {
                helper.collapsedSubtitleTextSize = textSize;
                helper.recalculate(false);
            }
            helper.setCollapsedSubtitleTextColor(subtitleView.getTextColors());
            helper.setExpandedSubtitleTextColor(subtitleView.getTextColors());
        }
        // The toolbar's own title views are hidden, this layout draws the titles
        ViewUtils.setVisibility(INVISIBLE, toolbar.getTitleTextView());
        ViewUtils.setVisibility(INVISIBLE, toolbar.getSubtitleTextView());
        ViewUtils.setVisibility(INVISIBLE, toolbar.getCenterTitleView());
    }

    @Override
    public final void onOffsetChanged(int verticalOffset, int percent) {
        // Each scroll offset change refreshes the placeholder's size from the toolbar.
        updateDummyView();
    }

    @Override
    public final boolean offerBackground(Drawable insetDrawable) {
        // Returns true only when it took the toolbar's background; false leaves the toolbar to
        // handle it.
        if (!needUpdateFromToolbar || getVToolbar() == null) {
            return false;
        }
        if (toolbar.isUseVToolbarOSBackground() && !hasBackground) {
            ViewParent parent = this.getParent();
            if (parent instanceof VAppBarLayout) {
                VAppBarLayout vAppBarLayout = (VAppBarLayout) parent;
                // The background moves to the app bar; this view and each app bar child flagged
                // followAppBarBackground lose their own, so only one copy shows.
                ViewUtils.setBackground(vAppBarLayout, insetDrawable);
                ViewUtils.setBackground(this, null);
                for (int i = 0; i < vAppBarLayout.getChildCount(); i++) {
                    View view = vAppBarLayout.getChildAt(i);
                    if (view != null) {
                        if (view.getLayoutParams() instanceof ExtendedLayoutParams
                                && (((ExtendedLayoutParams) view.getLayoutParams()).followAppBarBackground)) {
                            ViewUtils.setBackground(view, null);
                        }
                    }
                }
            } else {
                ViewUtils.setBackground(this, insetDrawable);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onBackgroundFractionChanged(float tem) {
        if (!needUpdateFromToolbar || getVToolbar() == null || !toolbar.isUseVToolbarOSBackground() || hasBackground) {
            return;
        }
        // The background fraction is applied to whichever view received the toolbar's background
        // in offerBackground().
        View targetView = getParent() instanceof VAppBarLayout ? ((View) getParent()) : this;
        Drawable background = targetView.getBackground();
        ViewUtils.applyDrawableFraction(background, tem);
        ViewUtils.setBackground(targetView, background);
    }

    /**
     * This and the toolbar callbacks below all resync the whole title state through
     * updateTitlesFromToolbar.
     */
    @Override
    public final void onTitleSizeChanged(float value) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onCornerRadiusChanged(float cornerRadius) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onTitleWeightChanged(float fontWeight) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onTitleChanged(@Nullable CharSequence title) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onTitleViewTextChanged(@Nullable CharSequence titleTextView) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onSubtitleChanged(@Nullable CharSequence subtitleSubtextView) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onTitleColorChanged(@Nullable ColorStateList titleTextColor_common) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onEditTitleColorChanged(@Nullable ColorStateList titleTextColor_edit) {
        updateTitlesFromToolbar();
    }

    @Override
    public final void onForceCollapseChanged(boolean forceCollapsed) {
        // With collapsing on, only the titles are resynced.
        if (collapseEnabled) {
            updateTitlesFromToolbar();
            return;
        }
        // Uses the cached app bar field, so nothing happens until getVAppBarLayout has found it.
        VAppBarLayout appBarLayout = this.appBarLayout;
        if (appBarLayout == null) {
            return;
        }
        // Forcing collapse collapses the app bar and locks its scrolling; releasing it expands and
        // unlocks.
        if (forceCollapsed) {
            appBarLayout.requestExpandedState(false, true, true);
            this.appBarLayout.setForceNoScroll(true);
        } else {
            appBarLayout.requestExpandedState(true, true, true);
            this.appBarLayout.setForceNoScroll(false);
        }
    }

    @Override
    public final void onBlurAlphaChanged(View dragView, float alpha) {
        // An app bar takes both blur and material alpha; any other view takes only blur alpha.
        if (!(dragView instanceof VAppBarLayout)) {
            BlurUtils.setBlurAlpha(dragView, alpha);
            return;
        }
        ((VAppBarLayout) dragView).setBlurAlphaAndMaterialAlpha(alpha);
    }

    /**
     * 根据本layout的折叠模式更新toolbar标题和副标题的折叠参数
     *
     * @param collapsingLayout 折叠布局
     */
    public static void updateCollapsingTitle(VCollapsingToolbarLayout collapsingLayout) {
        // Returns when there is no toolbar or once mode 2 has been prepared.
        if (collapsingLayout.getVToolbar() == null || collapsingLayout.collapsingPrepared) {
            return;
        }
        ToolbarTitleView toolbarTitleView = (ToolbarTitleView) collapsingLayout.getVToolbar().getTitleTextView();
        if (toolbarTitleView == null) return;
        CollapsingItem collapsingTitle = toolbarTitleView.getCollapsingItem();
        // Returns when the title's collapsing item is disabled; otherwise the item takes this
        // layout's mode.
        if (!collapsingTitle.enabled) return;
        collapsingTitle.collapseMode = collapsingLayout.textCollapseMode;
        TextPaint textPaint = new TextPaint(toolbarTitleView.getPaint());
        float textSize = 0;
        // The first expanded size is used, converted when the size unit is 2.
        if (collapsingTitle.sizeUnit == 2) {
            Context context = toolbarTitleView.getContext();
            textSize = DensityUtils.convertTextSize(collapsingTitle.expandedTextSizes[0], context);
            textPaint.setTextSize(textSize);
        } else {
            textPaint.setTextSize(collapsingTitle.expandedTextSizes[0]);
        }
        Layout tempLayout = null;
        try {
            // A single-line trial layout 100px wide gives the height of one line at the expanded
            // size; if building it throws, the height stays 0.
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(toolbarTitleView.getText(), 0, toolbarTitleView.getText().length(), textPaint, 100);
            tempLayout = builder.setAlignment(toolbarTitleView.getLayout().getAlignment())
                    .setLineSpacing(toolbarTitleView.getLineSpacingExtra(), toolbarTitleView.getLineSpacingMultiplier())
                    .setIncludePad(toolbarTitleView.getIncludeFontPadding())
                    .setEllipsize(toolbarTitleView.getEllipsize())
                    .setMaxLines(1)
                    .build();
        } catch (Exception e) {
        }
        Rect textSizeRect = new Rect();
        int textHeight = 0;
        if (tempLayout != null) {
            tempLayout.getLineBounds(0, textSizeRect);
            textHeight = textSizeRect.height();
        }
        ToolbarSubtitleView toolbarSubtitleView = (ToolbarSubtitleView) collapsingLayout.getVToolbar().getSubtitleTextView();
        if (collapsingLayout.textCollapseMode == 2) {
            // Marked before the work so later calls return early.
            collapsingLayout.collapsingPrepared = true;  //更新collapsing标题只执行一次

            boolean longAnimMaxTextSizeUnequal = false;
            if (tempLayout != null) {
                longAnimMaxTextSizeUnequal = collapsingTitle.expandedTextSizes[0] != collapsingTitle.collapsedTextSizes[0];
                int measuredHeight = toolbarTitleView.getTop();
                int toolBarHeight = collapsingLayout.getVToolbar().getMeasuredHeight();
                int titleHeight = longAnimMaxTextSizeUnequal ? textHeight : toolbarTitleView.getHeight();
                // Title top that centres it in the toolbar; for example toolbar 168 and title 60
                // give 54, less 1dp on new versions.
                int targetY = (toolBarHeight - titleHeight) / 2 - (RomUtils.isNewVersion() ? DensityUtils.dp2Px(1) : 0);
                // With equal sizes the offset moves the title from its top to that centre, for
                // example top 40 gives 14; with differing sizes it also adds the app bar's total
                // scroll range.
                collapsingTitle.offsetY = longAnimMaxTextSizeUnequal ? (measuredHeight + collapsingLayout.appBarLayout.getTotalScrollRange() - targetY) : (targetY - measuredHeight);
                collapsingTitle.followMainTitle = false;
            }
            if (toolbarSubtitleView != null) {
                CollapsingItem subTitleCollapsing = toolbarSubtitleView.getCollapsingItem();
                // The subtitle follows the main title with no offset of its own.
                subTitleCollapsing.followMainTitle = true;
                subTitleCollapsing.offsetY = 0;
            }


        } else {
            if (toolbarSubtitleView != null) {
                CollapsingItem subTitleCollapsing = toolbarSubtitleView.getCollapsingItem();
                // Centres the subtitle offset on the gap; for example title view height 60 and
                // line height 44 give 8.
                subTitleCollapsing.verticalOffset = (toolbarTitleView.getHeight() - textHeight) / 2;
            }
        }
    }

    /**
     * Static access to the pinned child lookup, with the same caching.
     */
    public static View getPinnedChild(VCollapsingToolbarLayout layout) {
        return layout.getPinChildView();
    }
}
