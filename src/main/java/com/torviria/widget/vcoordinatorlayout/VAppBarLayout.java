/*
 * A vertical app bar for a CoordinatorLayout. The view measures and lays out its children, derives
 * collapse ranges from each child's scroll flags, draws an optional status-bar foreground and
 * exposes liftable and lifted drawable states. Its nested Behavior moves it by a top-and-bottom
 * offset in response to nested scrolls, restored state and pending requests. requestExpandedState
 * stores pendingAction and requests layout, and Behavior.onLayoutChild applies and clears it.
 * onMeasure and onLayout reset the cached ranges. Each offset change is pushed into the collapsing
 * toolbar layouts held in onOffsetChangedListeners, and some landscape configurations force the
 * bar collapsed and locked.
 */
package com.torviria.widget.vcoordinatorlayout;

import spring.animation.FloatValueHolder;
import spring.animation.SpringSettings;

import viewcompat.AccessibilityHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import dialog.ConfigHolder;

import android.animation.AnimatorInflater;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.widget.l1_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.view.AbsSavedState;

import app.animation.AnimatorUtils;
import app.command.ActionCallback;
import app.compat.StringLogHelper;

import app.belrivia.ActionMenuItemView;
import app.layout.CollapsingTextHelper;
import app.layout.CollapsingToolbarHolder;
import app.layout.ExtendedLayoutParams;
import app.layout.ParallaxLayoutParams;
import app.offset.OffsetStateDispatcher;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.responsive.ResponsiveHelper;
import app.evmevik.InsetsConfig;

import skill.client.ReflectionUtils;
import utils.Utils;
import kotlinx.coroutines.B_2;
import view.ElevationHelper;
import view.MotionUtils;
import view.ViewOffsetHelper;

import com.torviria.animation.google.DynamicAnimationWrapper;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.CommonUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scrolling header placed inside a CoordinatorLayout. Its AttachedBehavior supplies the nested
 * Behavior below. Each child carries ExtendedLayoutParams, whose scrollFlags, scrollInterpolator
 * and scrollEffect drive the range and offset calculations.
 */
public class VAppBarLayout extends VBlurLinearLayout implements CoordinatorLayout.AttachedBehavior {

    /**
     * Default style given to both obtainStyledAttributes calls in the constructor, so attribute
     * values fall back to it when neither the layout XML nor the theme sets them.
     */
    public static final int defaultStyleRes;

    static {
        defaultStyleRes = R.style.Torviria_VCoordinatorLayout_VAppBarLayout;
    }

    /**
     * Entries are read by index through Utils.sizeOf and Utils.getItemAt and cast to
     * CollapsingToolbarHolder. Each holder's toolbarLayout receives code 0 at gesture start, 1 on
     * offset changes and 2 at gesture end through OffsetStateDispatcher.
     */
    public ArrayList onOffsetChangedListeners;
    /**
     * Weak cache of the view found for liftOnScrollTargetViewId, filled lazily by shouldLift.
     * Detaching or changing the id clears it, so the next lookup searches again and a removed view
     * is not held.
     */
    public WeakReference liftOnScrollTargetView;
    /**
     * When true, onLayout stops recomputing liftable and setLiftedState refuses every change, so
     * the caller alone controls both drawable states.
     */
    public boolean liftableOverride;
    /**
     * Recomputed in onLayout: true when liftOnScroll is set or some child has scroll flag bit 1
     * together with bit 2 or bit 8. It is exposed as the liftable and collapsible drawable states.
     */
    public boolean liftable;
    /**
     * Current lifted state. It appears as the lifted and collapsed drawable states only while
     * liftable is also true.
     */
    public boolean lifted;
    /**
     * Reused buffer for the four extra drawable states. It is allocated on first use, so
     * onCreateDrawableState does not allocate on every call.
     */
    public int[] tmpStatesArray;
    /**
     * Drawn over the status-bar strip after the children. setStatusBarForeground keeps it mutated,
     * in step with this view's state and with this view as its callback.
     */
    public Drawable statusBarForeground;
    public VCollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Cache for getVAppbarBehavior. It stays null until a HeaderBehavior is found in the
     * CoordinatorLayout params.
     */
    public HeaderBehavior appBarBehavior;
    /**
     * Set in onLayout when any child has a scrollInterpolator. scrollWithinBounds searches for an
     * interpolating child only while this is true.
     */
    public boolean haveChildWithInterpolator;
    /**
     * Last offset reported by the Behavior, read by draw and getCollaspedDistanceForVSearchView.
     * Integer.MIN_VALUE means none has been reported yet: draw then applies no translation, and
     * scrollWithinBounds treats the next offset as a change.
     */
    public int currentOffset = Integer.MIN_VALUE;
    /**
     * This field and the two after it cache getTotalScrollRange, getDownNestedPreScrollRange and
     * getDownNestedScrollRange, with -1 meaning stale. onMeasure and onLayout reset all three,
     * because child heights and minimum heights may have changed.
     */
    public int totalScrollRange = -1;
    public int downPreScrollRange = -1;
    public int downScrollRange = -1;
    /**
     * Expand, collapse, animate and force bits written by requestExpandedState.
     * Behavior.onLayoutChild consumes them once and resets the field to 0.
     */
    public int pendingAction = 0;
    /**
     * Only the top edge is read here. It sets the height of the status-bar foreground, shifts
     * children in onMeasure and onLayout, and is subtracted from several scroll ranges.
     */
    public final Rect statusBarInsets = new Rect();
    /**
     * Resolved from vcollapsingToolbarLayoutId, -1 when unset. findCollapsingToolbarLayout tries
     * this id before scanning the direct children.
     */
    public int collapsingToolbarLayoutId;
    /**
     * Gate for refreshLandCollapsing. When false, the landscape collapse logic is skipped
     * entirely.
     */
    public boolean useLandCollapsingWhenOrientationLand;
    /**
     * Lock that makes the Behavior ignore nested scrolls, flings and stop events.
     * requestExpandedState also sets it instead of expanding in landscape configurations.
     */
    public boolean forceNoScroll;
    /**
     * Records that refreshLandCollapsing collapsed the bar, so a later non-landscape state
     * re-expands only a bar that was collapsed there.
     */
    public boolean landCollapsed;
    /**
     * The three last* fields hold the responsive values seen by the previous
     * refreshLandCollapsing. Starting them at Integer.MAX_VALUE lets the first call get past the
     * unchanged check.
     */
    public int lastOrientation;
    public int lastDeviceType;
    public int lastWindowStatus;
    /**
     * Responsive description of the window. It is computed in the constructor and again on every
     * configuration change, before refreshLandCollapsing reads it.
     */
    public InsetsConfig responsiveState;
    /**
     * Turns on the Behavior's gesture bookkeeping: unconsumedScrollDown, flingHandled,
     * nestedScrollStarted and collapsedReached. The default comes from the ReflectionUtils checks
     * and the DeviceUtils2 ROM version check.
     */
    public boolean scrollTwiceExpandedTitle;
    /**
     * With liftOnScroll on, three things change: the lifted state follows shouldLift on the
     * scrolling child rather than the offset, the bar counts as liftable in onLayout, and
     * onStartNestedScroll accepts vertical scrolls without its range and height checks.
     */
    public boolean liftOnScroll;
    /**
     * Id of the view whose scroll position decides lifting. With -1, shouldLift uses the view it
     * is given.
     */
    public int liftOnScrollTargetViewId;
    /**
     * Ids of the search view and divider inside the collapsing layout.
     * setContentLayoutTranslationAlpha skips both, and the search view's height feeds
     * getCollaspedDistanceForVSearchView.
     */
    public final int searchViewId;
    public final int dividerId;

    /**
     * Converts foreign params through copyLayoutParams, so children added with other params still
     * get ExtendedLayoutParams.
     */
    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return copyLayoutParams(layoutParams);
    }

    /**
     * Defaults for children added without params: full width, wrapped height, scroll flag 1 and
     * followAppBarBackground on.
     */
    @Override
    public final LinearLayout.LayoutParams generateDefaultLayoutParams() {
        ExtendedLayoutParams extendedLayoutParams = new ExtendedLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extendedLayoutParams.scrollFlags = 1;
        extendedLayoutParams.followAppBarBackground = true;
        return extendedLayoutParams;
    }

    /**
     * The responsive state and the scroll-twice flag are computed before any attribute is read,
     * because a vexpanded value calls requestExpandedState, which consults getResponsiveState.
     * Attributes are then read in two passes: the state-list animator from ElevationHelper's
     * attribute set, then the VAppBarLayout styleable. Both passes fall back to defaultStyleRes.
     */
    public VAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        new ArrayList<>();
        this.collapsingToolbarLayoutId = -1;
        this.useLandCollapsingWhenOrientationLand = true;
        this.forceNoScroll = false;
        this.landCollapsed = false;
        this.lastOrientation = Integer.MAX_VALUE;
        this.lastDeviceType = Integer.MAX_VALUE;
        this.lastWindowStatus = Integer.MAX_VALUE;
        LogUtils.logInfo("VAppBarLayout", "VAppBarLayout: vtoolbar_6.0.0.8-Wed PM 2025-07-09 20:55:37.554 CST +0800");
        Context attrContext = getContext();
        this.responsiveState = ResponsiveHelper.calculateByContext(getContext());
        Context deviceContext = getContext();
        this.scrollTwiceExpandedTitle = ReflectionUtils.isSupported() && !ReflectionUtils.isSpecialRom()
                ? DeviceUtils2.isRomVersionAtLeast(5.0f, deviceContext) : false;
        setOrientation(LinearLayout.VERTICAL);
        // An outline taken from the view's bounds rather than the background drawable keeps the
        // elevation shadow rectangular even when the background supplies no outline.
        if (getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        Context themeContext = getContext();
        int[] stateListAnimatorAttrs = ElevationHelper.STATE_LIST_ANIMATOR_ATTRS;
        int defStyleRes = defaultStyleRes;
        // Index 0 is the only attribute read from this set. The finally block recycles the
        // TypedArray even if inflating the animator throws.
        TypedArray obtainStyledAttributes = themeContext.obtainStyledAttributes(attributeSet, stateListAnimatorAttrs, 0, defStyleRes);
        try {
            if (obtainStyledAttributes.hasValue(0)) {
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(themeContext, obtainStyledAttributes.getResourceId(0, 0)));
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        TypedArray obtainStyledAttributes2 = attrContext.obtainStyledAttributes(attributeSet, R.styleable.VAppBarLayout, 0, defStyleRes);
        Drawable drawable = obtainStyledAttributes2.getDrawable(R.styleable.VAppBarLayout_android_background);
        WeakHashMap propertyMap = AccessibilityHelper.viewMap;
        ViewCompat.setBackground(this, drawable);
        boolean hasColorBackground = getBackground() instanceof ColorDrawable;
        int expandedAttr = R.styleable.VAppBarLayout_vexpanded;
        if (obtainStyledAttributes2.hasValue(expandedAttr)) {
            // Requested unanimated and unforced. pendingAction therefore gets no bit 8, so
            // onLayoutChild prefers a restored SavedState over this value.
            requestExpandedState(obtainStyledAttributes2.getBoolean(expandedAttr, false), false, false);
        }
        int elevationAttr = R.styleable.VAppBarLayout_velevation;
        if (obtainStyledAttributes2.hasValue(elevationAttr)) {
            // velevation installs a lift animator for the given pixel size through
            // ElevationHelper, the same path setTargetElevation uses.
            ElevationHelper.applyLiftAnimator(this, obtainStyledAttributes2.getDimensionPixelSize(elevationAttr, 0));
        }
        int i2 = R.styleable.VAppBarLayout_android_keyboardNavigationCluster;
        if (obtainStyledAttributes2.hasValue(i2)) {
            setKeyboardNavigationCluster(obtainStyledAttributes2.getBoolean(i2, false));
        }
        int i3 = R.styleable.VAppBarLayout_android_touchscreenBlocksFocus;
        if (obtainStyledAttributes2.hasValue(i3)) {
            setTouchscreenBlocksFocus(obtainStyledAttributes2.getBoolean(i3, false));
        }
        // The ids read below default to -1 when the attribute is absent.
        this.liftOnScroll = obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_vliftOnScroll, false);
        this.liftOnScrollTargetViewId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vliftOnScrollTargetViewId, -1);
        this.collapsingToolbarLayoutId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vcollapsingToolbarLayoutId, -1);
        this.useLandCollapsingWhenOrientationLand = obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_isUseLandCollapsingWhenOrientationLand, true);
        this.searchViewId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vVSearchViewId, -1);
        this.dividerId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vVDividerId, -1);
        // Routed through setStatusBarForeground, so a drawable from XML is mutated and wired up
        // exactly like one set at runtime.
        setStatusBarForeground(obtainStyledAttributes2.getDrawable(R.styleable.VAppBarLayout_vstatusBarForeground));
        obtainStyledAttributes2.recycle();
        ViewCompat.setOnApplyWindowInsetsListener(this, new ActionCallback(14, this));
        VersionUtils.setVersionTag(this, "6.0.0.8", true);
    }

    /**
     * Picks the most specific ExtendedLayoutParams constructor for the source type: LinearLayout
     * params first, then margin params, then plain params. Every branch then sets scroll flag 1
     * and followAppBarBackground on the result.
     */
    public static ExtendedLayoutParams copyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        ExtendedLayoutParams extendedLayoutParams;
        ExtendedLayoutParams extendedLayoutParams2;
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            extendedLayoutParams2 = new ExtendedLayoutParams((LinearLayout.LayoutParams) layoutParams);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            extendedLayoutParams2 = new ExtendedLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        } else {
            extendedLayoutParams = new ExtendedLayoutParams(layoutParams);
            extendedLayoutParams.scrollFlags = 1;
            extendedLayoutParams.followAppBarBackground = true;
            return extendedLayoutParams;
        }
        extendedLayoutParams = extendedLayoutParams2;
        extendedLayoutParams.scrollFlags = 1;
        extendedLayoutParams.followAppBarBackground = true;
        return extendedLayoutParams;
    }

    /**
     * Only ExtendedLayoutParams pass this check. Anything else is rebuilt by generateLayoutParams
     * when a child is added, which keeps the casts in the range calculations valid.
     */
    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof ExtendedLayoutParams;
    }

    /**
     * The foreground is painted after super.draw, so it covers the children inside the status-bar
     * strip, and only while the top inset is positive.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.statusBarForeground != null && getStatusBarInsetTop() > 0) {
            int save = canvas.save();
            // Shifts the drawable back by the bar's offset so it stays at the top of the screen.
            // For example, with currentOffset -120 the canvas moves down 120, cancelling the
            // upward offset.
            canvas.translate(0.0f, this.currentOffset == Integer.MIN_VALUE ? 0.0f : -this.currentOffset);
            this.statusBarForeground.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Passes this view's drawable state, including the lifted and liftable states, to a stateful
     * status-bar foreground. It invalidates only when setState reports a change.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        Drawable drawable = this.statusBarForeground;
        if (drawable != null && drawable.isStateful() && drawable.setState(drawableState)) {
            invalidateDrawable(drawable);
        }
    }

    /**
     * CoordinatorLayout asks an AttachedBehavior for its behavior when none is set in the layout
     * params. A new Behavior instance is returned on every call.
     */
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        return new Behavior<>();
    }

    /**
     * May return null when no VCollapsingToolbarLayout is found, either by id or among the direct
     * children.
     */
    public VCollapsingToolbarLayout getCollapsingToolbarLayout() {
        findCollapsingToolbarLayout();
        return this.collapsingToolbarLayout;
    }

    /**
     * Takes the measured height shifted by the current offset, then subtracts the status-bar inset
     * and the search view's height. For example, height 400, offset -100, inset 60 and a search
     * view of 80 give 160. When searchViewId is not a valid id, ViewUtils.getViewSize is given
     * null.
     */
    public int getCollaspedDistanceForVSearchView() {
        int viewId = this.searchViewId;
        PathInterpolator interpolator = ViewUtils.defaultInterpolator;
        int searchViewHeight = ViewUtils.getViewSize(!ResUtils.isValidId(viewId) ? null : findViewById(viewId))[1];
        return getMeasuredHeight() + this.currentOffset - this.statusBarInsets.top - searchViewHeight;
    }

    public int getCurrentOffset() {
        return this.currentOffset;
    }

    /**
     * Collapse range for downward nested pre-scroll, walked from the last child upward. Only
     * children passing CommonUtils.hasFlags(flags, 5) contribute. Once something has been counted,
     * the first non-matching child ends the walk; non-matching children below that run are
     * skipped. Bit 8 counts minimum height plus margins, bit 2 counts height minus minimum height
     * plus margins, and otherwise the full height plus margins counts. A 200 px bottom child with
     * minimum 56, bit 2 and no margins gives 144.
     */
    public int getDownNestedPreScrollRange() {
        int cached = this.downPreScrollRange;
        if (cached != -1) {
            return cached;
        }
        int i = getChildCount() - 1;
        int range = 0;
        for (; i >= 0; i--) {
            View childAt = getChildAt(i);
            ExtendedLayoutParams extendedLayoutParams = (ExtendedLayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredHeight();
            int flags = extendedLayoutParams.scrollFlags;
            if (CommonUtils.hasFlags(flags, 5)) {
                int margins = extendedLayoutParams.topMargin + extendedLayoutParams.bottomMargin;
                int childHeight;
                int childRange;
                if ((flags & 8) != 0) {
                    WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                    childHeight = ViewCompat.getMinimumHeight(childAt);
                    childRange = childHeight + margins;
                } else if ((flags & 2) == 0) {
                    childRange = margins + measuredHeight;
                } else {
                    WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                    childHeight = measuredHeight - ViewCompat.getMinimumHeight(childAt);
                    childRange = childHeight + margins;
                }
                // A first child that fits system windows cannot contribute more than its height
                // below the status bar.
                if (i == 0 && childAt.getFitsSystemWindows()) {
                    childRange = Math.min(childRange, measuredHeight - getStatusBarInsetTop());
                }
                range += childRange;
            } else if (range > 0) {
                break;
            }
        }
        // Negative sums become 0. The result stays cached until the next measure or layout.
        return this.downPreScrollRange = Math.max(0, range);
    }

    /**
     * Range available to downward scrolling and dragging. From the top it adds full heights plus
     * margins while scroll flag bit 1 is present, stopping at the first child without it. A child
     * with bit 2 gives back its minimum height and ends the walk. For example, children of 100 px
     * (bit 1) and 200 px with minimum 56 (bits 1 and 2) give 244. Unlike getTotalScrollRange, the
     * status-bar inset is not subtracted.
     */
    public int getDownNestedScrollRange() {
        int cached = this.downScrollRange;
        if (cached != -1) {
            return cached;
        }
        int childCount = getChildCount();
        int range = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ExtendedLayoutParams extendedLayoutParams = (ExtendedLayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredHeight();
            int childHeight = extendedLayoutParams.topMargin + extendedLayoutParams.bottomMargin + measuredHeight;
            int flags = extendedLayoutParams.scrollFlags;
            if ((flags & 1) == 0) {
                break;
            }
            range += childHeight;
            if ((flags & 2) != 0) {
                WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                range -= ViewCompat.getMinimumHeight(childAt);
                break;
            }
        }
        return this.downScrollRange = Math.max(0, range);
    }

    public int getLiftOnScrollTargetViewId() {
        return this.liftOnScrollTargetViewId;
    }

    /**
     * Height the bar keeps visible when content overlaps it: twice the minimum height plus the top
     * inset. The minimum comes from this view or, if that is 0, from the last child; a minimum of
     * 56 with an inset of 24 gives 136. If both minimums are 0, the result is a third of the
     * current height with no inset added.
     */
    public final int getMinimumHeightForVisibleOverlappingContent() {
        int statusBarInsetTop = getStatusBarInsetTop();
        WeakHashMap propertyMap = AccessibilityHelper.viewMap;
        int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight == 0) {
            int childCount = getChildCount();
            if (childCount >= 1) {
                minHeight = ViewCompat.getMinimumHeight(getChildAt(childCount - 1));
            } else {
                minHeight = 0;
            }
            if (minHeight == 0) {
                return getHeight() / 3;
            }
        }
        return minHeight * 2 + statusBarInsetTop;
    }

    public int getPendingAction() {
        return this.pendingAction;
    }

    public InsetsConfig getResponsiveState() {
        return this.responsiveState;
    }

    /**
     * Returns 0 when no collapsing layout is found. It is the read side of
     * setScrollFlagsToVCollaspingToolbarLayout.
     */
    public int getScrollFlagsByVCollaspingToolbarLayout() {
        findCollapsingToolbarLayout();
        VCollapsingToolbarLayout toolbarLayout = this.collapsingToolbarLayout;
        if (toolbarLayout == null) {
            return 0;
        }
        return toolbarLayout.getScrollFlags();
    }

    public Drawable getStatusBarForeground() {
        return this.statusBarForeground;
    }

    public final int getStatusBarInsetTop() {
        return this.statusBarInsets.top;
    }

    @Deprecated
    public float getTargetElevation() {
        return 0.0f;
    }

    /**
     * Distance the bar can collapse. It sums heights plus margins of the leading children that
     * carry scroll flag bit 1, stopping at the first child without it. A first child fitting
     * system windows loses the status-bar inset, and a child with bit 2 gives back its minimum
     * height and ends the sum. A 300 px first child with bits 1 and 2, minimum 80, fitting system
     * windows under a 24 px inset gives 300 - 24 - 80 = 196. The result is floored at 0 and cached
     * until the next measure or layout.
     */
    public final int getTotalScrollRange() {
        int cached = this.totalScrollRange;
        if (cached != -1) {
            return cached;
        }
        int childCount = getChildCount();
        int range = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ExtendedLayoutParams extendedLayoutParams = (ExtendedLayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredHeight();
            int flags = extendedLayoutParams.scrollFlags;
            if ((flags & 1) == 0) {
                break;
            }
            range = measuredHeight + extendedLayoutParams.topMargin + extendedLayoutParams.bottomMargin + range;
            if (i == 0 && childAt.getFitsSystemWindows()) {
                range -= getStatusBarInsetTop();
            }
            if ((flags & 2) != 0) {
                WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                range -= ViewCompat.getMinimumHeight(childAt);
                break;
            }
        }
        return this.totalScrollRange = Math.max(0, range);
    }

    /**
     * Collapse target that onLayoutChild uses for a pending collapse. It equals the total scroll
     * range.
     */
    public int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    /**
     * Resolves the HeaderBehavior from the CoordinatorLayout params and caches it. Null results
     * are not cached, so a later call retries once the params are in place.
     */
    public HeaderBehavior getVAppbarBehavior() {
        HeaderBehavior behavior = this.appBarBehavior;
        if (behavior != null) {
            return behavior;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.Behavior viewBehavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        if (!(viewBehavior instanceof HeaderBehavior)) {
            return null;
        }
        return this.appBarBehavior = (HeaderBehavior) viewBehavior;
    }

    /**
     * findCollapsingToolbarLayout must succeed, because the collapsing layout is dereferenced
     * directly. Returns 0 when that layout has no VToolbar.
     */
    public int getVToolBarSearchIconSize() {
        findCollapsingToolbarLayout();
        if (this.collapsingToolbarLayout.getVToolbar() != null) {
            return this.collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconSize();
        }
        return 0;
    }

    /**
     * Horizontal distance to the search icon, measured within this bar and reduced by the
     * toolbar's title start margin. The menu view's rect is mapped into this view's coordinates.
     * For an ActionMenuItemView with an icon, half its spare width is added to reach the icon
     * itself. For example, rect left 900, view width 48, icon 24 and title margin 16 give 900 - 16
     * + 12 = 896. A collapsing layout must exist, as in getVToolBarSearchIconSize.
     */
    public int getVToolbarSearchIconStartDistance() {
        findCollapsingToolbarLayout();
        VToolbar vToolbar = this.collapsingToolbarLayout.getVToolbar();
        int distance = 0;
        if (vToolbar != null) {
            Rect rect = new Rect();
            View searchMenuView = this.collapsingToolbarLayout.getVToolbar().getSearchMenuView();
            ViewUtils.getChildRect(this, searchMenuView, rect);
            Drawable icon;
            int iconInset;
            if (searchMenuView instanceof ActionMenuItemView && (icon = ((ActionMenuItemView) searchMenuView).getIcon()) != null) {
                iconInset = (searchMenuView.getMeasuredWidth() - icon.getIntrinsicWidth()) / 2;
            } else {
                iconInset = 0;
            }
            int[] titleMarginDimenPx = VToolbarUtils.getTitleMarginDimenPx(this.collapsingToolbarLayout.getVToolbar());
            distance = rect.left - titleMarginDimenPx[0] + iconInset;
        }
        return distance;
    }

    /**
     * Looks up the collapsing layout once and caches it. It tries collapsingToolbarLayoutId in
     * this view's hierarchy first, then the first direct child of that type. A miss leaves the
     * field null, so the next caller searches again.
     */
    public final void findCollapsingToolbarLayout() {
        if (this.collapsingToolbarLayout != null) {
            return;
        }
        int layoutId = this.collapsingToolbarLayoutId;
        ViewGroup viewGroup = null;
        View view;
        if (layoutId != -1) {
            view = findViewById(layoutId);
        } else {
            view = null;
        }
        if (view == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof VCollapsingToolbarLayout) {
                    viewGroup = (ViewGroup) childAt;
                    break;
                }
            }
            view = viewGroup;
        }
        if (view instanceof VCollapsingToolbarLayout) {
            this.collapsingToolbarLayout = (VCollapsingToolbarLayout) view;
        }
    }

    /**
     * Builds params from XML. The defaults set first are then overwritten by the attributes, so a
     * child without vlayout_scrollFlags ends with flags 0 and takes no part in the scroll ranges.
     * A scrollEffect value of 1 creates the ConfigHolder whose drawingRect and clipRect
     * scrollWithinBounds fills.
     */
    @Override
    public final ExtendedLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        Context context;
        ExtendedLayoutParams extendedLayoutParams = new ExtendedLayoutParams(context = getContext(), attributeSet);
        extendedLayoutParams.scrollFlags = 1;
        extendedLayoutParams.followAppBarBackground = true;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VAppBarLayout_Layout);
        extendedLayoutParams.scrollFlags = obtainStyledAttributes.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollFlags, 0);
        extendedLayoutParams.scrollEffect = obtainStyledAttributes.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollEffect, 0) != 1 ? null : new ConfigHolder(3);
        int interpolatorAttr = R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator;
        if (obtainStyledAttributes.hasValue(interpolatorAttr)) {
            // The interpolator is loaded only when the attribute is present, so plain children
            // leave haveChildWithInterpolator false.
            extendedLayoutParams.scrollInterpolator = AnimationUtils.loadInterpolator(context, obtainStyledAttributes.getResourceId(interpolatorAttr, 0));
        }
        extendedLayoutParams.followAppBarBackground = obtainStyledAttributes.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBg, true);
        obtainStyledAttributes.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur, true);
        obtainStyledAttributes.recycle();
        return extendedLayoutParams;
    }

    /**
     * Tells each collapsing toolbar layout that the gesture ended, sending code 2 with its last
     * offset fraction. Layouts whose fraction is still NaN are skipped.
     */
    public final void dispatchOffsetChangedEnd() {
        LogUtils.logDebug("VAppBarLayout", "invokeOnOffsetChangedEnd:");
        int sizeOf = Utils.sizeOf(this.onOffsetChangedListeners);
        for (int i = 0; i < sizeOf; i++) {
            CollapsingToolbarHolder collapsingToolbarHolder = (CollapsingToolbarHolder) Utils.getItemAt(i, this.onOffsetChangedListeners);
            if (collapsingToolbarHolder != null) {
                VCollapsingToolbarLayout vCollapsingToolbarLayout = collapsingToolbarHolder.toolbarLayout;
                if (!Float.isNaN(vCollapsingToolbarLayout.currentOffsetPercent)) {
                    OffsetStateDispatcher.dispatch(vCollapsingToolbarLayout, vCollapsingToolbarLayout.currentOffsetPercent, 2);
                }
            }
        }
    }

    /**
     * Collapses and locks the bar in landscape-like configurations, and undoes that when they end.
     * It returns early when the feature is off, the state is missing, deviceType is 2 or
     * windowStatus is 256. It also returns when deviceType, orientation and windowStatus all match
     * the previous call, so repeated attach or configuration events do not repeat the change. Each
     * change is forced and first clears forceNoScroll synchronously; a collapse then sets the lock
     * again through a posted runnable.
     */
    public final void refreshLandCollapsing() {
        LogUtils.logInfo("VAppBarLayout", "refreshLandCollapsing: ");
        if (!this.useLandCollapsingWhenOrientationLand) {
            return;
        }
        if (getResponsiveState() == null) {
            return;
        }
        if (getResponsiveState().deviceType == 2) {
            return;
        }
        if (getResponsiveState().windowStatus == 256) {
            return;
        }
        int orientation = ResponsiveHelper.resolveOrientation(getResponsiveState().orientation);
        if (this.lastDeviceType == getResponsiveState().deviceType && this.lastOrientation == orientation
                && this.lastWindowStatus == getResponsiveState().windowStatus) {
            return;
        }
        this.lastDeviceType = getResponsiveState().deviceType;
        this.lastOrientation = orientation;
        this.lastWindowStatus = getResponsiveState().windowStatus;
        LogUtils.logDebug("VAppBarLayout",
                "getResponsiveState.mDeviceType == " + getResponsiveState().deviceType + "\uff0cgetWindowStatus == "
                + getResponsiveState().windowStatus);
        // For devices other than deviceType 4 and 8, the bar collapses whenever the orientation is
        // 2 or the window is landscape, and landCollapsed is set. A later state with neither
        // condition expands the bar again.
        if (getResponsiveState().deviceType != 8 && getResponsiveState().deviceType != 4) {
            if (orientation != 2 && !ResponsiveHelper.isLandscapeWindow(getResponsiveState().windowStatus)) {
                // There is nothing to undo unless this method collapsed the bar earlier.
                if (!this.landCollapsed) {
                    return;
                }
                setForceNoScroll(false);
                requestExpandedState(true, false, true);
                setForceNoScroll(false);
                this.landCollapsed = false;
            } else {
                setForceNoScroll(false);
                requestExpandedState(false, false, true);
                setForceNoScroll(true);
                this.landCollapsed = true;
            }
        } else {
            // For deviceType 4 and 8, there are three cases. A deviceType 4 in orientation 2 or a
            // landscape window collapses. A deviceType 8 collapses when the last window status is
            // 8, 4 or 2. Every other case only expands a bar previously collapsed here.
            int landscapeTablet = getResponsiveState().deviceType == 4
                    && (orientation == 2 || ResponsiveHelper.isLandscapeWindow(getResponsiveState().windowStatus)) ? 1 : 0;
            collapse: {
                if (getResponsiveState().deviceType == 8) {
                    int windowStatus = this.lastWindowStatus;
                    // Breaking out of the labelled block skips the expand branch and falls through
                    // to the collapse below it.
                    if (windowStatus == 8 || windowStatus == 4 || windowStatus == 2) {
                        break collapse;
                    }
                }
                if (landscapeTablet == 0) {
                    if (!this.landCollapsed) {
                        return;
                    }
                    setForceNoScroll(false);
                    requestExpandedState(true, false, true);
                    setForceNoScroll(false);
                    this.landCollapsed = false;
                    return;
                }
            }
            setForceNoScroll(false);
            requestExpandedState(false, false, true);
            setForceNoScroll(true);
            this.landCollapsed = true;
        }
    }

    /**
     * Expand requests made while responsiveState describes a landscape configuration do not
     * expand. That means any device other than 4 and 8 in orientation 2 or a landscape window, or
     * a deviceType 4 in either. Such requests only lock scrolling and leave pendingAction
     * untouched. Otherwise the bits are stored and a layout is requested, so onLayoutChild applies
     * them; an animated, forced collapse stores 2 | 4 | 8 = 14.
     */
    public final void requestExpandedState(boolean expanded, boolean animate, boolean force) {
        int expandFlag = 1;
        int animateFlag = 4;
        int forceFlag = 8;
        if (expanded && getResponsiveState() != null) {
            int orientation = ResponsiveHelper.resolveOrientation(getResponsiveState().orientation);
            boolean landscapeWindow = ResponsiveHelper.isLandscapeWindow(getResponsiveState().windowStatus);
            if (getResponsiveState().deviceType != 8 && getResponsiveState().deviceType != 4 ? orientation == 2 || landscapeWindow
                    : getResponsiveState().deviceType == 4 && (orientation == 2 || landscapeWindow)) {
                setForceNoScroll(true);
                return;
            }
        }
        // Bit 1 expands, bit 2 collapses, bit 4 animates, bit 8 forces the change.
        this.pendingAction = (!expanded ? 2 : expandFlag) | (!animate ? 0 : animateFlag) | (!force ? 0 : forceFlag);
        requestLayout();
    }

    /**
     * Returns true only when lifted actually changed and no override is active. The drawable-state
     * refresh re-runs onCreateDrawableState, so the new state reaches the background and the
     * status-bar foreground.
     */
    public final boolean setLiftedState(boolean lifted) {
        boolean override = this.liftableOverride;
        boolean changed = true;
        if (!override && this.lifted != lifted) {
            this.lifted = lifted;
            refreshDrawableState();
            if (this.liftOnScroll) {
                getBackground();
            }
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Decides lifting from a scroll position. When no target is cached and an id is set, it
     * searches the given view first, then the parent, and caches any hit weakly. A live cached
     * target replaces the passed view. The result is true when that view can scroll up or has a
     * positive scrollY, and false when there is no view at all.
     */
    public final boolean shouldLift(View view) {
        WeakReference weakReference = this.liftOnScrollTargetView;
        View targetView = null;
        if (weakReference == null) {
            int targetId = this.liftOnScrollTargetViewId;
            if (targetId != -1) {
                View view2;
                if (view != null) {
                    view2 = view.findViewById(targetId);
                } else {
                    view2 = null;
                }
                // Falling back to the parent lets a target that sits beside the bar, rather than
                // inside the given view, be found.
                if (view2 == null && getParent() instanceof ViewGroup) {
                    view2 = ((ViewGroup) getParent()).findViewById(this.liftOnScrollTargetViewId);
                }
                if (view2 != null) {
                    this.liftOnScrollTargetView = new WeakReference<>(view2);
                }
            }
        }
        Reference reference = this.liftOnScrollTargetView;
        if (reference != null) {
            targetView = (View) reference.get();
        }
        if (targetView != null) {
            view = targetView;
        }
        return view != null && (view.canScrollVertically(-1) || view.getScrollY() > 0);
    }

    /**
     * Applies the landscape collapse using the responsive state computed at construction or on the
     * last configuration change.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshLandCollapsing();
    }

    /**
     * The responsive state is recomputed before refreshLandCollapsing compares it with the last
     * values; otherwise the new configuration would go unseen.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.responsiveState = ResponsiveHelper.calculateByContext(getContext());
        refreshLandCollapsing();
    }

    /**
     * Adds four states to the view's own. Liftable and collapsible both follow liftable; lifted
     * and collapsed both need liftable and lifted. A false condition writes the negated attribute
     * id. Room for the four entries is requested from super before merging.
     */
    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        if (this.tmpStatesArray == null) {
            this.tmpStatesArray = new int[4];
        }
        int[] extraStates = this.tmpStatesArray;
        int[] states = super.onCreateDrawableState(extraSpace + extraStates.length);
        boolean isLiftable = this.liftable;
        int vstateLiftable = R.attr.vstate_liftable;
        extraStates[0] = !isLiftable ? -vstateLiftable : vstateLiftable;
        extraStates[1] = isLiftable && this.lifted ? R.attr.vstate_lifted : -R.attr.vstate_lifted;
        int vstateCollapsible = R.attr.vstate_collapsible;
        extraStates[2] = !isLiftable ? -vstateCollapsible : vstateCollapsible;
        extraStates[3] = isLiftable && this.lifted ? R.attr.vstate_collapsed : -R.attr.vstate_collapsed;
        return View.mergeDrawableStates(states, extraStates);
    }

    /**
     * Drops the cached lift target, so a detached hierarchy is not referenced and the next
     * shouldLift looks the id up again.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Reference reference = this.liftOnScrollTargetView;
        if (reference != null) {
            reference.clear();
        }
        this.liftOnScrollTargetView = null;
    }

    /**
     * After the LinearLayout pass, this compensates for the status-bar inset when the bar fits
     * system windows but its visible first child does not, matching the height onMeasure added. It
     * then clears the range caches, records whether any child interpolates its scroll, and sizes
     * the status-bar foreground to the inset strip. Unless the override is on, it also recomputes
     * liftable and refreshes drawable state when that changes.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean fitsSystemWindows = getFitsSystemWindows();
        boolean isLiftable = false;
        if (fitsSystemWindows && getChildCount() > 0) {
            View firstChild = getChildAt(0);
            if (firstChild.getVisibility() != View.GONE && !firstChild.getFitsSystemWindows()) {
                int statusBarInsetTop = getStatusBarInsetTop();
                // Every child moves down by the inset, not only the first, so the stack keeps its
                // spacing below the status bar.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View childAt = getChildAt(i);
                    WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                    childAt.offsetTopAndBottom(statusBarInsetTop);
                }
            }
        }
        this.totalScrollRange = -1;
        this.downPreScrollRange = -1;
        this.downScrollRange = -1;
        this.haveChildWithInterpolator = false;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (((ExtendedLayoutParams) getChildAt(i).getLayoutParams()).scrollInterpolator != null) {
                this.haveChildWithInterpolator = true;
                break;
            }
        }
        // The bounds span the full width and the inset height; draw then shifts them against the
        // offset.
        Drawable drawable = this.statusBarForeground;
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getStatusBarInsetTop());
        }
        if (!this.liftableOverride) {
            liftableCheck: {
                if (!this.liftOnScroll) {
                    int checkCount = getChildCount();
                    int i = 0;
                    while (true) {
                        if (i >= checkCount) {
                            break liftableCheck;
                        }
                        int flags = ((ExtendedLayoutParams) getChildAt(i).getLayoutParams()).scrollFlags;
                        // A child qualifies when it has scroll flag bit 1 plus bit 2 or bit 8
                        // (mask 0xa). The first match ends the loop and makes the bar liftable.
                        if ((flags & 1) == 1 && (flags & 0xa) != 0) {
                            break;
                        }
                        i++;
                    }
                }
                isLiftable = true;
            }
            if (this.liftable != isLiftable) {
                this.liftable = isLiftable;
                refreshDrawableState();
            }
        }
    }

    /**
     * The status-bar inset is added to the measured height only in one case: the height spec is
     * not MeasureSpec.EXACTLY, the bar fits system windows, and its visible first child does not.
     * For UNSPECIFIED the inset is added directly. For AT_MOST, the height becomes B_2.a of
     * measured height plus inset, 0 and the spec size. The range caches are cleared afterwards,
     * because heights may have changed.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mode != 1073741824 && getFitsSystemWindows() && getChildCount() > 0) {
            View firstChild = getChildAt(0);
            if (firstChild.getVisibility() != View.GONE && !firstChild.getFitsSystemWindows()) {
                int measuredHeight = getMeasuredHeight();
                if (mode != Integer.MIN_VALUE) {
                    if (mode == 0) {
                        measuredHeight += getStatusBarInsetTop();
                    }
                } else {
                    int currentHeight = getMeasuredHeight();
                    measuredHeight = B_2.a(getStatusBarInsetTop() + currentHeight, 0, View.MeasureSpec.getSize(heightMeasureSpec));
                }
                setMeasuredDimension(getMeasuredWidth(), measuredHeight);
            }
        }
        this.totalScrollRange = -1;
        this.downPreScrollRange = -1;
        this.downScrollRange = -1;
    }

    /**
     * Sets the alpha of each child of the collapsing layout, skipping the search view and the
     * divider when their ids are valid. The collapsing layout must be present, as the loop reads
     * its child count directly.
     */
    public void setContentLayoutTranslationAlpha(float alpha) {
        findCollapsingToolbarLayout();
        for (int i = 0; i < this.collapsingToolbarLayout.getChildCount(); i++) {
            ViewGroup toolbarLayout = this.collapsingToolbarLayout;
            PathInterpolator interpolator = ViewUtils.defaultInterpolator;
            View childAt;
            if (toolbarLayout != null && i < toolbarLayout.getChildCount() && i >= 0) {
                childAt = toolbarLayout.getChildAt(i);
            } else {
                childAt = null;
            }
            if ((!ResUtils.isValidId(this.searchViewId) || childAt.getId() != this.searchViewId)
                    && (!ResUtils.isValidId(this.dividerId) || childAt.getId() != this.dividerId)) {
                ViewUtils.setViewAlpha(childAt, alpha);
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    /**
     * Animates only once the view has been laid out. When an action is stored, it carries the
     * force bit, so it takes precedence over restored state in onLayoutChild.
     */
    public void setExpanded(boolean expanded) {
        WeakHashMap propertyMap = AccessibilityHelper.viewMap;
        requestExpandedState(expanded, ViewCompat.isLaidOut(this), true);
    }

    /**
     * Unlocking takes effect at once. Locking is posted to the view's message queue, so code
     * running before that message still sees the previous value.
     */
    public void setForceNoScroll(boolean forceNoScroll) {
        if (!forceNoScroll) {
            this.forceNoScroll = forceNoScroll;
            return;
        }
        post(() -> this.forceNoScroll = forceNoScroll);
    }

    /**
     * liftable is not recomputed until the next layout.
     */
    public void setLiftOnScroll(boolean liftOnScroll) {
        this.liftOnScroll = liftOnScroll;
    }

    /**
     * Clears the cached target, so the next shouldLift resolves the new id.
     */
    public void setLiftOnScrollTargetViewId(int viewId) {
        this.liftOnScrollTargetViewId = viewId;
        Reference reference = this.liftOnScrollTargetView;
        if (reference != null) {
            reference.clear();
        }
        this.liftOnScrollTargetView = null;
    }

    public void setLiftableOverrideEnabled(boolean enabled) {
        this.liftableOverride = enabled;
    }

    /**
     * Only VERTICAL is accepted, since the range calculations stack children from top to bottom.
     * The constructor passes VERTICAL, so the check holds there.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }

    /**
     * Does nothing when no collapsing layout is found.
     */
    public void setScrollFlagsToVCollaspingToolbarLayout(int flags) {
        findCollapsingToolbarLayout();
        VCollapsingToolbarLayout toolbarLayout = this.collapsingToolbarLayout;
        if (toolbarLayout == null) {
            return;
        }
        toolbarLayout.setScrollFlags(flags);
    }

    public void setScrollTwiceExpandedTitle(boolean scrollTwiceExpandedTitle) {
        this.scrollTwiceExpandedTitle = scrollTwiceExpandedTitle;
    }

    /**
     * Swaps the status-bar foreground. The old drawable's callback is cleared, so it no longer
     * invalidates this view. The new one is mutated so its state changes stay off any shared
     * instance, then given this view's drawable state, layout direction, visibility and callback.
     * Drawing is enabled only when a drawable exists and the top inset is positive. Its bounds are
     * set in the next onLayout.
     */
    public void setStatusBarForeground(Drawable drawable) {
        Drawable current = this.statusBarForeground;
        if (current != drawable) {
            Drawable mutated = null;
            if (current != null) {
                current.setCallback(null);
            }
            if (drawable != null) {
                mutated = drawable.mutate();
            }
            this.statusBarForeground = mutated;
            boolean willDraw = false;
            if (mutated != null) {
                if (mutated.isStateful()) {
                    this.statusBarForeground.setState(getDrawableState());
                }
                Drawable foreground = this.statusBarForeground;
                WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                DrawableCompat.setLayoutDirection(foreground, ViewCompat.getLayoutDirection(this));
                this.statusBarForeground.setVisible(getVisibility() == View.VISIBLE, false);
                this.statusBarForeground.setCallback(this);
            }
            setWillNotDraw(!(this.statusBarForeground != null && getStatusBarInsetTop() > 0 ? true : willDraw));
            WeakHashMap propertyMap = AccessibilityHelper.viewMap;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setStatusBarForegroundColor(int color) {
        setStatusBarForeground(new ColorDrawable(color));
    }

    public void setStatusBarForegroundResource(int resId) {
        setStatusBarForeground(ResUtils.getDrawable(getContext(), resId));
    }

    @Deprecated
    public void setTargetElevation(float elevation) {
        ElevationHelper.applyLiftAnimator(this, elevation);
    }

    /**
     * Forwards the mode when a collapsing layout exists, and invalidates either way.
     */
    public void setTextCollapseMode(int mode) {
        findCollapsingToolbarLayout();
        VCollapsingToolbarLayout toolbarLayout = this.collapsingToolbarLayout;
        if (toolbarLayout != null) {
            toolbarLayout.setTextCollapseMode(mode);
        }
        postInvalidate();
    }

    public void setUseLandCollapsingWhenOrientationLand(boolean useLandCollapsingWhenOrientationLand) {
        this.useLandCollapsingWhenOrientationLand = useLandCollapsingWhenOrientationLand;
    }

    /**
     * Keeps the status-bar foreground's visibility in step with the view. Only VISIBLE (0) counts
     * as visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        boolean visible = visibility == 0;
        Drawable drawable = this.statusBarForeground;
        if (drawable != null) {
            drawable.setVisible(visible, false);
        }
    }

    /**
     * Accepting the status-bar foreground here lets its invalidation and animation callbacks act
     * on this view.
     */
    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable) || drawable == this.statusBarForeground;
    }

    /**
     * Moves the bar through HeaderBehavior's top-and-bottom offset. Nested scroll start, scroll
     * and stop events, flings and layouts end in scrollWithinBounds or animateOffsetTo, which
     * update the listeners, lift state and accessibility actions. The fields below carry fling and
     * scroll-twice state between those callbacks.
     */
    public static class Behavior<T extends VAppBarLayout> extends HeaderBehavior<T> {
        /**
         * Gap between the uninterpolated offset and the interpolated one actually applied.
         * getTotalOffset adds it back, so range checks use the uninterpolated position.
         */
        public int offsetDelta;
        /**
         * Scroll type from the last onStartNestedScroll. onStopNestedScroll snaps only if that
         * type was 0 (touch) or the stop itself is type 1 (non-touch).
         */
        public int lastStartedType;
        /**
         * Restored state waiting for the next onLayoutChild, which applies it and then clears it.
         */
        public SavedState savedState;
        /**
         * The spring animates this holder from 0. The wrapper cached for it in AnimatorUtils is
         * cancelled before a new animation or an accepted nested scroll.
         */
        public FloatValueHolder valueHolder;
        public DynamicAnimationWrapper offsetAnimation;
        /**
         * Set to the target when a nested scroll stops and cleared when one starts. canDragView
         * consults it.
         */
        public WeakReference lastNestedScrollingChildRef;
        /**
         * In scroll-twice mode, these flags work together. unconsumedScrollDown records a negative
         * unconsumed dy. flingHandled makes the next stop skip snapping. nestedScrollStarted and
         * collapsedReached track the first scroll event after a start.
         */
        public boolean unconsumedScrollDown = false;
        public boolean collapsedReached = false;
        public boolean flingHandled = false;
        public boolean nestedScrollStarted = false;
        /**
         * Direction of the first touch scroll seen while unset: 1 for dyUnconsumed >= 0, -1
         * otherwise. Integer.MIN_VALUE means unset.
         */
        public int scrollDirection = Integer.MIN_VALUE;

        public Behavior() {}

        public Behavior(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        /**
         * Returns the first direct child of the coordinator that is a NestedScrollingChild,
         * ListView or ScrollView, or null. It is used for lift and accessibility decisions.
         */
        public static View findScrollingChild(CoordinatorLayout coordinatorLayout) {
            int childCount = coordinatorLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = coordinatorLayout.getChildAt(i);
                if (childAt instanceof NestedScrollingChild || childAt instanceof ListView || childAt instanceof ScrollView) {
                    return childAt;
                }
            }
            return null;
        }

        /**
         * HeaderBehavior's scroll limit is the bar's total collapse range.
         */
        @Override
        public final int getScrollRange(View view) {
            return ((VAppBarLayout) view).getTotalScrollRange();
        }

        /**
         * Hands HeaderBehavior the bar's forceNoScroll flag.
         */
        @Override
        public final boolean canFlingView(View view) {
            return ((VAppBarLayout) view).forceNoScroll;
        }

        /**
         * Unless scrolling is locked, snaps the bar after a fling and, with liftOnScroll on,
         * re-evaluates lifting from the scrolling child.
         */
        @Override
        public final void onFlingFinished(View view, CoordinatorLayout coordinatorLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            if (!vAppBarLayout.forceNoScroll) {
                snapToChildIfNeeded(coordinatorLayout, vAppBarLayout);
                if (vAppBarLayout.liftOnScroll) {
                    vAppBarLayout.setLiftedState(vAppBarLayout.shouldLift(findScrollingChild(coordinatorLayout)));
                }
            }
        }

        /**
         * Springs the offset towards a target. A bar pushed past expanded (positive offset) only
         * has its animations cancelled and does not move. Otherwise any earlier spring is
         * cancelled. If the total offset differs from the target, a new spring starts on
         * valueHolder reset to 0. FlingOffsetAnimatorListener gets the start and target offsets,
         * and AppBarExpandListener runs at the end.
         */
        public final void animateOffsetTo(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, int offset) {
            int topAndBottomOffset = getTopAndBottomOffset();
            float springParam = -1.0f;
            // A current offset between -range and 0 selects the spring setup with parameter 0.4.
            // With range 300, an offset of -100 qualifies, while -400 takes the other setup.
            if (topAndBottomOffset <= 0 && getTopAndBottomOffset() >= -vAppBarLayout.getTotalScrollRange()) {
                springParam = 0.4f;
            }
            if (getTopAndBottomOffset() > 0) {
                FloatValueHolder holder = this.valueHolder;
                if (holder != null) {
                    l1_2.v(AnimatorUtils.animatorMap.get(holder));
                    ConcurrentHashMap wrapperCache = AnimatorUtils.wrapperCache;
                    DynamicAnimationWrapper wrapper = (DynamicAnimationWrapper) wrapperCache.get(holder);
                    if (wrapper != null) {
                        wrapper.cancel();
                        wrapperCache.remove(holder);
                    }
                }
                DynamicAnimationWrapper animation = this.offsetAnimation;
                if (animation != null && animation.isRunning()) {
                    this.offsetAnimation.cancel();
                }
                return;
            }
            FloatValueHolder holder = this.valueHolder;
            if (holder != null) {
                l1_2.v(AnimatorUtils.animatorMap.get(holder));
                ConcurrentHashMap wrapperCache = AnimatorUtils.wrapperCache;
                DynamicAnimationWrapper wrapper = (DynamicAnimationWrapper) wrapperCache.get(holder);
                if (wrapper != null) {
                    wrapper.cancel();
                    wrapperCache.remove(holder);
                }
            }
            DynamicAnimationWrapper animation = this.offsetAnimation;
            if (animation != null && animation.isRunning()) {
                this.offsetAnimation.cancel();
            }
            int totalOffset = getTotalOffset();
            if (totalOffset != offset) {
                FloatValueHolder currentHolder = this.valueHolder;
                if (currentHolder == null) {
                    FloatValueHolder newHolder = new FloatValueHolder();
                    newHolder.value = 0.0f;
                    this.valueHolder = newHolder;
                } else {
                    currentHolder.value = 0.0f;
                }
                DynamicAnimationWrapper wrapper = AnimatorUtils.obtainWrapper(this.valueHolder);
                this.offsetAnimation = wrapper;
                if (springParam > 0.0f) {
                    wrapper.setSpring(1.0f, springParam, 0.0f, 1);
                    SpringSettings settings = wrapper.springSettings;
                    if (settings != null) {
                        settings.finalPosition = 0.0f;
                        settings.initialized = false;
                    }
                } else {
                    wrapper.setSpring(1.0f, 176.0f, 26.0f, 2);
                }
                DynamicAnimationWrapper startedAnimation = this.offsetAnimation;
                SpringSettings settings = startedAnimation.springSettings;
                if (settings != null) {
                    settings.valueThreshold = 1e-05f;
                }
                startedAnimation.addUpdateListener(new FlingOffsetAnimatorListener(this, coordinatorLayout, vAppBarLayout, totalOffset, offset));
                startedAnimation.addEndListener(new AppBarExpandListener(this, vAppBarLayout));
                startedAnimation.start();
            }
        }

        /**
         * In scroll-twice mode, a fling marks the gesture handled so that onStopNestedScroll skips
         * its snapping. A locked bar ignores the fling.
         */
        public void handleNestedFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, float velocityX, float velocityY, boolean consumed) {
            if (vAppBarLayout.forceNoScroll) {
                return;
            }
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                this.flingHandled = true;
            }
        }

        /**
         * Same marking as handleNestedFling, for the pre-fling callback.
         */
        public void handleNestedPreFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, float velocityX, float velocityY) {
            if (vAppBarLayout.forceNoScroll) {
                return;
            }
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                this.flingHandled = true;
            }
        }

        /**
         * A locked bar skips the pre-scroll entirely.
         */
        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, T vAppBarLayout, View target, int dx, int dy, int[] consumed, int type) {
            if (!vAppBarLayout.forceNoScroll) {
                l1_2.v(coordinatorLayout);
                throw null;
            }
        }

        /**
         * The unconsumed direction is recorded before the lock check, so scroll-twice bookkeeping
         * stays current even while scrolling is locked.
         */
        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, T vAppBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
                int[] consumed) {
            boolean scrollTwice = vAppBarLayout.scrollTwiceExpandedTitle;
            if (scrollTwice) {
                if (dyUnconsumed < 0) {
                    this.unconsumedScrollDown = true;
                } else {
                    this.unconsumedScrollDown = false;
                }
            }
            if (vAppBarLayout.forceNoScroll) {
                return;
            }
            // Only a touch event (type 0) arriving while scrollDirection is unset chooses the
            // direction; later events keep it.
            if (this.scrollDirection == Integer.MIN_VALUE && type == 0) {
                if (dyUnconsumed >= 0) {
                    this.scrollDirection = 1;
                } else {
                    this.scrollDirection = -1;
                }
            }
            // On the first scroll after a scroll-twice start, collapsedReached is cleared if the
            // bar sits at full collapse and dyUnconsumed is non-negative.
            if (!this.nestedScrollStarted && scrollTwice) {
                this.nestedScrollStarted = true;
                if (this.collapsedReached && Math.abs(getTopAndBottomOffset()) == vAppBarLayout.getTotalScrollRange() && dyUnconsumed >= 0) {
                    this.collapsedReached = false;
                }
            }
            l1_2.v(coordinatorLayout);
            throw null;
        }

        /**
         * Accepts only gestures with the vertical axis bit (2). Without liftOnScroll, the bar also
         * needs a nonzero range and a height of at least the coordinator height minus the
         * scrolling child's height; a 2000 px coordinator with an 1800 px child accepts a 200 px
         * bar. Acceptance cancels the cached spring wrapper. Whatever the result, it forgets the
         * last scrolling child, stores the type, and sends code 0 to each layout whose fraction is
         * not NaN.
         */
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, T vAppBarLayout, View directTargetChild, View target, int nestedScrollAxes, int type) {
            boolean started;
            if (CommonUtils.hasFlags(nestedScrollAxes, 2)) {
                boolean liftOnScroll = vAppBarLayout.liftOnScroll;
                started = true;
                if (!liftOnScroll) {
                    int canScroll = vAppBarLayout.getTotalScrollRange() != 0 ? 1 : 0;
                    int tallEnough = vAppBarLayout.getHeight() >= coordinatorLayout.getHeight() - directTargetChild.getHeight() ? 1 : 0;
                    if (canScroll == 0 || tallEnough == 0) {
                        started = false;
                    }
                }
            } else {
                started = false;
            }
            if (started) {
                FloatValueHolder holder = this.valueHolder;
                if (holder != null) {
                    l1_2.v(AnimatorUtils.animatorMap.get(holder));
                    ConcurrentHashMap wrapperCache = AnimatorUtils.wrapperCache;
                    DynamicAnimationWrapper wrapper = (DynamicAnimationWrapper) wrapperCache.get(holder);
                    if (wrapper != null) {
                        wrapper.cancel();
                        wrapperCache.remove(holder);
                    }
                }
            }
            this.lastNestedScrollingChildRef = null;
            this.lastStartedType = type;
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                this.nestedScrollStarted = false;
            }
            LogUtils.logDebug("VAppBarLayout", "invokeOnOffsetChangedStart:");
            int sizeOf = Utils.sizeOf(vAppBarLayout.onOffsetChangedListeners);
            for (int i = 0; i < sizeOf; i++) {
                CollapsingToolbarHolder collapsingToolbarHolder = (CollapsingToolbarHolder) Utils.getItemAt(i, vAppBarLayout.onOffsetChangedListeners);
                if (collapsingToolbarHolder != null) {
                    VCollapsingToolbarLayout vCollapsingToolbarLayout = collapsingToolbarHolder.toolbarLayout;
                    if (!Float.isNaN(vCollapsingToolbarLayout.currentOffsetPercent)) {
                        VCollapsingToolbarLayout.updateCollapsingTitle(vCollapsingToolbarLayout);
                        OffsetStateDispatcher.dispatch(vCollapsingToolbarLayout, vCollapsingToolbarLayout.currentOffsetPercent, 0);
                    }
                }
            }
            return started;
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, T vAppBarLayout, View target, int type) {
            // In scroll-twice mode, an unconsumed downward scroll is forgotten after 60 ms. If a fling already handled the gesture, the flag is cleared and snapping and end
            // dispatch are skipped.
            if (vAppBarLayout.scrollTwiceExpandedTitle && this.unconsumedScrollDown) {
                vAppBarLayout.postDelayed(() -> this.unconsumedScrollDown = false, 60L);
                if (this.flingHandled) {
                    this.flingHandled = false;
                    return;
                }
            }
            // A locked bar does not snap, record the target or send the end code.
            if (vAppBarLayout.forceNoScroll) {
                return;
            }
            // Snaps after a touch-started scroll, or when a non-touch phase ends, and only then
            // updates lifting from the stopped target.
            if (this.lastStartedType == 0 || type == 1) {
                snapToChildIfNeeded(coordinatorLayout, vAppBarLayout);
                if (vAppBarLayout.liftOnScroll) {
                    vAppBarLayout.setLiftedState(vAppBarLayout.shouldLift(target));
                }
            }
            // canDragView later checks this target, blocking header drags while the content can
            // still scroll up.
            this.lastNestedScrollingChildRef = new WeakReference<>(target);
            vAppBarLayout.dispatchOffsetChangedEnd();
        }

        /**
         * Moves the bar towards newOffset within minOffset and maxOffset and returns the consumed
         * distance: the current total offset minus the bounded offset. Moving from -50 towards -80
         * within -300 and 0 returns 30. A minOffset of 0, or a current total outside the bounds,
         * resets offsetDelta and consumes nothing. After moving, it applies scroll effects,
         * notifies dependents and collapsing layouts, and updates lifting. It then rebuilds the
         * accessibility actions on every call.
         */
        @Override
        public final int scrollWithinBounds(CoordinatorLayout coordinatorLayout, T vAppBarLayout, int newOffset, int minOffset, int maxOffset) {
            int totalOffset = getTotalOffset();
            int consumed;
            if (minOffset != 0 && totalOffset >= minOffset && totalOffset <= maxOffset) {
                int clamped = B_2.a(newOffset, minOffset, maxOffset);
                if (totalOffset != clamped) {
                    int interpolatedOffset;
                    interpolate: {
                        // Finds the child spanning abs(clamped). If that child has an interpolator
                        // and a positive scroll range, the offset within it is remapped. A child
                        // at top 0, 200 px tall with flag bit 1, at abs(clamped) 100, gives
                        // fraction 0.5; an interpolator value of 0.8 yields 160, so the applied
                        // offset is -160.
                        if (vAppBarLayout.haveChildWithInterpolator) {
                            int absOffset = Math.abs(clamped);
                            int childCount = vAppBarLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = vAppBarLayout.getChildAt(i);
                                ExtendedLayoutParams extendedLayoutParams = (ExtendedLayoutParams) childAt.getLayoutParams();
                                if (absOffset >= childAt.getTop() && absOffset <= childAt.getBottom()) {
                                    TimeInterpolator interpolator = extendedLayoutParams.scrollInterpolator;
                                    if (interpolator == null) {
                                        break;
                                    }
                                    int flags = extendedLayoutParams.scrollFlags;
                                    int childScrollRange;
                                    if ((flags & 1) != 0) {
                                        childScrollRange = childAt.getHeight() + extendedLayoutParams.topMargin + extendedLayoutParams.bottomMargin;
                                        if ((flags & 2) != 0) {
                                            WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                                            childScrollRange -= ViewCompat.getMinimumHeight(childAt);
                                        }
                                    } else {
                                        childScrollRange = 0;
                                    }
                                    if (childAt.getFitsSystemWindows()) {
                                        childScrollRange -= vAppBarLayout.getStatusBarInsetTop();
                                    }
                                    if (childScrollRange > 0) {
                                        int offsetForView = absOffset - childAt.getTop();
                                        float range = childScrollRange;
                                        int interpolatedDiff = Math.round(interpolator.getInterpolation(offsetForView / range) * range);
                                        int sign = Integer.signum(clamped);
                                        interpolatedOffset = (childAt.getTop() + interpolatedDiff) * sign;
                                        break interpolate;
                                    }
                                    break;
                                }
                            }
                        }
                        interpolatedOffset = clamped;
                    }
                    // consumed and offsetDelta both use the bounded offset. For example, applied
                    // -160 with bounded -100 stores offsetDelta 60, so getTotalOffset reports the
                    // bounded -100 even with interpolated children.
                    boolean offsetChanged = setTopAndBottomOffset(interpolatedOffset);
                    consumed = totalOffset - clamped;
                    this.offsetDelta = clamped - interpolatedOffset;
                    if (offsetChanged) {
                        for (int i = 0; i < vAppBarLayout.getChildCount(); i++) {
                            View childAt = vAppBarLayout.getChildAt(i);
                            ExtendedLayoutParams extendedLayoutParams = (ExtendedLayoutParams) childAt.getLayoutParams();
                            ConfigHolder scrollEffect = extendedLayoutParams.scrollEffect;
                            // Scroll effect for a child with a ConfigHolder and bit 1. Its rect is
                            // mapped into bar coordinates minus the inset, and once the scrolled
                            // distance passes its top, the child is translated and clipped. Top
                            // 100, height 200 and offset -200 give distanceFromTop -100, fraction
                            // 0.5, eased 0.75, and translationY 100 - 45 = 55; the clip rect is
                            // then moved up by 55.
                            if (scrollEffect != null && (extendedLayoutParams.scrollFlags & 1) != 0) {
                                float topOffset = getTopAndBottomOffset();
                                Rect drawingRect = (Rect) scrollEffect.drawingRect;
                                childAt.getDrawingRect(drawingRect);
                                vAppBarLayout.offsetDescendantRectToMyCoords(childAt, drawingRect);
                                drawingRect.offset(0, -vAppBarLayout.getStatusBarInsetTop());
                                float distanceFromTop = ((Rect) scrollEffect.drawingRect).top - Math.abs(topOffset);
                                if (distanceFromTop <= 0.0f) {
                                    float offsetFraction = Math.abs(distanceFromTop / ((Rect) scrollEffect.drawingRect).height());
                                    if (offsetFraction < 0.0f) {
                                        offsetFraction = 0.0f;
                                    } else if (offsetFraction > 1.0f) {
                                        offsetFraction = 1.0f;
                                    }
                                    float remaining = 1.0f - offsetFraction;
                                    float eased = 1.0f - remaining * remaining;
                                    float translationY = -distanceFromTop - ((Rect) scrollEffect.drawingRect).height() * 0.3f * eased;
                                    childAt.setTranslationY(translationY);
                                    childAt.getDrawingRect((Rect) scrollEffect.clipRect);
                                    ((Rect) scrollEffect.clipRect).offset(0, (int) -translationY);
                                    Rect clipRect = (Rect) scrollEffect.clipRect;
                                    WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                                    ViewCompat.setClipBounds(childAt, clipRect);
                                } else {
                                    WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                                    ViewCompat.setClipBounds(childAt, null);
                                    childAt.setTranslationY(0.0f);
                                }
                            }
                        }
                    }
                    // When the applied offset did not change but interpolating children exist,
                    // each dependent's behavior still receives onDependentViewChanged.
                    if (!offsetChanged && vAppBarLayout.haveChildWithInterpolator) {
                        List dependents = new ArrayList<>(coordinatorLayout.getDependents(vAppBarLayout));
                        if (dependents != null && !dependents.isEmpty()) {
                            for (int i = 0; i < dependents.size(); i++) {
                                View dependent = (View) dependents.get(i);
                                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependent.getLayoutParams()).getBehavior();
                                if (behavior != null) {
                                    behavior.onDependentViewChanged(coordinatorLayout, dependent, vAppBarLayout);
                                }
                            }
                        }
                    }
                    int offset = getTopAndBottomOffset();
                    StringLogHelper.logIntMessage("invokeOnOffsetChanged: offset = ", offset, "VAppBarLayout");
                    // An unchanged offset still refreshes each layout's title and resends code 1
                    // with its existing fraction. A last offset of Integer.MIN_VALUE never counts
                    // as unchanged.
                    int lastOffset = vAppBarLayout.currentOffset;
                    if (lastOffset != Integer.MIN_VALUE && lastOffset == offset) {
                        StringLogHelper.logIntMessage("invokeOnOffsetRefreshByNoChange: offset = ", offset, "VAppBarLayout");
                        vAppBarLayout.currentOffset = offset;
                        int sizeOf = Utils.sizeOf(vAppBarLayout.onOffsetChangedListeners);
                        for (int i = 0; i < sizeOf; i++) {
                            CollapsingToolbarHolder collapsingToolbarHolder = (CollapsingToolbarHolder) Utils.getItemAt(i, vAppBarLayout.onOffsetChangedListeners);
                            if (collapsingToolbarHolder != null) {
                                VCollapsingToolbarLayout vCollapsingToolbarLayout = collapsingToolbarHolder.toolbarLayout;
                                if (!Float.isNaN(vCollapsingToolbarLayout.currentOffsetPercent)) {
                                    VCollapsingToolbarLayout.updateCollapsingTitle(vCollapsingToolbarLayout);
                                    OffsetStateDispatcher.dispatch(vCollapsingToolbarLayout, vCollapsingToolbarLayout.currentOffsetPercent, 1);
                                }
                            }
                        }
                    } else {
                        // The new offset is stored for draw, and the view is redrawn when it
                        // draws, so the status-bar foreground follows the bar.
                        vAppBarLayout.currentOffset = offset;
                        if (!vAppBarLayout.willNotDraw()) {
                            WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                            ViewCompat.postInvalidateOnAnimation(vAppBarLayout);
                        }
                        int sizeOf = Utils.sizeOf(vAppBarLayout.onOffsetChangedListeners);
                        for (int i = 0; i < sizeOf; i++) {
                            CollapsingToolbarHolder collapsingToolbarHolder = (CollapsingToolbarHolder) Utils.getItemAt(i, vAppBarLayout.onOffsetChangedListeners);
                            if (collapsingToolbarHolder != null) {
                                int totalScrollRange = vAppBarLayout.getTotalScrollRange();
                                VCollapsingToolbarLayout toolbarLayout = collapsingToolbarHolder.toolbarLayout;
                                toolbarLayout.verticalOffset = offset;
                                // The fraction uses the scroll range of the bar the layout already
                                // references, and is 0 when that range is 0. The reference is
                                // reassigned to this bar afterwards.
                                int toolbarScrollRange = toolbarLayout.appBarLayout.getTotalScrollRange();
                                toolbarLayout.verticalOffset = offset;
                                if (toolbarScrollRange == 0) {
                                    toolbarLayout.currentOffsetPercent = 0.0f;
                                } else {
                                    toolbarLayout.currentOffsetPercent = offset * 1.0f / toolbarScrollRange;
                                }
                                // Rounds the fraction to five decimals by formatting and parsing
                                // it. Locale.ENGLISH keeps the decimal point that Float.parseFloat
                                // expects. For example, -100 over a 300 px range becomes -0.33333,
                                // and a parse failure leaves 0.
                                Locale locale = Locale.ENGLISH;
                                Object[] formatArgs = {toolbarLayout.currentOffsetPercent};
                                String formatted = "%.5f";
                                if (!CommonUtils.isEmpty("%.5f")) {
                                    formatted = String.format(locale, "%.5f", formatArgs);
                                }
                                float fraction = 0.0f;
                                try {
                                    fraction = Float.parseFloat(formatted);
                                } catch (Exception ignored) {}
                                toolbarLayout.currentOffsetPercent = fraction;
                                OffsetStateDispatcher.dispatch(toolbarLayout, fraction, 1);
                                toolbarLayout.appBarLayout = vAppBarLayout;
                                int topInset = toolbarLayout.getTopInset();
                                int toolbarChildCount = toolbarLayout.getChildCount();
                                for (int j = 0; j < toolbarChildCount; j++) {
                                    View childAt = toolbarLayout.getChildAt(j);
                                    ParallaxLayoutParams parallaxLayoutParams = (ParallaxLayoutParams) childAt.getLayoutParams();
                                    ViewOffsetHelper offsetHelper = ViewOffsetHelper.getOrCreate(childAt);
                                    // Collapse mode 2 is parallax: the child's offset is -offset
                                    // times its multiplier, so offset -100 with multiplier 0.5
                                    // gives 50. Mode 1 passes -offset, 0 and the layout's pinned
                                    // offset to B_2.a.
                                    int collapseMode = parallaxLayoutParams.collapseMode;
                                    if (collapseMode != 1) {
                                        if (collapseMode == 2) {
                                            offsetHelper.setTopAndBottomOffset(Math.round(-offset * parallaxLayoutParams.parallaxMultiplier));
                                        }
                                    } else {
                                        offsetHelper.setTopAndBottomOffset(B_2.a(-offset, 0, toolbarLayout.getPinnedOffset(childAt)));
                                    }
                                }
                                toolbarLayout.updateScrimVisibility();
                                if (toolbarLayout.statusBarScrim != null && topInset > 0) {
                                    toolbarLayout.postInvalidateOnAnimation();
                                }
                                int height = toolbarLayout.getHeight();
                                // expandRange is the layout's height minus its minimum height and
                                // top inset. The expansion fraction is abs(offset) over it,
                                // limited to 0..1. Height 400, minimum 160 and inset 40 give a
                                // range of 200, so offset -50 gives 0.25. fadeStart is the height
                                // above the scrim trigger over that range, capped at 1.
                                int expandRange = height - toolbarLayout.getMinimumHeight() - topInset;
                                float scrimRange = height - toolbarLayout.getScrimVisibleHeightTrigger();
                                float expandRangeF = expandRange;
                                float fadeStart = Math.min(1.0f, scrimRange / expandRangeF);
                                CollapsingTextHelper textHelper = toolbarLayout.textHelper;
                                boolean titleEnabled = textHelper.view.collapseEnabled;
                                if (titleEnabled) {
                                    textHelper.fadeModeStartFraction = fadeStart;
                                    textHelper.fadeModeThresholdFraction = util.StringUtils.lerp(1.0f, fadeStart, 0.5f, fadeStart);
                                }
                                int offsetY = toolbarLayout.verticalOffset + expandRange;
                                if (titleEnabled) {
                                    textHelper.currentOffsetY = offsetY;
                                }
                                float expansionFraction = Math.abs(offset) / expandRangeF;
                                VCollapsingToolbarLayout helperView = textHelper.view;
                                if (helperView.collapseEnabled) {
                                    if (expansionFraction < 0.0f) {
                                        expansionFraction = 0.0f;
                                    } else if (expansionFraction > 1.0f) {
                                        expansionFraction = 1.0f;
                                    }
                                    // Title geometry, colors and alpha are recomputed only when
                                    // the fraction moved.
                                    if (expansionFraction != textHelper.expandedFraction) {
                                        textHelper.expandedFraction = expansionFraction;
                                        boolean fadeModeEnabled = textHelper.fadeModeEnabled;
                                        RectF currentBounds = textHelper.currentBounds;
                                        Rect targetBounds = textHelper.collapsedBounds;
                                        Rect expandedBounds = textHelper.expandedBounds;
                                        // In fade mode, the bounds jump between expanded and
                                        // collapsed at fadeModeThresholdFraction. Otherwise each
                                        // edge is interpolated with positionInterpolator.
                                        if (fadeModeEnabled) {
                                            if (expansionFraction < textHelper.fadeModeThresholdFraction) {
                                                targetBounds = expandedBounds;
                                            }
                                            currentBounds.set(targetBounds);
                                        } else {
                                            currentBounds.left = MotionUtils.lerp(expandedBounds.left, targetBounds.left, expansionFraction, textHelper.positionInterpolator);
                                            currentBounds.top = MotionUtils.lerp(textHelper.expandedDrawY, textHelper.collapsedDrawY, expansionFraction, textHelper.positionInterpolator);
                                            currentBounds.right = MotionUtils.lerp(expandedBounds.right, targetBounds.right, expansionFraction, textHelper.positionInterpolator);
                                            currentBounds.bottom = MotionUtils.lerp(expandedBounds.bottom, targetBounds.bottom, expansionFraction, textHelper.positionInterpolator);
                                        }
                                        float colorFraction;
                                        // Fade mode takes whole expanded or whole collapsed
                                        // positions and sizes, so the color fraction is 0 or 1.
                                        // The collapsed title's y is raised by any positive
                                        // currentOffsetY. Without fade mode, every position and
                                        // size is interpolated, and the color fraction equals the
                                        // expansion fraction.
                                        if (textHelper.fadeModeEnabled) {
                                            if (expansionFraction < textHelper.fadeModeThresholdFraction) {
                                                textHelper.currentDrawX = textHelper.expandedDrawX;
                                                textHelper.currentDrawY = textHelper.expandedDrawY;
                                                textHelper.setInterpolatedTextSize(textHelper.expandedTextSize);
                                                textHelper.currentSubtitleDrawX = textHelper.expandedSubtitleDrawX;
                                                textHelper.currentSubtitleDrawY = textHelper.expandedSubtitleDrawY;
                                                textHelper.setInterpolatedSubtitleTextSize(textHelper.expandedSubtitleTextSize, textHelper.expandedTextSize);
                                                WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                                                ViewCompat.postInvalidateOnAnimation(helperView);
                                                colorFraction = 0.0f;
                                            } else {
                                                textHelper.currentDrawX = textHelper.collapsedDrawX;
                                                textHelper.currentDrawY = textHelper.collapsedDrawY - Math.max(0, textHelper.currentOffsetY);
                                                textHelper.setInterpolatedTextSize(textHelper.collapsedTextSize);
                                                textHelper.currentSubtitleDrawX = textHelper.collapsedSubtitleDrawX;
                                                textHelper.currentSubtitleDrawY = textHelper.collapsedSubtitleDrawY;
                                                textHelper.setInterpolatedSubtitleTextSize(textHelper.collapsedSubtitleTextSize, textHelper.collapsedTextSize);
                                                WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                                                ViewCompat.postInvalidateOnAnimation(helperView);
                                                colorFraction = 1.0f;
                                            }
                                        } else {
                                            textHelper.currentDrawX = MotionUtils.lerp(textHelper.expandedDrawX, textHelper.collapsedDrawX, expansionFraction, textHelper.positionInterpolator);
                                            textHelper.currentDrawY = MotionUtils.lerp(textHelper.expandedDrawY, textHelper.collapsedDrawY, expansionFraction, textHelper.positionInterpolator);
                                            float textSize = MotionUtils.lerp(textHelper.expandedTextSize, textHelper.collapsedTextSize, expansionFraction, textHelper.textSizeInterpolator);
                                            textHelper.setInterpolatedTextSize(textSize);
                                            textHelper.currentSubtitleDrawX = MotionUtils.lerp(textHelper.expandedSubtitleDrawX, textHelper.collapsedSubtitleDrawX, expansionFraction, textHelper.positionInterpolator);
                                            textHelper.currentSubtitleDrawY = MotionUtils.lerp(textHelper.expandedSubtitleDrawY, textHelper.collapsedSubtitleDrawY, expansionFraction, textHelper.positionInterpolator);
                                            textHelper.setInterpolatedSubtitleTextSize(MotionUtils.lerp(textHelper.expandedSubtitleTextSize, textHelper.collapsedSubtitleTextSize, expansionFraction, textHelper.textSizeInterpolator), textSize);
                                            WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                                            ViewCompat.postInvalidateOnAnimation(helperView);
                                            colorFraction = expansionFraction;
                                        }
                                        float inverseFraction = 1.0f - expansionFraction;
                                        LinearInterpolator linearInterpolator = MotionUtils.LINEAR_INTERPOLATOR;
                                        textHelper.collapsedTextBlend = 1.0f - MotionUtils.lerp(0.0f, 1.0f, inverseFraction, linearInterpolator);
                                        ViewCompat.postInvalidateOnAnimation(helperView);
                                        textHelper.expandedTextBlend = MotionUtils.lerp(1.0f, 0.0f, expansionFraction, linearInterpolator);
                                        ViewCompat.postInvalidateOnAnimation(helperView);
                                        textHelper.collapsedSubtitleBlend = 1.0f - MotionUtils.lerp(0.0f, 1.0f, inverseFraction, linearInterpolator);
                                        ViewCompat.postInvalidateOnAnimation(helperView);
                                        textHelper.expandedSubtitleBlend = MotionUtils.lerp(1.0f, 0.0f, expansionFraction, linearInterpolator);
                                        ViewCompat.postInvalidateOnAnimation(helperView);
                                        ColorStateList collapsedTextColor = textHelper.collapsedTextColor;
                                        ColorStateList expandedTextColor = textHelper.expandedTextColor;
                                        Paint textPaint = textHelper.textPaint;
                                        // Colors are blended only when the expanded and collapsed
                                        // lists are different objects; when they are the same
                                        // list, its current color is used directly.
                                        if (collapsedTextColor != expandedTextColor) {
                                            textPaint.setColor(CollapsingTextHelper.blendColors(colorFraction, textHelper.getCurrentColor(expandedTextColor), textHelper.getCurrentColor(textHelper.collapsedTextColor)));
                                        } else {
                                            textPaint.setColor(textHelper.getCurrentColor(collapsedTextColor));
                                        }
                                        ColorStateList collapsedSubtitleColor = textHelper.collapsedSubtitleColor;
                                        ColorStateList expandedSubtitleColor = textHelper.expandedSubtitleColor;
                                        Paint subtitlePaint = textHelper.subtitlePaint;
                                        if (collapsedSubtitleColor != expandedSubtitleColor) {
                                            subtitlePaint.setColor(CollapsingTextHelper.blendColors(colorFraction, textHelper.getCurrentColor(expandedSubtitleColor), textHelper.getCurrentColor(textHelper.collapsedSubtitleColor)));
                                        } else {
                                            subtitlePaint.setColor(textHelper.getCurrentColor(collapsedSubtitleColor));
                                        }
                                        textPaint.setLetterSpacing(0.0f);
                                        textPaint.setShadowLayer(MotionUtils.lerp(textHelper.expandedShadowRadius, textHelper.collapsedShadowRadius, expansionFraction, null),
                                                MotionUtils.lerp(textHelper.expandedShadowDx, textHelper.collapsedShadowDx, expansionFraction, null), MotionUtils.lerp(textHelper.expandedShadowDy, textHelper.collapsedShadowDy, expansionFraction, null),
                                                CollapsingTextHelper.blendColors(expansionFraction, textHelper.getCurrentColor(textHelper.expandedShadowColor), textHelper.getCurrentColor(textHelper.collapsedShadowColor)));
                                        // Fade-mode alpha scales the paint's existing alpha. Up to
                                        // the threshold, it stays full before fadeStart and then
                                        // falls linearly to 0 at the threshold. Past the
                                        // threshold, it rises linearly to full at 1. With start
                                        // 0.2 and threshold 0.6, a fraction of 0.4 gives 0.5, and
                                        // so does 0.8.
                                        if (textHelper.fadeModeEnabled) {
                                            int alpha = textPaint.getAlpha();
                                            float threshold = textHelper.fadeModeThresholdFraction;
                                            float alphaFraction;
                                            if (expansionFraction <= threshold) {
                                                float start = textHelper.fadeModeStartFraction;
                                                alphaFraction = expansionFraction < start ? 1.0f : expansionFraction > threshold ? 0.0f : (expansionFraction - start) / (threshold - start) * -1.0f + 1.0f;
                                            } else {
                                                alphaFraction = 1.0f;
                                                if (expansionFraction < threshold) {
                                                    alphaFraction = 0.0f;
                                                } else if (!(expansionFraction > 1.0f)) {
                                                    alphaFraction = (expansionFraction - threshold) / (1.0f - threshold) * 1.0f + 0.0f;
                                                }
                                            }
                                            textPaint.setAlpha((int) (alphaFraction * alpha));
                                        }
                                        ViewCompat.postInvalidateOnAnimation(helperView);
                                    }
                                }
                                // Gravity.BOTTOM: the toolbar follows the bottom edge while scrolling.
                                if (toolbarLayout.pinChildViewGravity == 80) {
                                    // A VToolbar pinned to the bottom is translated by the range
                                    // plus offset, and scrolled from toolbarScrollStart towards
                                    // toolbarScrollEnd by the fraction. Range 300 and offset -100
                                    // translate it by 200. A positive fraction holds it at the
                                    // full range.
                                    if (toolbarLayout.getVToolbar() != null) {
                                        float currentFraction = toolbarLayout.currentOffsetPercent;
                                        float translationY;
                                        float scrollY;
                                        if (currentFraction > 0.0f) {
                                            translationY = totalScrollRange;
                                            scrollY = -toolbarLayout.toolbarScrollStart;
                                        } else {
                                            int scrollStart = toolbarLayout.toolbarScrollStart;
                                            scrollY = currentFraction * (toolbarLayout.toolbarScrollEnd - scrollStart) + -scrollStart;
                                            translationY = totalScrollRange + offset;
                                        }
                                        toolbarLayout.getVToolbar().setTranslationY(translationY);
                                        toolbarLayout.getVToolbar().scrollTo(0, (int) scrollY);
                                        // Text collapse mode 1 fades the title with the fraction:
                                        // -0.25 gives 0.75 × 255 = 191. Other modes keep 255.
                                        int titleAlpha = (int) ((toolbarLayout.textCollapseMode == 1 ? Math.min(Math.max(0.0f, 1 - toolbarLayout.currentOffsetPercent * -1), 1.0f)
                                                : 1.0f) * 255.0f);
                                        if (textHelper.titleAlpha != titleAlpha) {
                                            textHelper.titleAlpha = titleAlpha;
                                        }
                                    } else if (VCollapsingToolbarLayout.getPinnedChild(toolbarLayout) != null) {
                                        // Without a VToolbar, the pinned child gets the same
                                        // range-plus-offset translation.
                                        View customToolbar = VCollapsingToolbarLayout.getPinnedChild(toolbarLayout);
                                        if (!(toolbarLayout.currentOffsetPercent > 0.0f)) {
                                            totalScrollRange += offset;
                                        }
                                        customToolbar.setTranslationY(totalScrollRange);
                                    }
                                    toolbarLayout.invalidate();
                                }
                            }
                        }
                    }
                    // Lift decision from the child spanning abs(clamped). direction is -1 when
                    // collapsing further and 1 otherwise. The child must have bit 1. Moving with
                    // direction 1 and bit 4 or 8 set, the bottom test alone decides; in every
                    // other case bit 2 is also required. The bottom test asks whether -clamped
                    // reaches the child's bottom minus minimum height and inset; bottom 300,
                    // minimum 56 and inset 24 lift from 220.
                    int direction = clamped < totalOffset ? -1 : 1;
                    int absOffset = Math.abs(clamped);
                    int childCount = vAppBarLayout.getChildCount();
                    int index = 0;
                    View child;
                    while (true) {
                        if (index >= childCount) {
                            child = null;
                            break;
                        }
                        child = vAppBarLayout.getChildAt(index);
                        if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                            break;
                        }
                        index++;
                    }
                    boolean lift;
                    if (child != null) {
                        int flags = ((ExtendedLayoutParams) child.getLayoutParams()).scrollFlags;
                        if ((flags & 1) != 0) {
                            WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                            int minHeight = ViewCompat.getMinimumHeight(child);
                            if (direction > 0 && (flags & 0xc) != 0 ? -clamped >= child.getBottom() - minHeight - vAppBarLayout.getStatusBarInsetTop()
                                    : (2 & flags) != 0 && -clamped >= child.getBottom() - minHeight - vAppBarLayout.getStatusBarInsetTop()) {
                                lift = true;
                            } else {
                                lift = false;
                            }
                        } else {
                            lift = false;
                        }
                    } else {
                        lift = false;
                    }
                    // liftOnScroll replaces the offset rule with shouldLift. When the state
                    // changes and the first dependent using VScrollingViewBehavior has a nonzero
                    // overlapTop, drawables jump straight to their current state.
                    if (vAppBarLayout.setLiftedState(vAppBarLayout.liftOnScroll ? vAppBarLayout.shouldLift(findScrollingChild(coordinatorLayout)) : lift)) {
                        ArrayList dependencies = new ArrayList<>(coordinatorLayout.getDependents(vAppBarLayout));
                        List dependents;
                        if (dependencies == null) {
                            dependents = null;
                        } else {
                            dependents = new ArrayList<>(dependencies);
                        }
                        if (dependents == null) {
                            dependents = Collections.emptyList();
                        }
                        int size = dependents.size();
                        for (int i = 0; i < size; i++) {
                            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) dependents.get(i)).getLayoutParams()).getBehavior();
                            if (behavior instanceof VScrollingViewBehavior) {
                                if (((VScrollingViewBehavior) behavior).overlapTop != 0) {
                                    vAppBarLayout.jumpDrawablesToCurrentState();
                                }
                                break;
                            }
                        }
                    }
                } else {
                    consumed = 0;
                }
            } else {
                this.offsetDelta = 0;
                consumed = 0;
            }
            // The scroll accessibility actions are rebuilt from scratch. Both are removed, then
            // re-added only for a scrolling child with VScrollingViewBehavior when the range is
            // nonzero. Forward becomes ExpandAppBarAction(false) while the bar is not fully
            // collapsed and the child can scroll down. Backward applies while the offset is not 0:
            // NestedScrollPostAction by -getDownNestedPreScrollRange when the child can scroll up
            // and that range is nonzero, otherwise ExpandAppBarAction(true).
            AccessibilityActionCompat scrollForward = AccessibilityActionCompat.ACTION_SCROLL_FORWARD;
            ViewCompat.removeAccessibilityAction(coordinatorLayout, scrollForward.getId());
            AccessibilityActionCompat scrollBackward = AccessibilityActionCompat.ACTION_SCROLL_BACKWARD;
            ViewCompat.removeAccessibilityAction(coordinatorLayout, scrollBackward.getId());
            View scrollingChild = findScrollingChild(coordinatorLayout);
            if (scrollingChild != null && vAppBarLayout.getTotalScrollRange() != 0
                    && ((CoordinatorLayout.LayoutParams) scrollingChild.getLayoutParams()).getBehavior() instanceof VScrollingViewBehavior) {
                if (getTotalOffset() != -vAppBarLayout.getTotalScrollRange() && scrollingChild.canScrollVertically(1)) {
                    ViewCompat.replaceAccessibilityAction(coordinatorLayout, scrollForward, null, new ExpandAppBarAction(vAppBarLayout, false));
                }
                if (getTotalOffset() != 0) {
                    if (scrollingChild.canScrollVertically(-1)) {
                        int downRange = -vAppBarLayout.getDownNestedPreScrollRange();
                        if (downRange != 0) {
                            ViewCompat.replaceAccessibilityAction(coordinatorLayout, scrollBackward, null, new NestedScrollPostAction(this, coordinatorLayout, vAppBarLayout, scrollingChild, downRange));
                        }
                    } else {
                        ViewCompat.replaceAccessibilityAction(coordinatorLayout, scrollBackward, null, new ExpandAppBarAction(vAppBarLayout, true));
                    }
                }
            }
            return consumed;
        }

        public final void snapToChildIfNeeded(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout) {
            getTotalOffset();
            l1_2.v(coordinatorLayout);
            if (vAppBarLayout.getChildCount() <= 0) {
                return;
            }
            View firstChild = vAppBarLayout.getChildAt(0);
            firstChild.getTop();
            vAppBarLayout.getStatusBarInsetTop();
            firstChild.getBottom();
            vAppBarLayout.getStatusBarInsetTop();
            int scrollFlags = ((ExtendedLayoutParams) firstChild.getLayoutParams()).scrollFlags;
            throw null;
        }

        /**
         * After HeaderBehavior lays the bar out, at most one offset source is applied. Restored
         * state wins unless the pending action has the force bit; otherwise the pending action
         * runs, with collapse checked before expand and bit 4 choosing animation. Both are cleared
         * afterwards, so each applies once. Offsets go through scrollWithinBounds with the widest
         * bounds, whose nonzero minOffset passes its check.
         */
        @Override
        public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, T view, int layoutDirection) {
            T vAppBarLayout = view;
            super.onLayoutChild(coordinatorLayout, vAppBarLayout, layoutDirection);
            int pendingAction = vAppBarLayout.getPendingAction();
            SavedState state = this.savedState;
            if (state != null && (pendingAction & 8) == 0) {
                if (!state.fullyCollapsed) {
                    View childAt = vAppBarLayout.getChildAt(state.childIndex);
                    int childBottom = -childAt.getBottom();
                    int restoredOffset;
                    // A restored child that sat at its minimum height under the status bar is put
                    // back there. Otherwise its saved bottom ratio is used: 0.5 on a 300 px child
                    // with bottom 300 gives 150 - 300 = -150.
                    if (this.savedState.atStatusBarTop) {
                        WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                        int minHeight = ViewCompat.getMinimumHeight(childAt);
                        restoredOffset = vAppBarLayout.getStatusBarInsetTop() + minHeight + childBottom;
                    } else {
                        restoredOffset = Math.round(childAt.getHeight() * this.savedState.childOffsetRatio) + childBottom;
                    }
                    scrollWithinBounds(coordinatorLayout, vAppBarLayout, restoredOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    scrollWithinBounds(coordinatorLayout, vAppBarLayout, -vAppBarLayout.getTotalScrollRange(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
            } else if (pendingAction != 0) {
                int animate;
                if ((pendingAction & 4) != 0) {
                    animate = 1;
                } else {
                    animate = 0;
                }
                if ((pendingAction & 2) != 0) {
                    int collapsedOffset = -vAppBarLayout.getUpNestedPreScrollRange();
                    if (animate != 0) {
                        animateOffsetTo(coordinatorLayout, vAppBarLayout, collapsedOffset);
                    } else {
                        scrollWithinBounds(coordinatorLayout, vAppBarLayout, collapsedOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    }
                } else if ((pendingAction & 1) != 0) {
                    if (animate != 0) {
                        animateOffsetTo(coordinatorLayout, vAppBarLayout, 0);
                    } else {
                        scrollWithinBounds(coordinatorLayout, vAppBarLayout, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    }
                }
            }
            vAppBarLayout.pendingAction = 0;
            this.savedState = null;
            vAppBarLayout.getTotalScrollRange();
            l1_2.v(coordinatorLayout);
            throw null;
        }

        /**
         * A WRAP_CONTENT bar is measured with an UNSPECIFIED height, so it takes its full content
         * height, and returning true tells CoordinatorLayout the child is measured. Other heights
         * fall back to the default measurement.
         */
        @Override
        public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, T view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            View appBarView = view;
            int height = ((CoordinatorLayout.LayoutParams) appBarView.getLayoutParams()).height;
            boolean measured = false;
            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                coordinatorLayout.onMeasureChild(appBarView, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
                measured = true;
            }
            return measured;
        }

        /**
         * Returns false, so the fling is not reported as consumed.
         */
        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, T view, View target, float velocityX, float velocityY, boolean consumed) {
            handleNestedFling(coordinatorLayout, view, target, velocityX, velocityY, consumed);
            return false;
        }

        /**
         * Returns false, so the pre-fling is not reported as consumed.
         */
        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, T view, View target, float velocityX, float velocityY) {
            handleNestedPreFling(coordinatorLayout, view, target, velocityX, velocityY);
            return false;
        }

        public final void onViewDetached(View view) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
        }

        /**
         * Keeps the state for the next onLayoutChild. Any other parcelable discards pending
         * restoration.
         */
        @Override
        public final void onRestoreInstanceState(CoordinatorLayout coordinatorLayout, T view, Parcelable parcelable) {
            VAppBarLayout vAppBarLayout = view;
            if (parcelable instanceof SavedState) {
                this.savedState = (SavedState) parcelable;
            } else {
                this.savedState = null;
            }
        }

        /**
         * Saves the first child that straddles the bar's top edge, meaning its shifted top is at
         * most 0 and its shifted bottom at least 0. It records full collapse, the child index,
         * whether the bottom sits at inset plus minimum height, and bottom over height. Offset
         * -150 on a child spanning 0 to 300 stores ratio 0.5, which onLayoutChild turns back into
         * -150. Without such a child, EMPTY_STATE is returned.
         */
        @Override
        public final Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, T view) {
            VAppBarLayout vAppBarLayout = view;
            Parcelable parcelable = View.BaseSavedState.EMPTY_STATE;
            int topAndBottomOffset = getTopAndBottomOffset();
            int childCount = vAppBarLayout.getChildCount();
            boolean atTopFallback = false;
            int i = 0;
            while (i < childCount) {
                View childAt = vAppBarLayout.getChildAt(i);
                int bottom = childAt.getBottom() + topAndBottomOffset;
                if (childAt.getTop() + topAndBottomOffset > 0 || bottom < 0) {
                    i++;
                    continue;
                }
                SavedState state = new SavedState(parcelable);
                state.fullyCollapsed = -getTopAndBottomOffset() >= vAppBarLayout.getTotalScrollRange();
                state.childIndex = i;
                WeakHashMap propertyMap = AccessibilityHelper.viewMap;
                int minHeight = ViewCompat.getMinimumHeight(childAt);
                state.atStatusBarTop = bottom == vAppBarLayout.getStatusBarInsetTop() + minHeight ? true : atTopFallback;
                state.childOffsetRatio = (float) bottom / childAt.getHeight();
                parcelable = state;
                break;
            }
            return parcelable;
        }

        /**
         * Uninterpolated offset: an applied -160 with offsetDelta 60 reports -100.
         */
        @Override
        public final int getTotalOffset() {
            return getTopAndBottomOffset() + this.offsetDelta;
        }

        /**
         * Dragging the header is allowed while no scrolling child is recorded. After a nested
         * scroll stops, it is allowed only while that child is still referenced, shown and unable
         * to scroll up.
         */
        @Override
        public final boolean canDragView(View view) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            Reference childRef = this.lastNestedScrollingChildRef;
            boolean canDrag = true;
            if (childRef != null) {
                View scrollingChild = (View) childRef.get();
                if (scrollingChild == null || !scrollingChild.isShown() || scrollingChild.canScrollVertically(-1)) {
                    canDrag = false;
                }
            }
            return canDrag;
        }

        /**
         * A drag can collapse the bar by the downward nested scroll range.
         */
        @Override
        public final int getMinDragOffset(View view) {
            return -((VAppBarLayout) view).getDownNestedScrollRange();
        }

        /**
         * Offset snapshot kept across recreation. The parcel constructor must read the fields in
         * the order writeToParcel writes them: collapsed byte, child index, offset ratio, then
         * status-bar byte.
         */
        public static class SavedState extends AbsSavedState {
            public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
            public boolean fullyCollapsed;
            public int childIndex;
            public float childOffsetRatio;
            public boolean atStatusBarTop;

            public SavedState(Parcel parcel, ClassLoader classLoader) {
                super(parcel, classLoader);
                this.fullyCollapsed = parcel.readByte() != 0;
                this.childIndex = parcel.readInt();
                this.childOffsetRatio = parcel.readFloat();
                this.atStatusBarTop = parcel.readByte() != 0;
            }

            @Override
            public final void writeToParcel(Parcel parcel, int flags) {
                super.writeToParcel(parcel, flags);
                parcel.writeByte((byte) (this.fullyCollapsed ? 1 : 0));
                parcel.writeInt(this.childIndex);
                parcel.writeFloat(this.childOffsetRatio);
                parcel.writeByte((byte) (this.atStatusBarTop ? 1 : 0));
            }

            public SavedState(Parcelable parcelable) {
                super(parcelable);
            }
        }
    }
}
