/*
 * A LinearLayout that picks one scrolling child, lets it be dragged past its edges with growing
 * resistance, and springs it back. As a nested-scrolling parent, onNestedPreScroll first spends
 * incoming deltas undoing any current displacement, onNestedScroll turns leftover deltas into
 * damped displacement through applyDragDelta, and translateContent writes the result to
 * moveDistance and the child's translation. Flings accepted in onNestedPreFling run on a
 * TwoAxisOverScroller that computeScroll steps every frame; once the child cannot scroll further,
 * a spring back starts. It also relays nested scrolls to its own ancestors through a child helper
 * and settles parent touch interception in dispatchTouchEvent. The layout's orientation picks the
 * axis, and onFinishInflate must have set childView and overScroller before any scrolling or
 * layout.
 */
package com.vivo.springkit.nestedScroll;

import listener.NestedListener;
import ui.scroll.ScrollBlurListener;

import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.NestedScrollingChildHelper;

import app.spring.SpringConfig;

import app.overscroll.ReboundOverScroller;
import app.overscroll.TwoAxisOverScroller;

import log.Logger;

import com.vivo.springkit.snap.FlingSnapHelper;

import app.charrange.CollectionUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.NestedChildScrollListener;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.CommonAppCompanion;
import com.vivo.springkit.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 嵌套滚动父布局，对其中的滚动子View（RecyclerView、NestedScrollView或ViewPager2）支持过度拉伸与回弹。
 */
public class NestedScrollLayout extends LinearLayout {

    private static final String LOG_TAG = "NestedScrollLayout";

    /**
     * Edge identifiers passed to startSpringBack; DOWN and UP are only acted on in a vertical
     * layout, RIGHT and LEFT only in a horizontal one.
     */
    private static final int ORIENTATION_DOWN = 0;
    private static final int ORIENTATION_UP = 1;
    private static final int ORIENTATION_RIGHT = 2;
    private static final int ORIENTATION_LEFT = 3;

    // 倍率
    public float scrollFactor = -1f;

    /**
     * Receives every accepted displacement from translateContent, and must be set before
     * bindScrollListener attaches a scroll listener to the child.
     */
    public NestedListener nestedListener;

    /**
     * Created in onFinishInflate; computeScroll steps it by hand each frame, and the nested-scroll
     * callbacks dereference it without a null check, so they rely on a child having been added
     * first.
     */
    public TwoAxisOverScroller overScroller;

    /**
     * Held weakly, so hasFlingSnapHelper must check both the reference and its referent.
     */
    public WeakReference flingSnapHelper;

    /**
     * The scrolling child chosen by onFinishInflate; its translation is the visible displacement,
     * and its canScroll checks decide when a fling has reached an edge.
     */
    public View childView;

    // 方向记录
    public int lastScrollY;
    /**
     * lastScrollX and lastScrollY hold the scroller position seen in the previous frame so
     * computeScroll can derive per-frame deltas; onNestedPreFling zeroes the one for the axis it
     * flings on.
     */
    public int lastScrollX;

    /**
     * Signed displacement of the child along the layout axis, changed only through
     * translateContent; 0 means at rest, and the nested-scroll callbacks compare its sign with the
     * sign of each delta.
     */
    public float moveDistance;
    /**
     * Set when a spring back starts and cleared when computeScroll finds the scroller finished;
     * while set, pre-flings are swallowed and move events may be consumed.
     */
    public boolean isOverScrolling = false;

    // 形变最大实际值，超过后不再允许形变
    public int topOverScrollDistance;
    /**
     * Together with the top limit above, these cap the displacement: translateContent checks
     * against the larger limit of the axis pair, and applyDragDelta damps against the limit facing
     * the delta's sign; a limit of 0 disables dragging that way.
     */
    public int bottomOverScrollDistance;
    public int rightOverScrollDistance;
    public int leftOverScrollDistance;
    /**
     * The four flags also gate translateContent by sign: a positive distance needs both left and
     * top enabled, a negative one needs both right and bottom.
     */
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;

    /**
     * Raw screen coordinates of ACTION_DOWN; move distances are measured from here, not from the
     * previous event.
     */
    public float downX = 0f;
    public float downY = 0f;

    /**
     * isMoveLocked and moveEventCount limit parent-intercept arbitration in dispatchTouchEvent to
     * the first three counted moves of a gesture.
     */
    public boolean isMoveLocked = false;
    public int moveEventCount = 0;

    /**
     * When false, dispatchTouchEvent returns true for every event, so neither this layout nor its
     * children see any touches.
     */
    public boolean touchEnable = true;

    /**
     * disallowIntercept turns on direction-based intercept arbitration during moves;
     * dynamicDisallowInterceptEnable lets drags lock parent interception and nested-scroll stops
     * release it.
     */
    public boolean disallowIntercept = false;
    public boolean dynamicDisallowInterceptEnable = true;

    /**
     * Extra ancestors that get the same requestDisallowInterceptTouchEvent calls as the direct
     * parent; null entries are skipped.
     */
    public final ArrayList nestedParents = new ArrayList<>();
    /**
     * Set on ACTION_DOWN and cleared the first time a move catches a running spring, so the catch
     * happens at most once per gesture.
     */
    public boolean isTouching = false;

    /**
     * Scales the scroller's current velocity before it seeds a spring back in startSpringBack.
     */
    public float velocityMultiplier = 1f;

    /**
     * Caller-set maximum pull distances; values of 0 or less fall back to the screen-size defaults
     * in updateOverScrollDistances.
     */
    public int userMaxPullDownDistance;
    public int userMaxPullUpDistance;
    public int userMaxPullLeftDistance;
    public int userMaxPullRightDistance;
    /**
     * Coefficients of the damping denominator in applyDragDelta:
     * dampCoeffFix·(1+p)^dampCoeffFactorPow + dampCoeffZoom·p^dampCoeffPow, where p is the current
     * displacement as a fraction of the pull limit.
     */
    public float dampCoeffZoom = 2.5f;
    public float dampCoeffPow = 1.0f;
    public float dampCoeffFix = 1.0f;
    public float dampCoeffFactorPow = 1.2f;


    /**
     * -1 means not yet resolved; onFinishInflate scans the children only while it is -1.
     */
    public int scrollChildIndex = -1;

    /**
     * Set when the scrolling child is a ViewPager2. It changes which view gets the scroll
     * listener, installs the spring config globally, and gives spring backs a start position of 0.
     */
    public boolean isViewPager = false;
    /**
     * When false, leftover nested-scroll deltas no longer drag the child, though pre-scroll can
     * still undo an existing displacement.
     */
    public boolean enableOverDrag = true;

    /**
     * Spring parameters copied into the shared spring config only in ViewPager mode;
     * setSpringDampingRatio derives friction from the current tension.
     */
    public float springFriction = 30f;
    public float springTension = 250f;
    /**
     * Rest thresholds for the scrollers; only values above 0 are applied, and only after a
     * ViewPager spring back, while onStartNestedScroll resets the scroller thresholds to -1.
     */
    public int displacementThreshold = -1;
    public int velocityThreshold = -1;
    /**
     * When true, startSpringBack moves the child to the edge overshoot at once, before the spring
     * animation begins.
     */
    public boolean isDisplacement = true;

    /**
     * Read once per instance from the named property with a default of 1.0; a non-numeric property
     * value makes Float.parseFloat throw during construction.
     */
    public float edgeReboundVelocityFactor = Float.parseFloat(CommonAppCompanion.getProperty("test_scroll_config_edge_rebound_factor", String.valueOf(1.0f)));
    /**
     * allowedListenOutOfChild enables the hit test in onTouchEvent; isOutOfChildTouch marks a
     * gesture that began outside the child, which dispatchTouchEvent then drags directly.
     */
    public boolean allowedListenOutOfChild = false;
    public boolean isOutOfChildTouch = false;

    /**
     * Whether this layout relays nested scrolls to its own ancestors; mirrored into
     * nestedScrollingHelper.
     */
    public boolean nestedChildEnable = false;

    /**
     * Child-role helper that relays scrolls and flings to this layout's own nested-scrolling
     * parents.
     */
    public final NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Scratch arrays the helper refills on each dispatch; parentOffsetInWindow is also added to
     * the unconsumed deltas in onNestedScroll.
     */
    public final int[] parentOffsetInWindow = new int[2];
    public final int[] parentConsumed = new int[2];
    /**
     * True from the first move of a touch until UP or CANCEL; with nestedChildEnable, it lets
     * positive pre-scroll deltas reach ancestors first.
     */
    public boolean isDragging = false;

    /**
     * Parent-role helper that records the accepted nested-scroll axes.
     */
    public final NestedScrollingParentHelper scrollAxesHolder;
    /**
     * Per-edge child offsets plus padding, cached by onLayout.
     */
    public int childLeftPadding = 0;
    public int childRightPadding = 0;
    public int childTopPadding = 0;
    public int childBottomPadding = 0;
    /**
     * Reset to 0 on each ACTION_DOWN and subtracted from the edge delta before computeScroll
     * starts a spring back.
     */
    public int overScrollOffsetX = 0;
    public int overScrollOffsetY = 0;
    /**
     * Whether cross-axis moves are swallowed while a spring back runs.
     */
    public boolean consumeMoveEvent = true;

    /**
     * Read by computeScroll in ViewPager mode to stop the animation once the child can scroll both
     * ways.
     */
    public boolean pageScrollStateChangeEnd = false;

    /**
     * Attribute setters run before the helpers are built, so setNestedChildEnable only stores its
     * flag during the loop, and the constructor's last statement hands that flag to the new
     * helper.
     */
    public NestedScrollLayout(Context context, AttributeSet attr) {
        super(context, attr, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.NestedScrollLayout, 0, 0);
        try {
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attribute = typedArray.getIndex(i);
                if (attribute == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(typedArray.getBoolean(attribute, false));
                } else if (attribute == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(typedArray.getBoolean(attribute, true));
                } else if (attribute == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    setNestedChildEnable(typedArray.getBoolean(attribute, false));
                }
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a setter throws.
            typedArray.recycle();
        }
        scrollAxesHolder = new NestedScrollingParentHelper(this);
        nestedScrollingHelper = new NestedScrollingChildHelper(getSelf());
        // Turns on the view's own nested-scrolling flag unconditionally, while the helper's child
        // role follows nestedChildEnable as read from the attributes.
        setNestedScrollingEnabled(true);
        nestedScrollingHelper.setNestedScrollingEnabled(nestedChildEnable);
    }

    private NestedScrollLayout getSelf() {
        return this;
    }

    /**
     * Needs both a resolved child index and a listener, which is why onFinishInflate and
     * setNestedListener both call it. In ViewPager mode the listener goes on the pager's first
     * child, which must exist.
     */
    public final void bindScrollListener() {
        if (scrollChildIndex >= 0 && nestedListener != null) {
            View childAt = getChildAt(scrollChildIndex);
            if (childAt == null) {
                return;
            }

            if (isViewPager) {
                View first = ((ViewGroup) childAt).getChildAt(0);
                first.setOnScrollChangeListener(new ScrollBlurListener(this));
            } else {
                childAt.setOnScrollChangeListener(new ScrollBlurListener(this));
            }
        }
    }

    /**
     * False when no helper was set or its referent has been collected.
     */
    public final boolean hasFlingSnapHelper() {
        return this.flingSnapHelper != null && this.flingSnapHelper.get() != null;
    }

    /**
     * Called by the framework on each draw. It advances the scroller itself, turns the position
     * change into an edge check or a translation, and reposts itself until the scroller finishes.
     */
    @Override
    public final void computeScroll() {
        // With no scroller, or a finished one, the method goes straight to the end-of-animation
        // path.
        boolean isFinish = this.overScroller == null || this.overScroller.isFinished();
        if (!isFinish) {
            TwoAxisOverScroller ros = this.overScroller;
            Logger.log("test_log >>", "computeScrollOffset");
            if (!ros.isFinished()) {
                ReboundOverScroller scrollerX = ros.mScrollerX;
                ReboundOverScroller scrollerY = ros.mScrollerY;
                // State 0 interpolates both axes over a fixed duration measured from the X
                // scroller's start time; state 1 lets each axis step its own physics until
                // update() returns false.
                switch (ros.mFlingState) {
                    case 0:
                        long elapsed = AnimationUtils.currentAnimationTimeMillis() - scrollerX.mStartTime;
                        int duration = scrollerX.mDuration;
                        if (elapsed < duration) {
                            // Example: 80 ms into a 200 ms run passes 0.4 to the interpolator, and
                            // its output positions each unfinished axis.
                            float interpolation = ros.mInterpolator.getInterpolation((float) elapsed / duration);
                            if (!scrollerX.mFinished) {
                                scrollerX.updateCurrentPosition(interpolation);
                            }
                            if (!scrollerY.mFinished) {
                                scrollerY.updateCurrentPosition(interpolation);
                            }
                        } else {
                            // Past the duration both axes are finished, so the next frame takes
                            // the finished path.
                            ros.mScrollerX.finish();
                            ros.mScrollerY.finish();
                            // 仅作同步屏障
                            synchronized (ros.mLock) {
                            }
                        }
                        break;
                    case 1:
                        if (!scrollerX.mFinished && !scrollerX.update()) {
                            scrollerX.finish();
                        }
                        if (!scrollerY.mFinished && !scrollerY.update()) {
                            scrollerY.finish();
                        }
                        break;
                }
            } else {
                isFinish = true;
            }
        }
        if (isFinish) {
            Logger.log(LOG_TAG, "isFinish=" + isFinish);
        }

        if (isFinish) {
            // Clearing the flag here lets the next fling or drag start a new spring back.
            isOverScrolling = false;
            Logger.log(LOG_TAG, "OnFlingOverScrollEnd");
        } else {
            if (getOrientation() == VERTICAL) {
                // dy is this frame's movement; for example, positions -10 then -45 give dy = -35,
                // and a negative value means travel toward the top.
                int scrollY = overScroller.mScrollerY.mCurrentPosition;
                int dy = scrollY - lastScrollY;
                lastScrollY = scrollY;
                if (hasFlingSnapHelper()) {
                    kotlin.ResultKt.throwOnFailure(flingSnapHelper.get());
                    throw null;
                }
                boolean springBackStarted = false;
                // A fling heading up, with the child not pulled up, that finds the child at its
                // top turns this frame's delta into the overshoot. Example: dy = -35 with offset 0
                // gives startSpringBack(ORIENTATION_DOWN, -35), which moves the child 35 down.
                if (!isOverScrolling && dy < 0 && moveDistance >= 0) {
                    //到达顶部
                    boolean noCanScroll = childView instanceof ListView ? !ListViewCompat.canScrollList((ListView) childView, -1) : !childView.canScrollVertically(-1);
                    if (noCanScroll) {
                        Logger.log(LOG_TAG, "ORIENTATION_DOWN overScroll");
                        startSpringBack(ORIENTATION_DOWN, dy - overScrollOffsetY);
                        springBackStarted = true;
                    }
                } else if (!isOverScrolling && dy > 0 && moveDistance <= 0) {
                    //到达底部
                    boolean noCanScroll = childView instanceof ListView ? !ListViewCompat.canScrollList((ListView) childView, 1) : !childView.canScrollVertically(1);
                    if (noCanScroll) {
                        Logger.log(LOG_TAG, "ORIENTATION_UP overScroll");
                        startSpringBack(ORIENTATION_UP, dy - overScrollOffsetY);
                        springBackStarted = true;
                    }
                }
                // Once a spring back runs, the scroller position itself is used as the
                // displacement and copied onto the child each frame.
                if (!springBackStarted && isOverScrolling) {
                    Logger.log(LOG_TAG, "onSpringScroll:" + (float) scrollY);
                    translateContent(scrollY);
                }
            } else {
                // Horizontal mirror of the vertical branch, using X positions and
                // canScrollHorizontally.
                int scrollX = overScroller.mScrollerX.mCurrentPosition;
                int dx = scrollX - lastScrollX;
                lastScrollX = scrollX;
                if (hasFlingSnapHelper()) {
                    kotlin.ResultKt.throwOnFailure(flingSnapHelper.get());
                    throw null;
                }
                boolean springBackStarted = false;
                if (!isOverScrolling && dx < 0 && moveDistance >= 0) {
                    //到达右侧
                    boolean noCanScroll = childView instanceof ListView ? !ListViewCompat.canScrollList((ListView) childView, -1) : !childView.canScrollHorizontally(-1);
                    if (noCanScroll) {
                        Logger.log(LOG_TAG, "ORIENTATION_RIGHT overScroll");
                        startSpringBack(ORIENTATION_RIGHT, dx - overScrollOffsetX);
                        springBackStarted = true;
                    }
                } else if (!isOverScrolling && dx > 0 && moveDistance <= 0) {
                    //到达左侧
                    boolean noCanScroll = childView instanceof ListView ? !ListViewCompat.canScrollList((ListView) childView, 1) : !childView.canScrollHorizontally(1);
                    if (noCanScroll) {
                        Logger.log(LOG_TAG, "ORIENTATION_LEFT overScroll");
                        startSpringBack(ORIENTATION_LEFT, dx - overScrollOffsetX);
                        springBackStarted = true;
                    }
                }
                if (!springBackStarted && isOverScrolling) {
                    Logger.log(LOG_TAG, "onSpringScroll:" + (float) scrollX);
                    translateContent(scrollX);
                }
            }

            // In ViewPager mode, once page settling is flagged, a child able to scroll both ways
            // is at neither edge, so the spring is aborted and no further frame is posted.
            if (pageScrollStateChangeEnd && isViewPager) {
                if (getOrientation() == HORIZONTAL) {
                    boolean canScrollLeft = childView instanceof ListView ? ListViewCompat.canScrollList((ListView) childView, -1) : childView.canScrollHorizontally(-1);
                    boolean canScrollRight = childView instanceof ListView ? ListViewCompat.canScrollList((ListView) childView, 1) : childView.canScrollHorizontally(1);
                    if (canScrollLeft && canScrollRight) {
                        Logger.log(LOG_TAG, "HORIZONTAL - invalidate false");
                        abortAnimation();
                        return;
                    }
                } else {
                    boolean canScrollUp = childView instanceof ListView ? ListViewCompat.canScrollList((ListView) childView, -1) : childView.canScrollVertically(-1);
                    boolean canScrollDown = childView instanceof ListView ? ListViewCompat.canScrollList((ListView) childView, 1) : childView.canScrollVertically(1);
                    if (canScrollUp && canScrollDown) {
                        Logger.log(LOG_TAG, "VERTICAL - invalidate false");
                        abortAnimation();
                        return;
                    }
                }
            }
            // Requests the next frame, which calls computeScroll again.
            postInvalidateOnAnimation();
        }
    }

    /**
     * Clears any rest thresholds left by an earlier ViewPager spring back, then accepts only
     * scrolls along this layout's orientation; overScroller must already exist.
     */
    @Override
    public final boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Logger.log(LOG_TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");

        this.overScroller.mScrollerX.mRestDisplacementThreshold = -1;
        this.overScroller.mScrollerY.mRestDisplacementThreshold = -1;

        Logger.log("ReboundOverScroller", "mRestDisplacementThreshold = -1");

        this.overScroller.mScrollerX.mRestVelocityThreshold = -1;
        this.overScroller.mScrollerY.mRestVelocityThreshold = -1;

        Logger.log("ReboundOverScroller", "mRestVelocityThreshold = -1");

        if (getOrientation() == VERTICAL) {
            return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (nestedScrollAxes & View.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    /**
     * Records the axes, then starts a touch-type (type 0) nested scroll toward this layout's own
     * parents, limited to the layout axis.
     */
    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        Logger.log(LOG_TAG, "onNestedScrollAccepted");
        scrollAxesHolder.onNestedScrollAccepted(child, target, axes);
        if (getOrientation() == VERTICAL) {
            nestedScrollingHelper.startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL, 0);
        } else {
            nestedScrollingHelper.startNestedScroll(axes & View.SCROLL_AXIS_HORIZONTAL, 0);
        }
    }

    /**
     * Releases parent interception and, if the child is still displaced, springs it from
     * moveDistance toward rest with physics state 1; the posted frame lets computeScroll copy the
     * spring onto the child.
     */
    @Override
    public final void onStopNestedScroll(View view) {
        Logger.log(LOG_TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        scrollAxesHolder.onStopNestedScroll(view);
        if (dynamicDisallowInterceptEnable) {
            getParent().requestDisallowInterceptTouchEvent(false);
            requestParentsDisallowIntercept(false);
        }
        if (moveDistance != 0) {
            isOverScrolling = true;
            if (getOrientation() == VERTICAL) {
                // The displacement is truncated, so 37.8 starts the spring at 37.
                int postDelayStartY = (int) moveDistance;
                TwoAxisOverScroller ros = this.overScroller;
                ros.mFlingState = 1;
                TwoAxisOverScroller.deltaTime = ros.getRateDeltaTime();
                ros.mScrollerY.springBack(postDelayStartY, 0, 1);
            } else {
                int postDelayStartX = (int) moveDistance;
                TwoAxisOverScroller ros = this.overScroller;
                ros.mFlingState = 1;
                TwoAxisOverScroller.deltaTime = ros.getRateDeltaTime();
                ros.mScrollerX.springBack(postDelayStartX, 0, 1);
            }
            postInvalidateOnAnimation();
        }
        // Ends the relayed nested scroll even when no spring was needed.
        nestedScrollingHelper.stopNestedScroll(0);
    }

    /**
     * Ancestors get first claim on the leftovers; whatever they did not take, corrected by how far
     * this view moved in the window, becomes damped drag.
     */
    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        final boolean scrolled = nestedScrollingHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, parentOffsetInWindow, 0);
        // Example: dyUnconsumed = 20 with no parent movement gives dy = 20, which applyDragDelta
        // then damps.
        final int dx = dxUnconsumed + parentOffsetInWindow[0];
        final int dy = dyUnconsumed + parentOffsetInWindow[1];
        Logger.log(LOG_TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + parentOffsetInWindow[0] + ", " + parentOffsetInWindow[1]);
        // When no ancestor scrolled, the direct parent is asked not to intercept, so the
        // over-scroll drag keeps the gesture.
        if (!scrolled) {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (enableOverDrag) {
            Logger.log(LOG_TAG, "target.getY=" + target.getY() + " , target.getX=" + target.getX() + " , mConsumeMoveEvent=" + isMoveLocked);
            if (getOrientation() == VERTICAL) {
                Logger.log(LOG_TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
                applyDragDelta(dy);
            } else {
                Logger.log(LOG_TAG, "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = " + dxUnconsumed);
                applyDragDelta(dx);
            }
        }
    }

    /**
     * Runs before the child scrolls: a delta of the same sign as the displacement is first spent
     * moving the child back toward 0, and only the rest is offered to ancestors.
     */
    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Logger.log(LOG_TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy + ", mMoveDistance = " + moveDistance);

        // 先用滚动量抵消已有的位移，剩余部分交给父布局
        if (getOrientation() == VERTICAL) {
            // Example: moveDistance = 30 and dy = 50 consume 30, reset the child to 0 and offer
            // the remaining 20 upward; dy = 10 instead consumes 10 and leaves the child at 20.
            if (dy > 0 && moveDistance > 0 && dy > moveDistance) {
                // consumed holds ints, so the compound assignment truncates the float
                // displacement.
                consumed[1] += moveDistance;
                translateContent(0);
                if (nestedScrollingHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance), parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            } else if (dy > 0 && moveDistance > 0 && dy <= moveDistance) {
                consumed[1] += dy;
                translateContent(moveDistance - dy);
                // None of the axis delta remains, so only dx is offered to ancestors.
                if (nestedScrollingHelper.dispatchNestedPreScroll(dx, 0, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                }
            } else if (dy < 0 && moveDistance < 0 && dy < moveDistance) {
                consumed[1] += moveDistance;
                translateContent(0);
                if (nestedScrollingHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance), parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            } else if (dy < 0 && moveDistance < 0 && dy >= moveDistance) {
                consumed[1] += dy;
                translateContent(moveDistance - dy);
                if (nestedScrollingHelper.dispatchNestedPreScroll(dx, 0, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                }
            } else if (nestedChildEnable && isDragging && dy > 0) {
                if (nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            }
        } else {
            // Horizontal mirror of the vertical cases, using dx.
            if (dx > 0 && moveDistance > 0 && dx > moveDistance) {
                consumed[0] += moveDistance;
                translateContent(0);
                if (nestedScrollingHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            } else if (dx > 0 && moveDistance > 0 && dx <= moveDistance) {
                consumed[0] += dx;
                translateContent(moveDistance - dx);
                if (nestedScrollingHelper.dispatchNestedPreScroll(0, dy, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[1] += parentConsumed[1];
                }
            } else if (dx < 0 && moveDistance < 0 && dx < moveDistance) {
                consumed[0] += moveDistance;
                translateContent(0);
                if (nestedScrollingHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            } else if (dx < 0 && moveDistance < 0 && dx >= moveDistance) {
                consumed[0] += dx;
                translateContent(moveDistance - dx);
                if (nestedScrollingHelper.dispatchNestedPreScroll(0, dy, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[1] += parentConsumed[1];
                }
            } else if (nestedChildEnable && isDragging && dx > 0) {
                if (nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, parentConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            }
        }
    }

    /**
     * Returning true keeps the child from flinging. Otherwise this layout also runs its own fling
     * on overScroller, so computeScroll can see when the child reaches an edge.
     */
    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Logger.log(LOG_TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest, a fling toward an edge whose over-scroll is off starts no fling of its own and
        // leaves the decision to ancestors.
        if (moveDistance == 0 && (getOrientation() == VERTICAL ?
                (!topOverScrollEnable && velocityY < 0) || (!bottomOverScrollEnable && velocityY > 0) :
                (!rightOverScrollEnable && velocityX < 0) || (!leftOverScrollEnable && velocityX > 0))) {
            return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
        }
        // A fling during a spring back, or one with the same sign as the displacement, is
        // swallowed.
        if (isOverScrolling) {
            Logger.log(LOG_TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        } else {
            if (getOrientation() == VERTICAL) {
                if (velocityY > 0 && moveDistance > 0 || velocityY < 0 && moveDistance < 0) {
                    Logger.log(LOG_TAG, "PreFling forbidden!");
                    return true;
                }
            } else {
                if (velocityX > 0 && moveDistance > 0 || velocityX < 0 && moveDistance < 0) {
                    Logger.log(LOG_TAG, "PreFling forbidden!");
                    return true;
                }
            }
        }

        // Zeroing the last position makes the first frame's delta equal the scroller's first
        // position; the fling velocity is given only on the layout axis.
        if (getOrientation() == VERTICAL) {
            this.lastScrollY = 0;
            overScroller.fling(0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            this.lastScrollX = 0;
            overScroller.fling((int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();

        // The ancestors' answer decides whether the child flings too.
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are passed to ancestors unchanged.
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * CUBIC_CONFIG is static, so this replaces the spring for every ReboundOverScroller in the
     * process, and only in ViewPager mode once overScroller exists.
     */
    public final void updateSpringConfig() {
        if (isViewPager) {
            if (overScroller != null) {
                final float friction = springFriction;
                final float tension = springTension;
                ReboundOverScroller.CUBIC_CONFIG = new SpringConfig(tension, friction);
            }
        }
    }

    /**
     * Recomputes the four limits: a positive user value wins; otherwise top and bottom default to
     * the screen width and right and left to the screen height; a disabled direction gets 0. The
     * pull-left value feeds rightOverScrollDistance and the pull-right value feeds
     * leftOverScrollDistance.
     */
    public final void updateOverScrollDistances() {
        int mScreenWidth = CollectionUtils.getScreenWidth(getContext());
        int mScreenHeight = CollectionUtils.getScreenHeight(getContext());
        if (userMaxPullDownDistance > 0) {
            topOverScrollDistance = topOverScrollEnable ? userMaxPullDownDistance : 0;
        } else {
            topOverScrollDistance = topOverScrollEnable ? mScreenWidth : 0;
        }
        if (userMaxPullUpDistance > 0) {
            bottomOverScrollDistance = bottomOverScrollEnable ? userMaxPullUpDistance : 0;
        } else {
            bottomOverScrollDistance = bottomOverScrollEnable ? mScreenWidth : 0;
        }
        if (userMaxPullLeftDistance > 0) {
            rightOverScrollDistance = rightOverScrollEnable ? userMaxPullLeftDistance : 0;
        } else {
            rightOverScrollDistance = rightOverScrollEnable ? mScreenHeight : 0;
        }
        if (userMaxPullRightDistance > 0) {
            leftOverScrollDistance = leftOverScrollEnable ? userMaxPullRightDistance : 0;
        } else {
            leftOverScrollDistance = leftOverScrollEnable ? mScreenHeight : 0;
        }
    }

    /**
     * The only writer of moveDistance. A distance that fails either guard is dropped whole and the
     * previous displacement stays, rather than being clamped to the limit.
     */
    public final void translateContent(float distance) {
        Logger.debug(LOG_TAG, "transContent : distance = " + distance);
        // Example: with top over-scroll off, any positive distance is rejected in either
        // orientation, because the guard pairs left with top and right with bottom.
        if (!(leftOverScrollEnable && topOverScrollEnable) && distance > 0
                || !(rightOverScrollEnable && bottomOverScrollEnable) && distance < 0) {
            return;
        }
        if (getOrientation() == VERTICAL) {
            // Example: limits of 1080 and 600 allow |distance| up to 1080 in either direction.
            if (Math.abs(distance) > Math.max(topOverScrollDistance, bottomOverScrollDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(rightOverScrollDistance, leftOverScrollDistance)) {
                return;
            }
        }
        moveDistance = distance;

        // moveDistance is updated even without a child, but the listener is only told when a child
        // exists.
        if (childView != null) {
            if (getOrientation() == VERTICAL) {
                childView.setTranslationY(moveDistance);
            } else {
                childView.setTranslationX(moveDistance);
            }

            NestedListener nestedListener = this.nestedListener;
            if (nestedListener != null) {
                nestedListener.setScrollDistance(moveDistance);
            }
        }
    }

    /**
     * Turns a raw nested-scroll delta into displacement, damping more the farther the child is
     * already pulled; a delta of 0 or a limit of 0 does nothing.
     */
    public final void applyDragDelta(float delta) {
        if (delta == 0) {
            return;
        }
        if (dynamicDisallowInterceptEnable) {
            getParent().requestDisallowInterceptTouchEvent(true);
            requestParentsDisallowIntercept(true);
        }
        float maxPullDistance;
        // The limit comes from the delta's sign: positive deltas use the bottom or right limit,
        // negative ones the top or left limit.
        if (getOrientation() == VERTICAL) {
            maxPullDistance = (delta > 0) ? bottomOverScrollDistance : topOverScrollDistance;
        } else {
            maxPullDistance = (delta > 0) ? rightOverScrollDistance : leftOverScrollDistance;
        }
        if (maxPullDistance == 0) {
            return;
        }

        // Example at rest: p = 0, so the denominator is 1·1 + 0 = 1 and a delta of 30 moves 30. At
        // moveDistance = -540 with a limit of 1080: p = 0.5, 1.5^1.2 ≈ 1.63, 0.5·2.5 = 1.25, the
        // denominator ≈ 2.88, and offset = (int)(30/2.88) = 10.
        float percent = Math.abs(moveDistance) / maxPullDistance;
        float exponential = (float) Math.pow(1 + percent, dampCoeffFactorPow);
        float pow = (float) Math.pow(percent, dampCoeffPow) * dampCoeffZoom;
        float denominator = dampCoeffFix * exponential + pow;
        int offset = (int) (delta / denominator);

        // With the default scrollFactor of -1, that offset of 10 moves -540 to -550, away from
        // rest.
        float update = moveDistance + scrollFactor * offset;
        translateContent(update);
    }

    /**
     * Called from computeScroll when a fling meets an edge. It can first snap the child to the
     * overshoot, then marks the over-scroll and starts a spring on the axis scroller, seeded with
     * that scroller's current velocity; computeScroll then renders the spring.
     */
    public final void startSpringBack(int orientation, int overScrollMaxDistance) {
        Logger.log(LOG_TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + overScrollMaxDistance);
        if (isDisplacement) {
            translateContent(-overScrollMaxDistance);
        }

        isOverScrolling = true;

        if (hasFlingSnapHelper()) {
            kotlin.ResultKt.throwOnFailure(flingSnapHelper.get());
            throw null;
        } else {
            Logger.log(LOG_TAG, "doSpringBack orientation=" + orientation + " , offset = " + (float) overScrollMaxDistance);

            if (getOrientation() == VERTICAL) {
                // Reads the fling velocity before springBack replaces it; for example, 2000 with a
                // multiplier of 0.5 becomes 1000 and is passed as -1000.
                int orientationVelocity = (int) overScroller.mScrollerY.mCurrentVelocity;
                if (hasFlingSnapHelper()) {
                    kotlin.ResultKt.throwOnFailure(flingSnapHelper.get());
                    throw null;
                }
                int velocity = (int) (orientationVelocity * velocityMultiplier);
                Logger.log(LOG_TAG, "doSpringBack velocityY=" + velocity);

                // ViewPager mode springs from position 0 with third argument 0 and then applies
                // any positive rest thresholds; the edge branches below start from the overshoot
                // with third argument 2.
                if (isViewPager) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerY.springBack(0, -velocity, 0);
                    int tempDisplacementThreshold = displacementThreshold;
                    if (tempDisplacementThreshold > 0) {
                        overScroller.mScrollerX.mRestDisplacementThreshold = tempDisplacementThreshold;
                        overScroller.mScrollerY.mRestDisplacementThreshold = tempDisplacementThreshold;
                        Logger.log("ReboundOverScroller", "mRestDisplacementThreshold = " + tempDisplacementThreshold);
                    }
                    int tempVelocityThreshold = velocityThreshold;
                    if (tempVelocityThreshold > 0) {
                        overScroller.setRestVelocityThreshold(tempVelocityThreshold);
                    }
                } else if (hasFlingSnapHelper()) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerY.springBack(0, -velocity, 3);
                } else if (orientation == ORIENTATION_DOWN) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerY.springBack(-overScrollMaxDistance, -velocity, 2);
                } else if (orientation == ORIENTATION_UP) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerY.springBack(-overScrollMaxDistance, -velocity, 2);
                }
            } else if (getOrientation() == HORIZONTAL) {
                int orientationVelocity = (int) overScroller.mScrollerX.mCurrentVelocity;
                if (hasFlingSnapHelper()) {
                    kotlin.ResultKt.throwOnFailure(flingSnapHelper.get());
                    throw null;
                }
                int velocity = (int) (orientationVelocity * velocityMultiplier);
                Logger.log(LOG_TAG, "doSpringBack velocityX=" + velocity);

                if (isViewPager) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerX.springBack(0, -velocity, 0);
                    int tempDisplacementThreshold = displacementThreshold;
                    if (tempDisplacementThreshold > 0) {
                        overScroller.mScrollerX.mRestDisplacementThreshold = tempDisplacementThreshold;
                        overScroller.mScrollerY.mRestDisplacementThreshold = tempDisplacementThreshold;
                        Logger.log("ReboundOverScroller", "mRestDisplacementThreshold = " + tempDisplacementThreshold);
                    }
                    int tempVelocityThreshold = velocityThreshold;
                    if (tempVelocityThreshold > 0) {
                        overScroller.setRestVelocityThreshold(tempVelocityThreshold);
                    }
                } else if (hasFlingSnapHelper()) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerX.springBack(0, -velocity, 3);
                } else if (orientation == ORIENTATION_RIGHT) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerX.springBack(-overScrollMaxDistance, -velocity, 2);
                } else if (orientation == ORIENTATION_LEFT) {
                    overScroller.mFlingState = 1;
                    TwoAxisOverScroller.deltaTime = overScroller.getRateDeltaTime();
                    overScroller.mScrollerX.springBack(-overScrollMaxDistance, -velocity, 2);
                }
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Fans the same request out to every non-null extra ancestor.
     */
    public final void requestParentsDisallowIntercept(boolean disallowIntercept) {
        Iterator it = this.nestedParents.iterator();
        while (it.hasNext()) {
            ViewParent parent = (ViewParent) it.next();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    /**
     * Sees every touch before the children. During moves it can catch a running spring, swallow
     * cross-axis moves, drag a gesture that began outside the child and settle parent
     * interception; UP or CANCEL undoes the drag state.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Distances are totals since ACTION_DOWN, in raw screen coordinates.
                float disX = event.getRawX() - downX;
                float disY = event.getRawY() - downY;

                if (isTouching) {
                    isDragging = true;
                }

                // While springing, a move along the layout axis catches the spring once by
                // finishing the scroller; a cross-axis move is eaten before the children see it
                // when consumeMoveEvent is set, and it is not counted toward the move lock.
                if (isOverScrolling) {
                    if (getOrientation() == VERTICAL) {
                        if (Math.abs(disX) < Math.abs(disY)) {
                            if (isTouching) {
                                abortAnimation();
                                isTouching = false;
                            }
                        } else if (consumeMoveEvent) {
                            Logger.log(LOG_TAG, "VERTICAL consume");
                            return true;
                        }
                    } else if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(disX) > Math.abs(disY)) {
                            if (isTouching) {
                                abortAnimation();
                                isTouching = false;
                            }
                        } else if (consumeMoveEvent) {
                            Logger.log(LOG_TAG, "HORIZONTAL consume");
                            return true;
                        }
                    }
                }

                // Gestures that began outside the child drag it by the raw finger distance, with
                // no damping, limited only by translateContent's guards.
                if (isOutOfChildTouch) {
                    if (getOrientation() == VERTICAL) {
                        translateContent(disY);
                    } else {
                        translateContent(disX);
                    }
                }

                // Only the first counted moves decide interception: movement mainly along the
                // layout axis keeps parents out; otherwise they may intercept. A tie counts as
                // horizontal in either orientation.
                if (!isMoveLocked && disallowIntercept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(disX) >= Math.abs(disY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentsDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentsDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(disX) < Math.abs(disY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentsDisallowIntercept(true);
                        } else {
                            Logger.log(LOG_TAG, "request X");
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentsDisallowIntercept(false);
                        }
                    }
                }

                // After three counted moves the lock is set, and it stays set until the next
                // ACTION_DOWN.
                moveEventCount = moveEventCount + 1;
                isMoveLocked = isMoveLocked || moveEventCount > 2;
                break;
            case MotionEvent.ACTION_DOWN:
                Logger.log(LOG_TAG, "MotionEvent.ACTION_DOWN");
                // Starts a new gesture: resets the lock, the catch flag, the origin and the spring
                // offsets.
                isTouching = true;
                moveEventCount = 0;
                isMoveLocked = false;
                downX = event.getRawX();
                downY = event.getRawY();
                overScrollOffsetX = 0;
                overScrollOffsetY = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.log(LOG_TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                isDragging = false;
                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestParentsDisallowIntercept(false);
                }
                // A gesture that began outside the child has no nested scroll to stop, so the stop
                // path runs directly to spring the child back.
                if (isOutOfChildTouch) {
                    onStopNestedScroll(childView);
                }
                isOutOfChildTouch = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reached only for events no child consumed. On ACTION_DOWN it hit-tests child 0, and
     * returning true for an outside touch makes this layout receive the rest of the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (allowedListenOutOfChild && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (getChildCount() > 0) {
                int childTop;
                int childLeft;
                int childRight;
                int childBottom;
                int scrollY = getScrollY();
                View nestView = getChildAt(0);
                // Bounds come from child 0, shifted by this layout's own scroll; a y equal to the
                // bottom edge, or an x equal to the right edge, counts as outside.
                childTop = nestView.getTop() - scrollY;
                childLeft = nestView.getLeft();
                childRight = nestView.getRight();
                childBottom = nestView.getBottom() - scrollY;
                if (y < childTop || y >= childBottom || x < childLeft || x >= childRight) {
                    isOutOfChildTouch = true;
                }
            } else {
                isOutOfChildTouch = true;
            }
        }
        // The flag persists until UP or CANCEL clears it in dispatchTouchEvent.
        return (super.onTouchEvent(ev)) || isOutOfChildTouch;
    }

    /**
     * Finishes both axis scrollers but leaves moveDistance, the child's translation and
     * isOverScrolling as they are.
     */
    public final void abortAnimation() {
        if (overScroller != null && !overScroller.isFinished()) {
            Logger.log(LOG_TAG, "abortAnimation");
            TwoAxisOverScroller ros = this.overScroller;
            ros.mScrollerX.finish();
            ros.mScrollerY.finish();
            // 仅作同步屏障
            synchronized (ros.mLock) {
            }
        }
    }

    /**
     * childView must already be set by onFinishInflate; the cached per-edge values feed the
     * getChild*Padding getters.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.log(LOG_TAG, "onLayout parent (" + getLeft() + ", " + getTop() + ", " + getRight() + ", " + getBottom() + ")");
        childLeftPadding = childView.getLeft() + childView.getPaddingLeft();
        childTopPadding = childView.getTop() + childView.getPaddingTop();
        childRightPadding = getRight() - childView.getRight() + childView.getPaddingRight();
        childBottomPadding = getBottom() - childView.getBottom() + childView.getPaddingBottom();
        Logger.log(LOG_TAG, "mChildPadding: (" + childLeftPadding + ", " + childTopPadding + ", " + childRightPadding + ", " + childBottomPadding + ")");
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Finishes any running scroller animation when the view leaves the window.
        abortAnimation();
    }

    /**
     * Runs child resolution for every added child, so childView and overScroller exist as soon as
     * the first child is attached, not only after inflation.
     */
    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        Logger.log(LOG_TAG, "onViewAdded");
        onFinishInflate();
    }

    /**
     * After the normal LinearLayout pass, every child is measured again against the full parent
     * specs with no space marked as used, replacing the sizes LinearLayout gave it.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Resolves the scrolling child and creates the scroller. It can run several times, but the
     * scan runs only while scrollChildIndex is -1, and the scroller is only created when absent.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        Logger.log(LOG_TAG, "onFinishInflate");
        // 自动扫描子View中的可滚动View（RecyclerView、NestedScrollView或ViewPager2）
        if (scrollChildIndex == -1) {
            // The first child that is a RecyclerView, NestedScrollView or ViewPager2 wins; each
            // non-matching child sets the index to 0, so with no match the first child is used.
            int defaultIndex = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                Logger.log(LOG_TAG, i + " = " + String.valueOf(childAt.getClass()));
                if (childAt instanceof RecyclerView || childAt instanceof NestedScrollView) {
                    scrollChildIndex = i;
                    break;
                }
                try {
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    if (ViewPager2.class.isInstance(childAt)) {
                        isViewPager = true;
                        scrollChildIndex = i;
                        break;
                    }
                } catch (ClassNotFoundException e) {

                }
                scrollChildIndex = defaultIndex;
            }
        }
        Logger.log(LOG_TAG, "Is ViewPager?= " + isViewPager);
        childView = this.getChildAt(scrollChildIndex);
        // The index stays -1 only when there are no children, and then getChildAt returns null.
        if (childView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // RecyclerView children also get a NestedChildScrollListener bound to this layout.
        if (childView instanceof RecyclerView) {
            ((RecyclerView) childView).addOnScrollListener(new NestedChildScrollListener(1, this));
        }
        if (overScroller == null) {
            overScroller = new TwoAxisOverScroller(getContext());
            // Spline smoothing is turned off on both axes of the new scroller.
            overScroller.mScrollerX.mEnableSplineSmooth = false;
            overScroller.mScrollerY.mEnableSplineSmooth = false;
        }
        // springback动画
        if (isViewPager) {
            // ViewPager mode installs the current spring values into the static config, as
            // updateSpringConfig does.
            ReboundOverScroller.CUBIC_CONFIG = new SpringConfig(springTension, springFriction);
        }

        // The limits follow the enable flags and user limits as set so far, including those from
        // XML.
        updateOverScrollDistances();

        bindScrollListener();
    }

    /**
     * Sets scroll factor.
     */
    public void setScrollFactor(float scrollFactor) {
        // The sign sets which way leftover deltas drag the child; the magnitude scales the damped
        // offset.
        this.scrollFactor = scrollFactor;
    }

    /**
     * 调节形变系数1
     */
    public void setDampCoeffZoom(float dampCoeffZoom) {
        // A larger zoom enlarges the p-dependent term, so resistance rises faster as the pull
        // grows; see applyDragDelta for the whole formula.
        this.dampCoeffZoom = dampCoeffZoom;
    }

    /**
     * 调节形变系数2
     */
    public void setDampCoeffPow(float dampCoeffPow) {
        // While p is below 1, a larger exponent shrinks p^dampCoeffPow and softens the growth of
        // resistance; at 0, Math.pow gives 1, so the zoom term applies even at rest.
        this.dampCoeffPow = dampCoeffPow;
    }

    /**
     * 调节形变系数3
     */
    public void setDampCoeffFix(float dampCoeffFix) {
        // At rest, with dampCoeffPow above 0, the offset is simply delta / dampCoeffFix.
        this.dampCoeffFix = dampCoeffFix;
    }

    /**
     * 调节形变系数4
     */
    public void setDampCoeffFactorPow(float dampCoeffFactorPow) {
        this.dampCoeffFactorPow = dampCoeffFactorPow;
    }

    /**
     * Enable or disable top over scroll feature.
     */
    public void setTopOverScrollEnable(boolean enable) {
        // Does nothing when the value is unchanged; otherwise it recomputes the limit as
        // updateOverScrollDistances does. Turning it off also blocks positive translations in
        // either orientation through translateContent.
        if (enable == topOverScrollEnable) {
            return;
        }

        if (userMaxPullDownDistance > 0) {
            topOverScrollDistance = enable ? userMaxPullDownDistance : 0;
        } else {
            topOverScrollDistance = enable ? CollectionUtils.getScreenWidth(getContext()) : 0;
        }
        topOverScrollEnable = enable;
    }

    /**
     * Enable or disable bottom over scroll feature.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        // Same pattern for the bottom limit, with the screen-width default.
        if (enable == bottomOverScrollEnable) {
            return;
        }

        if (userMaxPullUpDistance > 0) {
            bottomOverScrollDistance = enable ? userMaxPullUpDistance : 0;
        } else {
            bottomOverScrollDistance = enable ? CollectionUtils.getScreenWidth(getContext()) : 0;
        }
        bottomOverScrollEnable = enable;
    }

    /**
     * Enable or disable left over scroll feature.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        // The left limit uses userMaxPullRightDistance and the screen-height default, matching
        // updateOverScrollDistances.
        if (enable == leftOverScrollEnable) {
            return;
        }

        if (userMaxPullRightDistance > 0) {
            leftOverScrollDistance = enable ? userMaxPullRightDistance : 0;
        } else {
            leftOverScrollDistance = enable ? CollectionUtils.getScreenHeight(getContext()) : 0;
        }
        leftOverScrollEnable = enable;
    }

    /**
     * Enable or disable right over scroll feature.
     */
    public void setRightOverScrollEnable(boolean enable) {
        // The right limit uses userMaxPullLeftDistance and the screen-height default.
        if (enable == rightOverScrollEnable) {
            return;
        }

        if (userMaxPullLeftDistance > 0) {
            rightOverScrollDistance = enable ? userMaxPullLeftDistance : 0;
        } else {
            rightOverScrollDistance = enable ? CollectionUtils.getScreenHeight(getContext()) : 0;
        }
        rightOverScrollEnable = enable;
    }

    /**
     * Sets velocity multiplier.
     */
    public void setVelocityMultiplier(float multiplier) {
        // Used only in startSpringBack, on the velocity handed to the spring.
        velocityMultiplier = multiplier;
    }

    public void setVivoPagerSnapHelper(PagerSnapHelper vivoSnapHelper) {

    }

    public void setVivoHelper(SnapHelper helper) {
    }

    /**
     * Sets fling snap helper.
     */
    public void setFlingSnapHelper(FlingSnapHelper flingHelper) {
        // Only a weak reference is kept, so the caller must keep the helper reachable.
        this.flingSnapHelper = new WeakReference(flingHelper);
    }

    /**
     * Set child isViewPager
     */
    public void setIsViewPager(boolean viewPager) {
        // Normally detected in onFinishInflate; setting it later changes spring back and config
        // handling but does not rebind the scroll listener.
        isViewPager = viewPager;
    }

    /**
     * Set over drag enable
     */
    public void setEnableOverDrag(boolean enableOverDrag) {
        this.enableOverDrag = enableOverDrag;
    }

    /**
     * Sets spring damping ratio.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        // Example: a ratio of 0.5 with tension 250 gives 2·0.5·√250 ≈ 15.8. Set the stiffness
        // first, because the current tension is used.
        springFriction = (float) (2.0 * dampingRatio * Math.sqrt(springTension));
        updateSpringConfig();
    }

    /**
     * Sets spring stiffness.
     */
    public void setSpringStiffness(float stiffness) {
        // Changing the tension does not recompute a friction derived earlier from a damping ratio.
        springTension = stiffness;
        updateSpringConfig();
    }

    /**
     * Sets spring damping.
     */
    public void setSpringFriction(float springFriction) {
        this.springFriction = springFriction;
        updateSpringConfig();
    }

    /**
     * Sets spring Tension.
     */
    public void setSpringTension(float springTension) {
        this.springTension = springTension;
        updateSpringConfig();
    }

    /**
     * Applied to both axis scrollers, only when above 0 and only by a ViewPager spring back.
     */
    public void setDisplacementThreshold(int displacementThreshold) {
        this.displacementThreshold = displacementThreshold;
    }

    /**
     * Positive values go through setRestVelocityThreshold after a ViewPager spring back.
     */
    public void setVelocityThreshold(int velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    public void setIsDisplacement(boolean isDisplacement) {
        this.isDisplacement = isDisplacement;
    }

    /**
     * Sets touch enable.
     */
    public void setTouchEnable(boolean touchEnable) {
        // Also set from the touch_enable XML attribute.
        this.touchEnable = touchEnable;
    }

    /**
     * 设置最大下拉距离，在topOverScrollEnable为true的情况下有效
     * 未设置（<=0）时使用默认值
     */
    public void setUserMaxPullDownDistance(int pullDownDistance) {
        // Takes effect immediately; 0 or less restores the screen-width default.
        userMaxPullDownDistance = pullDownDistance;
        updateOverScrollDistances();
    }

    /**
     * 设置最大上拉距离，在bottomOverScrollEnable为true的情况下有效
     * 未设置（<=0）时使用默认值
     */
    public void setUserMaxPullUpDistance(int pullUpDistance) {
        // Takes effect immediately; 0 or less restores the screen-width default.
        userMaxPullUpDistance = pullUpDistance;
        updateOverScrollDistances();
    }

    /**
     * 设置最大左拉距离，在rightOverScrollEnable为true的情况下有效
     * 未设置（<=0）时使用默认值
     */
    public void setUserMaxPullLeftDistance(int pullLeftDistance) {
        // Feeds rightOverScrollDistance; 0 or less restores the screen-height default.
        userMaxPullLeftDistance = pullLeftDistance;
        updateOverScrollDistances();
    }

    /**
     * 设置最大右拉距离，在leftOverScrollEnable为true的情况下有效
     * 未设置（<=0）时使用默认值
     */
    public void setUserMaxPullRightDistance(int pullRightDistance) {
        // Feeds leftOverScrollDistance; 0 or less restores the screen-height default.
        userMaxPullRightDistance = pullRightDistance;
        updateOverScrollDistances();
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public TwoAxisOverScroller getOverScroller() {
        return overScroller;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public void setNestedListener(NestedListener nestedListener) {
        // Binding also happens here, so the listener can be set before or after the child is
        // resolved.
        this.nestedListener = nestedListener;
        bindScrollListener();
    }

    /**
     * Reads the child's actual translation on the layout axis; returns 0 without a child.
     */
    private float getCurrentTranslationDistance() {
        if (childView == null) return 0;

        return (getOrientation() == VERTICAL) ?
                childView.getTranslationY() : childView.getTranslationX();
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return springTension;
    }

    public int getChildLeftPadding() {
        return childLeftPadding;
    }

    public int getChildTopPadding() {
        return childTopPadding;
    }

    public int getChildRightPadding() {
        return childRightPadding;
    }

    public int getChildBottomPadding() {
        return childBottomPadding;
    }

    public float getEdgeReboundVelocityFactor() {
        return edgeReboundVelocityFactor;
    }

    /**
     * Sets edge rebound velocity factor.
     */
    public void setEdgeReboundVelocityFactor(float factor) {
        edgeReboundVelocityFactor = factor;
    }

    /**
     * enable listen the touch event out of child
     * @param allowedListenOutOfChild allow listen to out of child
     */
    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        // Takes effect from the next ACTION_DOWN that reaches onTouchEvent.
        this.allowedListenOutOfChild = allowedListenOutOfChild;
    }
    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public void setNestedChildEnable(boolean enable) {
        Logger.log(LOG_TAG, "setNestedChildEnable: " + enable);
        this.nestedChildEnable = enable;
        // The null check matters because the constructor's attribute loop calls this before the
        // helper is built.
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.setNestedScrollingEnabled(nestedChildEnable);
        }
    }

    public void setConsumeMoveEvent(boolean consume) {
        Logger.log(LOG_TAG, "setConsumeMoveEvent: " + consume);
        consumeMoveEvent = consume;
    }

    /**
     * Set page scroll state change end
     */
    public void setPageScrollStateChangeEnd(boolean pageScrollStateChangeEnd) {
        // Checked on every computeScroll frame in ViewPager mode; only this setter changes it.
        this.pageScrollStateChangeEnd = pageScrollStateChangeEnd;
    }


    /**
     * Writes the same disallowIntercept field as setDisallowIntercept.
     */
    public void setDisallowInterceptEnable(boolean disalowInterceptEnable) {
        Logger.log(LOG_TAG, "setDisalowInterceptEnable, enable = " + disalowInterceptEnable);
        this.disallowIntercept = disalowInterceptEnable;
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        Logger.log(LOG_TAG, "setDisallowIntercept, disallow = " + disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * When off, drags and nested-scroll stops no longer toggle parent interception; touch-time
     * arbitration still follows disallowIntercept.
     */
    public void setDynamicDisallowInterceptEnable(boolean dynamicDisallowInterceptEnable) {
        Logger.log(LOG_TAG, "setDynamicDisallowInterceptEnable, enable = " + dynamicDisallowInterceptEnable);
        this.dynamicDisallowInterceptEnable = dynamicDisallowInterceptEnable;
    }
}
