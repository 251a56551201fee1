/*
 * Extends NestedScrollView with a fast-scroll controller that is built lazily and kept in step by
 * this view's callbacks. Only setScrollBarEnabled and setFastScrollBarEnabled create the
 * controller; every other scrollbar setter returns early until it exists. Touches reach the
 * controller before the scroll view, and layout and scroll changes push the current position to
 * it. A configuration change reloads the controller and leaves a flag that forces one more refresh
 * on the next scroll change. The cached scrollRange is refreshed on layout and while the view sits
 * at the top. IndentHelper calls route through getIndentHelper.
 */
package com.torviria.widget.scrollbar;

import app.compat.StringLogHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.grid.GridManager;

import dalromex.ResponsiveState;
import dalromex.DalroMexProvider;

import com.torviria.core.utils.LogUtils;

import fastscroll.ScrollBarDrawables;
import fastscroll.FastScrollController;
import fastscroll.ConfigData;
import fastscroll.FastScrollViewHelper;
import fastscroll.IndentHelper;

public class VFastNestedScrollView extends NestedScrollView implements IndentHelper, DalroMexProvider {
    /**
     * Null until one of the two enable setters builds it. No method here sets it back to null, not
     * even after release on detach.
     */
    public FastScrollController fastScroll = null;
    /**
     * Stays true until the first layout that happens while a controller exists. That layout syncs
     * the position once and clears the flag.
     */
    public boolean firstLayout;
    /**
     * Set by a configuration change and cleared by the next scroll change that finds a controller,
     * after one extra refreshLayout.
     */
    public boolean pendingConfigChange;
    /**
     * Vertical range cached on each layout and in computeScroll while scrollY is 0.
     * getVerticalScrollRange compares it with the visible extent.
     */
    public int scrollRange;

    /**
     * Passes 0 as the default style. The built-in vertical scrollbar is turned off so it is not
     * drawn next to the controller's thumb views. Grid attributes from attrs are applied to this
     * view with zero style values.
     */
    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.scrollRange = 0;
        this.pendingConfigChange = false;
        this.firstLayout = true;
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
        GridManager.getInstance().applyGridAttributes(getView(), attrs, 0, 0);
    }

    /**
     * Uses the cache as a switch: if the cached range exceeds the extent, the live range is
     * returned; otherwise the cached value is. For example, a cache of 2000 with an extent of 800
     * returns computeVerticalScrollRange(), while a cache of 600 with an extent of 800 returns
     * 600. While the cache is still 0, as before the first layout, 0 is returned.
     */
    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        return this.scrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : this.scrollRange;
    }

    /**
     * These public wrappers let code outside the view read the protected scroll metrics. The lint
     * suppression covers compute calls that lint flags as restricted.
     */
    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    /**
     * An IllegalArgumentException thrown anywhere in dispatch is swallowed and the event is
     * reported as handled, so it does not propagate. Other exception types still propagate.
     */
    @Override // android.view.View
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * The controller gets the event first. When it returns true, NestedScrollView's own scrolling
     * never processes that event. Otherwise normal handling runs, under the same
     * IllegalArgumentException guard as dispatch.
     */
    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final boolean onTouchEvent(MotionEvent ev) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController != null && fastScrollController.handleTouchEvent(ev)) {
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * Runs after the base class advances any scroller animation, and refreshes the cache only at
     * the top. Because it goes through getVerticalScrollRange, a cache at or below the extent just
     * keeps its value.
     */
    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final void computeScroll() {
        super.computeScroll();
        if (getScrollY() == 0) {
            this.scrollRange = getVerticalScrollRange();
        }
    }

    /**
     * Release runs after the base class's detach handling. Without a controller, nothing more
     * happens.
     */
    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController != null) {
            fastScrollController.release();
        }
    }

    /**
     * The pending flag is set before anything else, so it is recorded even when no controller
     * exists yet. A present controller then reloads its configuration and refreshes its layout at
     * once; the flag adds a second refresh on the first scroll change afterwards.
     */
    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When debug logging is on, the log records firstLayout and whether the controller is
        // null.
        if (LogUtils.debugEnabled) {
            StringLogHelper.appendAndLog(new StringBuilder("onConfigurationChanged isOnCreate :").append(this.firstLayout).append(", mFastScroll is null:"),
                    this.fastScroll == null, "VFastNestedScrollView");
        }
        this.pendingConfigChange = true;
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController != null) {
            fastScrollController.reloadConfiguration();
            this.fastScroll.refreshLayout();
        }
    }

    /**
     * Every layout recaches the full vertical range. The first layout after a controller exists
     * pushes the current scroll position to it and clears firstLayout; later position updates come
     * from onScrollChanged.
     */
    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final void onLayout(boolean changed, int l10, int t10, int r10, int b) {
        super.onLayout(changed, l10, t10, r10, b);
        if (LogUtils.debugEnabled) {
            StringLogHelper.appendAndLog(new StringBuilder("onLayout isOnCreate :"), this.firstLayout, "VFastNestedScrollView");
        }
        this.scrollRange = computeVerticalScrollRange();
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController != null && this.firstLayout) {
            fastScrollController.updateScrollPosition();
            this.firstLayout = false;
        }
    }

    /**
     * Each scroll change with a controller updates its position, then spends the pending flag on a
     * single refreshLayout. The flag is cleared only inside this branch, so without a controller
     * it survives until one is built and the view scrolls.
     */
    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final void onScrollChanged(int l10, int t10, int oldl, int oldt) {
        super.onScrollChanged(l10, t10, oldl, oldt);
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController != null) {
            fastScrollController.updateScrollPosition();
            if (this.pendingConfigChange) {
                this.fastScroll.refreshLayout();
            }
            this.pendingConfigChange = false;
        }
    }

    /**
     * Builds the controller on first use: a ConfigData for this view is configured for the normal
     * bar, then the fast bar, and build produces the controller. Later calls only toggle the
     * normal bar. Call this or setFastScrollBarEnabled before the other setters, which do nothing
     * while the field is null.
     */
    public void setScrollBarEnabled(boolean enabled) {
        if (this.fastScroll == null) {
            ConfigData data = new ConfigData(this);
            data.configureScrollBar();
            data.configureFastScrollBar();
            this.fastScroll = data.build();
        }
        this.fastScroll.setScrollBarEnabled(enabled);
    }

    public void setScrollBarShow(boolean show) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController == null) {
            return;
        }
        fastScrollController.setScrollBarShow(show);
    }

    public FastScrollController getFastScroll() {
        return this.fastScroll;
    }

    /**
     * One color drives both bars: both color fields are overwritten, then a new thumb drawable is
     * built from the target view's context, layout direction and the color. It is stored on the
     * controller and set as the thumb view's background. The cast requires createThumbDrawable to
     * return a LayerDrawable.
     */
    public void setScrollBarColor(int newColor) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController == null) {
            return;
        }
        fastScrollController.scrollBarColor = newColor;
        fastScrollController.fastScrollBarColor = newColor;
        View targetView = fastScrollController.targetView;
        LayerDrawable drawable = (LayerDrawable) (fastScrollController.thumbDrawable = ScrollBarDrawables.createThumbDrawable(targetView.getContext(), targetView.getLayoutDirection(), newColor));
        fastScrollController.thumbView.setBackground(drawable);
    }

    /**
     * Only stores the flag on the controller; the value is lost if no controller exists yet.
     */
    public void setTextPopupViewEnabled(final boolean enabled) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController == null) {
            return;
        }
        fastScrollController.textPopupViewEnabled = enabled;
    }

    public void setPopupViewAnimationDelta(final int delta) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController == null) {
            return;
        }
        fastScrollController.getClass();
    }

    /**
     * Builds the controller with the same ConfigData sequence as setScrollBarEnabled when needed.
     * Disabling also hides the fast thumb view at once through the controller's view helper, cast
     * to FastScrollViewHelper. Enabling only sets the flag and shows nothing by itself.
     */
    public void setFastScrollBarEnabled(final boolean isEnable) {
        if (this.fastScroll == null) {
            ConfigData data = new ConfigData(this);
            data.configureScrollBar();
            data.configureFastScrollBar();
            this.fastScroll = data.build();
        }
        FastScrollController fastScrollController = this.fastScroll;
        fastScrollController.fastScrollBarEnabled = isEnable;
        if (!isEnable) {
            View scrollbar = fastScrollController.fastThumbView;
            ((FastScrollViewHelper) fastScrollController.viewHelper).hideView(scrollbar);
        }
    }

    public void setFastScrollBarShow(final boolean show) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController == null) {
            return;
        }
        fastScrollController.setFastScrollBarShow(show);
    }

    /**
     * Lost if called before the controller is built, because building does not read it back from
     * this view.
     */
    public void setEditingMode(boolean enable) {
        FastScrollController fastScrollController = this.fastScroll;
        if (fastScrollController != null) {
            fastScrollController.editingMode = enable;
        }
    }

    /**
     * Returns null, so every IndentHelper method here skips delegation: setters do nothing, int
     * getters return 0 and getVGridDelegate returns null. A subclass that overrides this makes all
     * of them forward to the helper it returns.
     */
    @Override // fastscroll.IndentHelper
    public IndentHelper getIndentHelper() {
        return null;
    }

    public View getView() {
        return this;
    }

    /**
     * getIndentHelper is called twice, once to test and once to forward. An override must return
     * the same non-null helper on both calls, or the second call can throw.
     */
    @Override // fastscroll.IndentHelper
    public void setCustomDefaultIndent(int indentValue) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(indentValue);
        }
    }

    @Override // fastscroll.IndentHelper
    public int getCustomDefaultIndent() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getCustomDefaultIndent();
        }
        return 0;
    }

    @Override // fastscroll.IndentHelper
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(leftSplitScreen);
        }
    }

    @Override // fastscroll.IndentHelper
    public void setSplitScreen(boolean splitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(splitScreen);
        }
    }

    @Override // fastscroll.IndentHelper
    public void setIndentType(int indentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    @Override // fastscroll.IndentHelper
    public void setGridIndent(boolean gridIndentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(gridIndentType);
        }
    }

    @Override // fastscroll.IndentHelper
    public void setCardStyle(boolean value) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(value);
        }
    }

    @Override // fastscroll.IndentHelper
    public void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    @Override // fastscroll.IndentHelper
    public int getOffset() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getOffset();
        }
        return 0;
    }

    @Override // fastscroll.IndentHelper
    public void setFoldPageMargin(int foldPageMargin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(foldPageMargin);
        }
    }

    @Override // fastscroll.IndentHelper
    public int getFoldPageMargin() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getFoldPageMargin();
        }
        return 0;
    }

    @Override // fastscroll.IndentHelper
    public int getGridIndent() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getGridIndent();
        }
        return 0;
    }

    @Override // fastscroll.IndentHelper
    public int getIndentType() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getIndentType();
        }
        return 0;
    }

    @Override // fastscroll.IndentHelper
    public Object getVGridDelegate() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getVGridDelegate();
        }
        return null;
    }

    /**
     * Looks up this view's responsive state in the GridManager singleton, the same manager that
     * received its grid attributes in the constructor.
     */
    @Override // dalromex.DalroMexProvider
    public ResponsiveState getDalroMex() {
        return GridManager.getInstance().getViewState(getView());
    }
}
