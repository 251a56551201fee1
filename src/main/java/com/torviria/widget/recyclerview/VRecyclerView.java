/*
 * A RecyclerView that hands grid-indent and responsive-layout queries to a GridIndentDelegate and
 * can swap the platform scrollbar for a FastScroller. On a breakpoint change it replaces the item
 * decorations with a spacing decoration whenever the span sum changes. It also keeps running
 * scroll offsets and an approximate scroll velocity: onScrolled computes the velocity,
 * onScrollStateChanged clears it when scrolling stops, and onInterceptTouchEvent reads it to
 * decide whether a down touch is intercepted. The constructor reads the fast scroller flag and
 * padding from XML, and the scroller itself is built when the view is attached or when the flag is
 * switched on.
 */
package com.torviria.widget.recyclerview;

import app.blank.ThemeColorApplier;

import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import app.evmevik.BaseStateManager;
import grid.GridContainer;
import app.evmevik.GridIndentDelegate;
import app.evmevik.GridIndentLayout;
import grid.GridIndentListener;
import app.evmevik.GridSpec;
import app.evmevik.InsetsConfig;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.l1_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.LayoutUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VersionUtils;

import app.util2.BreakPointListener;
import app.util2.GridOp;

import fastscroll.ConfigData;
import fastscroll.FastScroller;

import app.compat2.DensityUtils;
import app.decor.GridSpacingItemDecoration;
import decor.GridSpanListener;
import decor.ScrollTopExpandListener;
import app.compat.StringLogHelper;
import skill.client.ReflectionUtils;
import strings.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

public class VRecyclerView extends RecyclerView implements GridContainer, BreakPointListener {

    private static final String TAG = "VRecyclerView";
    /**
     * Set once in the constructor; getDefaultHightColor uses it to try a named color resource
     * before the fixed fallbacks.
     */
    public final boolean useLargeScreenLayout;
    /**
     * Span sum of the last breakpoint that rebuilt the decoration. It starts at 0, so the first
     * breakpoint with a nonzero span sum always rebuilds.
     */
    public int lastSpanSum;
    /**
     * Running scroll offsets kept by onScrolled. The first scroll seeds them from
     * compute*ScrollOffset, and values within one pixel of zero are snapped to 0.
     */
    public int scrolledDx = 0;
    public int scrolledDy = 0;
    /**
     * Stays true until onScrolled seeds the offsets, and is set back to true on every attach to a
     * window.
     */
    public boolean firstScroll = true;
    public final GridIndentDelegate gridContainer;
    public GridOp curGridOp;
    /**
     * Iterated by dispatchTranslationEvent after each translation setter runs.
     */
    public final HashSet listeners = new HashSet<>();
    /**
     * Each flag decides whether the matching setTranslation call moves the view. Listeners are
     * notified either way.
     */
    public boolean translationXEnabled = true;
    public boolean translationYEnabled = true;
    public boolean translationZEnabled = true;
    public FastScroller vFastScroller;
    public boolean vFastScrollerEnabled = false;
    /**
     * Read from the vScrollClickable attribute, default true. When false, velocity tracking and
     * the slow-fling rule in onInterceptTouchEvent are both skipped.
     */
    public boolean scrollClickable = true;
    /**
     * Wall-clock time in milliseconds of the previous velocity sample. 0 means no sample yet, so
     * the first sample only records and computes nothing.
     */
    public long lastVelocityTime;
    /**
     * Scroll delta on the dominant axis at the previous sample. The next velocity is taken from
     * the change against this value.
     */
    public int lastScrollOffset;
    public int asyncHighlightColor;


    public VRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, 0);
        new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);
        VersionUtils.setViewVersion(this, "6.0.0.4", true);
        useLargeScreenLayout = LayoutUtils.useLargeScreenLayout(context);
        // Every grid getter and setter of this view forwards to this delegate, which is built with
        // the GridLayout style.
        gridContainer = new GridIndentDelegate(this, context, attributeSet, R.style.GridLayout);
        // Without attributes the defaults stay: fast scroller off, zero padding and
        // scrollClickable true.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.VRecyclerView, 0, 0);
            vFastScrollerEnabled = obtainStyledAttributes.getBoolean(R.styleable.VRecyclerView_vVFastScrollerEnable, false);
            vFastScrollerPadding.left = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingStart, 0);
            vFastScrollerPadding.top = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingTop, 0);
            vFastScrollerPadding.right = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingEnd, 0);
            vFastScrollerPadding.bottom = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingBottom, 0);
            scrollClickable = obtainStyledAttributes.getBoolean(R.styleable.VRecyclerView_vScrollClickable, true);
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Enabling builds a scroller only if none exists, so calling this again reuses the current
     * one. The padding is copied into the ConfigData before setup and build. Disabling turns off
     * the existing scroller and drops the reference.
     */
    private void setVFastScrollerEnableInternal(boolean enabled) {
        vFastScrollerEnabled = enabled;
        FastScroller fastScroller = getVFastScroller();
        if (enabled) {
            if (fastScroller == null) {
                ConfigData configData = new ConfigData(this);
                Rect padding = vFastScrollerPadding;
                if (padding != null) {
                    if ((Rect) configData.padding == null) {
                        configData.padding = new Rect();
                    }
                    ((Rect) configData.padding).set(padding);
                } else {
                    configData.padding = null;
                }
                configData.setup();
                vFastScroller = configData.build();
            }
        } else {
            if (fastScroller != null) {
                fastScroller.setEnabled(enabled);
            }
            vFastScroller = null;
        }
        // Same as !enabled: the platform vertical scrollbar shows only while the fast scroller is
        // off, so the two never appear together.
        setVerticalScrollBarEnabled(true ^ enabled);
    }

    /**
     * Approximate scroll speed in pixels per second on the dominant axis, worked out in
     * onScrolled.
     */
    public float currentVelocity = 0.0F;
    /**
     * Final and changed in place by the constructor and setVFastSCrollerPadding. Builders and the
     * scroller receive copies through set.
     */
    public final Rect vFastScrollerPadding = new Rect();

    /**
     * The color is picked in three tiers. The reflection path returns whatever asyncHighlightColor
     * holds when called. Otherwise a large-screen layout tries a named color resource, and if that
     * id is invalid the ROM version decides, e.g. 14.0 gives the rom13_5 color and 15.0 gives
     * rom15_0.
     */
    public int getDefaultHightColor() {
        int colorRes = 0;
        if (ReflectionUtils.isAvailable()) {
            // The color is delivered asynchronously into asyncHighlightColor
            SystemColorUtils.applySystemColor(getContext(), true, new ThemeColorApplier(3, this), 0);
            return asyncHighlightColor;
        }
        if (useLargeScreenLayout) {
            colorRes = ResUtils.getResourceIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
        }
        if (!ResUtils.isValidResId(colorRes)) {
            if (DeviceUtils2.getRomVersion(getContext()) >= 15.0f) {
                colorRes = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
            } else {
                colorRes = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
            }
        }
        return ResUtils.getColor2(getContext(), colorRes);
    }

    @Override
    public final boolean isFullColumn() {
        return getGridContainer().isFullColumn();
    }

    @Override
    public final boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
    }

    /**
     * Once this returns, the grid spacing decoration is the only decoration, so any decoration
     * added elsewhere is dropped and would have to be added again.
     */
    public final void applyGridDecoration(int spanCount, int spacing) {
        // Remove every existing decoration before adding the grid spacing one
        while (getItemDecorationCount() > 0) {
            int itemDecorationCount = getItemDecorationCount();
            if (itemDecorationCount <= 0) {
                throw new IndexOutOfBoundsException(StringLogHelper.concat("0 is an invalid index for size ", itemDecorationCount));
            }
            int itemDecorationCount1 = getItemDecorationCount();
            if (itemDecorationCount1 <= 0) {
                throw new IndexOutOfBoundsException(StringLogHelper.concat("0 is an invalid index for size ", itemDecorationCount1));
            }
            removeItemDecoration(getItemDecorationAt(0));
        }
        addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing));
    }

    @Override
    public final void onBreakPointChange(GridOp gridOp) {
        // Stores gridOp as the current op, then rounds the grid space and margin to whole pixels.
        // The custom margin replaces the normal margin when useCustomGridMargin is set.
        LogUtils.debug(TAG, "onBreakPointChange : " + gridOp.toString());
        curGridOp = gridOp;
        int gridSpace = DensityUtils.round(gridOp.layout.gridSpace);
        GridSpec gridLayoutConfig = gridOp.layout;
        int gridMargins = DensityUtils.round(gridLayoutConfig.useCustomGridMargin ? gridLayoutConfig.customGridMargin : gridLayoutConfig.gridMargin);
        int spanSum = gridOp.layout.spanSum;
        int gridSpan = (int) gridOp.properties.mSpan;
        gridOp.properties.getClass();
        int childSpan = (int) 0.0F;
        StringBuilder builder = l1_2.q("onBreakPointChange gridSpace:", gridSpace, ", gridMargins:", gridMargins, ", span:");
        l1_2.y(builder, gridSpan, ", spanSum:", spanSum, ", childSpan:");
        StringUtils.appendAndLog(builder, childSpan, TAG);
        // Rebuilding only on a change keeps repeated breakpoints cheap. For example, a span sum
        // going from 8 to 12 rebuilds the decoration, and a second op with 12 does nothing.
        if (lastSpanSum != spanSum) {
            if (getLayoutManager() instanceof GridLayoutManager) {
                // With a GridLayoutManager the span count comes from the op's mSpan and the
                // spacing is the rounded grid space.
                applyGridDecoration(gridSpan, gridSpace);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                applyGridDecoration(spanSum / childSpan, gridSpace / 2);
                throw null;
            }
            // Stored only after the decoration work is done, so the next op is compared against
            // the span sum that was actually applied.
            lastSpanSum = spanSum;
        }
    }

    @Override
    public final void onScrollStateChanged(int state) {
        // State 0 is the idle state. The velocity is cleared only when scrollClickable, the same
        // condition under which onScrolled updates it.
        if (state == 0 && scrollClickable) {
            currentVelocity = 0.0f;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Sent to the delegate after the framework handles the change, so the delegate can work
        // out its indent again for the new configuration.
        gridContainer.onConfigurationChanged(configuration);
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    public GridOp getCurGridOp() {
        return curGridOp;
    }

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public GridIndentLayout getGridContainer() {
        return gridContainer;
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    public InsetsConfig getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    /**
     * GridLayoutManager is covered through its LinearLayoutManager base. Any other manager, or
     * none, reports false.
     */
    public boolean getReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return false;
    }

    public int getScrolledDx() {
        return scrolledDx;
    }

    public int getScrolledDy() {
        return scrolledDy;
    }

    public Rect getVFastSCrollerPadding() {
        return vFastScrollerPadding;
    }

    public FastScroller getVFastScroller() {
        // Returns null both when no scroller exists and when the field holds something that isn't
        // a FastScroller.
        return vFastScroller instanceof FastScroller ? vFastScroller : null;
    }

    /**
     * Codes 1, 2 and 3 come from setTranslationX, Y and Z. Other codes, or an empty listener set,
     * do nothing.
     */
    public final void dispatchTranslationEvent(int property) {
        if ((property == 1 || property == 2 || property == 3) && listeners != null && !listeners.isEmpty()) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                Object listener = it.next();
                l1_2.v(listener);
                if (property == 1) {
                    throw null;
                } else if (property == 2) {
                    throw null;
                } else if (property == 3) {
                    throw null;
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds the scroller on attach when the flag was set from XML or before attaching. An
        // existing scroller is kept.
        if (vFastScrollerEnabled) {
            setVFastScrollerEnableInternal(true);
        }
        firstScroll = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The log line is built on every intercept call, whether or not the velocity rule applies.
        StringBuilder sb = new StringBuilder();
        sb.append("onInterceptTouchEvent: ");
        sb.append(MotionEvent.actionToString(motionEvent.getAction()));
        sb.append(", mCurrentVelocity:");
        sb.append(currentVelocity);
        sb.append(", isScrollClickable:");
        StringLogHelper.appendAndLog(sb, scrollClickable, TAG);
        // Only an ACTION_DOWN while scrollClickable is on checks the velocity. Every other event
        // goes straight to the framework.
        if (!scrollClickable || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // For example, at 100 px/s the result is false and the item gets the touch. At 0 or 200
        // px/s the framework decides.
        float velocity = currentVelocity;
        // A slow fling is not intercepted so the touch reaches the item
        return !(velocity > 0.0f && velocity < 160.0f) && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The offsets are seeded only when both are still zero, so views already scrolled before
        // the first callback start from their real position.
        if (scrolledDy == 0 && scrolledDx == 0 && firstScroll) {
            scrolledDx = computeHorizontalScrollOffset();
            scrolledDy = computeVerticalScrollOffset();
            firstScroll = false;
            StringUtils.appendAndLog(new StringBuilder("onScrolled isFirstScroll mScrolledDx:").append(scrolledDx).append(", mScrolledDy:"), scrolledDy, TAG);
        }
        int newDx = scrolledDx + dx;
        scrolledDx = newDx;
        int newDy = scrolledDy + dy;
        scrolledDy = newDy;
        // Snapping within one pixel removes drift from rounding. For example, scrolling down 1
        // from 0 gives 1, which is stored as 0.
        if (newDx >= -1 && newDx <= 1) {
            newDx = 0;
        }
        scrolledDx = newDx;
        if (newDy >= -1 && newDy <= 1) {
            newDy = 0;
        }
        scrolledDy = newDy;
        // Idle callbacks, such as those from layout changes, are left out so they don't distort
        // the velocity.
        if (!scrollClickable || getScrollState() == 0) {
            return;
        }
        // The larger delta picks the axis, and a tie counts as vertical.
        boolean isVertical = Math.abs(dx) <= Math.abs(dy);
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = lastVelocityTime;
        // A previous sample and a positive elapsed time are needed to avoid dividing by zero. For
        // example, dy 30 after a previous 10 over 16 ms gives |20|*1000/16 = 1250 px/s, using
        // integer division.
        if (lastTime != 0 && currentTimeMillis - lastTime > 0) {
            currentVelocity = (Math.abs((isVertical ? dy : dx) - lastScrollOffset) * 1000) / (currentTimeMillis - lastVelocityTime);
        }
        lastVelocityTime = currentTimeMillis;
        // Stores the signed delta, so a change of direction shows up as a large difference in the
        // next sample.
        lastScrollOffset = isVertical ? dy : dx;
        LogUtils.debug(TAG, "mCurrentVelocity: " + currentVelocity + "isVertical:" + isVertical);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Card style and the grid setters that follow only forward their value to the delegate; the
     * view itself holds none of this state.
     */
    @Override
    public void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    @Override
    public void setCustomResponsiveState(InsetsConfig insetsConfig) {
        getGridContainer().setCustomResponsiveState(insetsConfig);
    }

    @Override
    public void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        getGridContainer().setGridIndentListener(listener);
    }

    public void setGridSpanListener(GridSpanListener listener) {
    }

    @Override
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    public void setIsSpringEffect(boolean springEffect) {
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    public void setScrollTopBack(boolean scrollTopBack) {
    }

    public void setScrollTopExpandListener(ScrollTopExpandListener listener) {
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    public void setTranslationX(float translationX) {
        // When disabled, the view stays where it is, but listeners are still notified.
        if (translationXEnabled) {
            super.setTranslationX(translationX);
        }
        dispatchTranslationEvent(1);
    }

    public void setTranslationXEnable(boolean enabled) {
        translationXEnabled = enabled;
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnabled) {
            super.setTranslationY(translationY);
        }
        // The fast scroller follows the requested Y even when this view's own Y translation is
        // disabled.
        if (vFastScrollerEnabled) {
            FastScroller fastScroller = getVFastScroller();
            if (fastScroller != null) {
                fastScroller.updateTranslationY(translationY);
            }
        }
        dispatchTranslationEvent(2);
    }

    public void setTranslationYEnable(boolean enabled) {
        translationYEnabled = enabled;
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnabled) {
            super.setTranslationZ(translationZ);
        }
        dispatchTranslationEvent(3);
    }

    public void setTranslationZEnable(boolean enabled) {
        translationZEnabled = enabled;
    }

    public void setVFastSCrollerPadding(Rect rect) {
        // Takes effect only while a scroller exists and the rect differs. Otherwise neither the
        // stored padding nor the scroller changes.
        if (rect == null || rect.equals(vFastScrollerPadding) || !(vFastScroller instanceof FastScroller)) {
            return;
        }
        vFastScrollerPadding.set(rect);
        FastScroller fastScroller = getVFastScroller();
        // If the scroller already holds equal padding, it needs no update and no redraw.
        if (Objects.equals(fastScroller.padding, vFastScrollerPadding)) {
            return;
        }
        if (fastScroller.padding == null) {
            fastScroller.padding = new Rect();
        }
        fastScroller.padding.set(vFastScrollerPadding);
        // The redraw makes the scroller draw with its new padding at once rather than on the next
        // scroll.
        fastScroller.view.invalidate();
    }

    public void setVFastScrollerEnable(boolean enabled) {
        // Returns early when the state is unchanged, so repeated calls never rebuild or tear down
        // the scroller.
        if (enabled == vFastScrollerEnabled) {
            return;
        }
        setVFastScrollerEnableInternal(enabled);
    }
}
