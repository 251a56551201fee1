/*
 * A LinearLayout that lets its first child be dragged past the ends of its scrolling content and
 * springs it back, acting as a nested-scrolling parent on its own orientation axis. Scroll
 * distance the child leaves unconsumed goes through applyDragDelta, which damps it more as the
 * offset grows and passes the result to translateContent, the sole writer of moveDistance and the
 * child's translation. Scrolling back the other way is taken first in onNestedPreScroll until the
 * offset returns to zero. Releases and flings start a SpringBackController animation;
 * computeScroll reads its position each frame, starts an overfling when a fling reaches an edge
 * the child cannot scroll past, and while overscrolling feeds that position straight into
 * translateContent. dispatchTouchEvent cancels a running animation on the next drag and can keep
 * the parent from intercepting gestures along the layout's axis.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.R;

import lib.ui.base.core.util.LazyHelper;
import lib.ui.spring.effect.SpringEffectHelper;
import lib.ui.spring.controller.SpringBackController;
import springkit.internal.util.log.SpringLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "NestedDragLayout";

    /**
     * These two values match LinearLayout.HORIZONTAL and LinearLayout.VERTICAL, which is why
     * getOrientation() is compared against them and against the LinearLayout constants
     * interchangeably.
     */
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * Edge directions passed to startSpringBack; they overlap numerically with the orientation
     * constants but form a separate set.
     */
    private static final int ORIENTATION_DOWN = 0;
    private static final int ORIENTATION_UP = 1;
    private static final int ORIENTATION_RIGHT = 2;
    private static final int ORIENTATION_LEFT = 3;

    /**
     * Status codes kept in status: negative values belong to the refresh side, positive ones to
     * load-more, and 0 is idle; setStatus logs a name for each.
     */
    private static final int STATUS_REFRESH_RETURNING = -4;
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_LOAD_MORE_RETURNING = 4;

    /**
     * First child, set in onFinishInflate; it is the only child laid out by onLayout and the one
     * that gets translated.
     */
    public View childView;
    public final NestedScrollingParentHelper parentHelper;
    /**
     * Sign applied to each damped drag step; with -1 a positive unconsumed delta (scrolling past
     * the bottom or right end) moves the child toward a negative translation.
     */
    public float scrollFactor = -1f;
    /**
     * Overscroll limits in pixels per edge, 0 when that edge is disabled; maxDistance holds the
     * larger of the pair for the current orientation.
     */
    public int maxTopDistance, maxBottomDistance, maxLeftDistance, maxRightDistance, maxDistance;
    /**
     * True while the controller's animation, not the finger, drives the translation; computeScroll
     * then copies the animated position into translateContent.
     */
    public boolean isOverScrolling = false;
    /**
     * To disable overscroll on orientations
     */
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;
    // Use springBackController to translate view
    public float moveDistance;//full distance
    public float downX = 0;
    public float downY = 0;

    /**
     * Set after the third move of a gesture; from then on the parent-intercept request stops being
     * updated until the next down.
     */
    public boolean isGestureLocked = false;
    public int moveCount = 0;
    public boolean touchEnable = true;
    public boolean disallowInterceptEnable = false;
    /**
     * Set on down so that the first move of the gesture aborts any running fling or spring-back.
     */
    public boolean flingCancelPending = false;
    public float multiplier = 1.0f;
    public SpringBackController springBackController;
    /**
     * Controller positions from the previous frame, which computeScroll uses to turn positions
     * into per-frame deltas; onNestedPreFling resets them to 0 because each fling starts at 0.
     */
    public int lastScrollX;
    public int lastScrollY;
    /**
     * Tuning values for the damping in applyDragDelta; see the worked example there.
     */
    public float springCoefficient = 2.5f;
    public float resistanceExponent = 1.0f;
    public float resistanceScale = 1.0f;
    public float distancePower = 1.2f;
    public float dragCallDistance = 600;
    public int status = STATUS_DEFAULT;
    public int dragCallMode = 1;


    public NestedDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes actually present in the XML are visited, so unset ones keep the field
     * defaults; recycle in finally releases the TypedArray even if a setter throws.
     */
    public NestedDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);

                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowInterceptEnable(typedArray.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(typedArray.getBoolean(attr, true));
                }
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Accepts a nested scroll only when it includes this layout's own axis, so a vertical layout
     * ignores purely horizontal scrolls from the child.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (getOrientation() == ORIENTATION_VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * When the child's scroll ends with the content still displaced, the offset, truncated to int,
     * is handed to the controller's spring-back, and isOverScrolling makes computeScroll apply
     * each animated position to the child.
     */
    @Override
    public void onStopNestedScroll(View child) {
        SpringLog.debug(TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        if (moveDistance != 0) {
            isOverScrolling = true;
            if (getOrientation() == ORIENTATION_VERTICAL) {
                springBackController.springBackY((int) moveDistance, 0, 0);
            } else {
                springBackController.springBackX((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Only the unconsumed part on the layout's axis becomes drag, so the child is displaced only
     * after it has scrolled as far as it can.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SpringLog.debug("test>>>", "onNestedScroll, dyConsumed = " + dyConsumed +
                ", dyUnconsumed = " + dyUnconsumed);
        if (getOrientation() == LinearLayout.VERTICAL) {
            applyDragDelta(dyUnconsumed);
        } else {
            applyDragDelta(dxUnconsumed);
        }
    }

    /**
     * While the child is displaced and the scroll heads back toward rest, this layout consumes the
     * scroll first and shrinks the offset, so the content returns before the child scrolls.
     * Example: moveDistance 40 and dy 15 consume 15 and leave an offset of 25; dy 60 consumes only
     * 40 and snaps to 0, leaving 20 for the child.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    // The compound assignment narrows the float offset to int, so a fractional
                    // offset is consumed truncated.
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                }
                return;
            }
            // Same rule for a negative offset scrolled back with a negative dy, for example offset
            // -40 and dy -15 leave -25.
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                }
            }
        } else {
            // Horizontal mirror of the vertical case, writing consumed[0] instead.
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                }
                return;
            }
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                }
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.debug(TAG, "onNestedPreFling, velocityX = " + velocityX +
                ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest, a fling toward a disabled edge is left entirely to the child and no controller
        // fling starts: vertically a negative velocity when top is off or a positive one when
        // bottom is off, horizontally a negative one when right is off or a positive one when left
        // is off.
        if (moveDistance == 0) {
            if (getOrientation() == ORIENTATION_VERTICAL) {
                if ((!topOverScrollEnable && velocityY < 0) ||
                        (!bottomOverScrollEnable && velocityY > 0)) {
                    return false;
                }
            } else {
                if ((!rightOverScrollEnable && velocityX < 0) ||
                        (!leftOverScrollEnable && velocityX > 0)) {
                    return false;
                }
            }
        }
        // Runs a parallel controller fling from position 0 with no bounds; computeScroll compares
        // successive positions with lastScrollX or lastScrollY to find when the child hits an edge
        // mid-fling.
        if (getOrientation() == ORIENTATION_VERTICAL) {
            lastScrollY = 0;
            springBackController.fling(0, 0, 0, (int) velocityY,
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            springBackController.fling(0, 0, (int) velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();

        // Claims the fling, so the child does not fling itself, only when the velocity has the
        // same sign as the displacement; at rest this returns false and the child flings while the
        // controller fling tracks it.
        if (getOrientation() == ORIENTATION_VERTICAL) {
            if ((velocityY > 0 && moveDistance > 0) ||
                    (velocityY < 0 && moveDistance < 0)) {
                return true;
            }
        } else {
            if ((velocityX > 0 && moveDistance > 0) ||
                    (velocityX < 0 && moveDistance < 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is used; any later children are neither translated nor laid out by
        // onLayout.
        childView = getChildAt(0);
        if (childView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // Only these two child types get the reflection hooks; the spring effect is tried when
        // hookOverScroller returns false.
        if (childView instanceof RecyclerView || childView instanceof NestedScrollView) {
            Context context = getContext();
            // Fall back to the spring effect when the fling effect can't be hooked
            if (!hookOverScroller(context, childView)) {
                hookSpringEffect(getContext(), childView);
            }
        }

        // An existing controller is kept, so one assigned to the public field before inflation
        // finishes is not replaced.
        if (springBackController == null) {
            springBackController = new SpringBackController(getContext());
            springBackController.setFlywheel(false);
        }
        // Limits come from LazyHelper but are zeroed for disabled edges; flags changed by the
        // setters before this point are respected because the limits are recomputed from them
        // here.
        int distance = LazyHelper.getVerticalOverScrollDistance(getContext());
        int lrDistance = LazyHelper.getHorizontalOverScrollDistance(getContext());
        maxTopDistance = topOverScrollEnable ? distance : 0;
        maxBottomDistance = bottomOverScrollEnable ? distance : 0;
        maxRightDistance = rightOverScrollEnable ? lrDistance : 0;
        maxLeftDistance = leftOverScrollEnable ? lrDistance : 0;
        updateMaxDistance();
    }

    /**
     * After LinearLayout's own pass, every child is measured again with no used width or height,
     * so each child's size depends only on this layout's spec and its margins, not on siblings
     * before it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Places only the first child at the padding-plus-margin corner with its measured size, so
     * childView must already be set by onFinishInflate; the drag offset is a translation on top of
     * this, so a relayout does not reset it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
        childView.layout(getPaddingLeft() + lp.leftMargin,
                getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + childView.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + childView.getMeasuredHeight());
    }

    /**
     * Stops a running animation so computeScroll no longer drives the detached child.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (springBackController != null && !springBackController.isFinished()) {
            springBackController.abortAnimation();
        }
    }

    @Override
    public void computeScroll() {
        // Short-circuiting means computeScrollOffset is called only when a controller exists and
        // is not yet finished.
        boolean isFinished = springBackController == null || springBackController.isFinished()
                || !springBackController.computeScrollOffset();
        if (isFinished) {
            // Status falls back to default unless LazyHelper treats it as active; either way the
            // layout leaves overscroll mode.
            if (!LazyHelper.isActiveStatus(status)) {
                setStatus(STATUS_DEFAULT);
            }
            SpringLog.debug(TAG, "computeScroll finish!");
            isOverScrolling = false;
        } else {
            if (getOrientation() == ORIENTATION_VERTICAL) {
                // dy is the controller's movement since the last frame; its sign tells which way
                // the fling is travelling.
                int currY = springBackController.scrollerY.currentPosition;
                int dy = currY - lastScrollY;
                lastScrollY = currY;
                // A fling moving toward the top while the child is not pulled the other way and
                // LazyHelper.canScrollUp reports false starts an overfling; the next branch
                // mirrors this for the bottom. Both require isOverScrolling to be false, so the
                // overfling starts once.
                if (!isOverScrolling && dy < 0 && moveDistance >= 0 &&
                        !LazyHelper.canScrollUp(childView)) {
                    SpringLog.debug(TAG, "ORIENTATION_DOWN overScroll");
                    startSpringBack(ORIENTATION_DOWN, dy);
                } else if (!isOverScrolling && dy > 0 && moveDistance <= 0 &&
                        !LazyHelper.canScrollDown(childView)) {
                    SpringLog.debug(TAG, "ORIENTATION_UP overScroll");
                    startSpringBack(ORIENTATION_UP, dy);
                } else if (isOverScrolling) {
                    SpringLog.debug("test>>>", "currY=" + currY);
                    // In overscroll the controller position is the offset itself; translateContent
                    // may still refuse it when it exceeds the limit or points at a disabled edge.
                    translateContent(currY);
                }
            } else {
                int currX = springBackController.scrollerX.currentPosition;
                int dx = currX - lastScrollX;
                lastScrollX = currX;
                if (!isOverScrolling && dx < 0 && moveDistance >= 0 &&
                        !LazyHelper.canScrollLeft(childView)) {
                    SpringLog.debug(TAG, "ORIENTATION_RIGHT overScroll");
                    startSpringBack(ORIENTATION_RIGHT, dx);
                } else if (!isOverScrolling && dx > 0 && moveDistance <= 0 &&
                        !LazyHelper.canScrollRight(childView)) {
                    SpringLog.debug(TAG, "ORIENTATION_LEFT overScroll");
                    startSpringBack(ORIENTATION_LEFT, dx);
                } else if (isOverScrolling) {
                    SpringLog.debug("test>>>", "currX=" + currX);
                    translateContent(currX);
                }
            }
            // Requests another frame so computeScroll keeps running until the animation ends.
            invalidate();
        }
    }

    /**
     * Sets the child's translation on the layout axis and records it in moveDistance, refusing
     * rather than clamping any rejected value. Positive values are refused when left or top
     * overscroll is off, negative ones when right or bottom is off, and any value larger in
     * magnitude than the bigger limit for the axis is refused too. Example: with both limits at
     * 300, 310 is dropped and moveDistance stays where it was, while 0 is accepted.
     */
    public final void translateContent(float maxDistance) {
        SpringLog.debug("test>>>", "transContent : distance = " + maxDistance);
        if ((!leftOverScrollEnable || !topOverScrollEnable) && (maxDistance > 0)) {
            return;
        }
        if ((!rightOverScrollEnable || !bottomOverScrollEnable) && (maxDistance < 0)) {
            return;
        }


        if (getOrientation() == LinearLayout.VERTICAL) {
            //到达临界点
            if (Math.abs(maxDistance) > Math.max(maxTopDistance, maxBottomDistance)) {
                return;
            }
        } else {
            if (Math.abs(maxDistance) > Math.max(maxRightDistance, maxLeftDistance)) {
                return;
            }
        }

        moveDistance = maxDistance;
        if (childView != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                childView.setTranslationY(moveDistance);
            } else {
                childView.setTranslationX(moveDistance);
            }
        }
    }

    /**
     * Enters overscroll mode and starts an overfling on the layout's axis from offset 0, using the
     * controller's own current velocity on that axis, truncated to int and negated; with
     * isOverScrolling set, computeScroll then applies the controller's positions.
     */
    public final void startSpringBack(int orientation, int currentVelocity) {
        SpringLog.debug(TAG, "overScroll, orientation = " + orientation
                + ", offset = " + (currentVelocity));
        isOverScrolling = true;

        SpringLog.debug(TAG, "doSpringBack orientation=" +
                orientation + " , offset = " + (float) currentVelocity);
        if (getOrientation() == ORIENTATION_VERTICAL) {
            int maxDistance = (int) springBackController.scrollerY.currentVelocity;
            if (orientation == ORIENTATION_DOWN) {
                springBackController.overFlingY(0, 0, -maxDistance);
            } else if (orientation == ORIENTATION_UP) {
                springBackController.overFlingY(0, 0, -maxDistance);
            }
        } else if (getOrientation() == ORIENTATION_HORIZONTAL) {
            int maxDistance = (int) springBackController.scrollerX.currentVelocity;
            if (orientation == ORIENTATION_LEFT) {
                springBackController.overFlingX(0, 0, -maxDistance);
            } else if (orientation == ORIENTATION_RIGHT) {
                springBackController.overFlingX(0, 0, -maxDistance);
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Called by every edge setter and by onFinishInflate, so the value follows the per-edge
     * limits.
     */
    public final void updateMaxDistance() {
        if (getOrientation() == ORIENTATION_VERTICAL) {
            maxDistance = Math.max(maxTopDistance, maxBottomDistance);
        } else {
            maxDistance = Math.max(maxRightDistance, maxLeftDistance);
        }
        SpringLog.debug(TAG, "mMaxDistance=" + maxDistance);
    }


    /**
     * Reaches the child's private OverScroller by reflection, through mViewFlinger for a
     * RecyclerView, accepting either the field name mScroller or mOverScroller, and asks
     * LazyHelper to enable the fling effect on it. Any reflection failure is logged and returns
     * false. If the field holds something other than an OverScroller, the result of
     * initOverScrollerMethod is returned unchanged, and other view types return false.
     */
    private boolean hookOverScroller(Context context, View view) {
        boolean success = false;
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            if (rv != null) {
                success = LazyHelper.initOverScrollerMethod();
                Log.d("FlingEffectHelper", "initOverScrollerMethod: success=" + success);
                try {
                    Field mViewFlinger = rv.getClass().getDeclaredField("mViewFlinger");
                    mViewFlinger.setAccessible(true);
                    Object viewFlinger = mViewFlinger.get(rv);
                    Field mScroller = null;
                    try {
                        mScroller = viewFlinger.getClass().getDeclaredField("mScroller");
                    }catch (NoSuchFieldException e) {
                        mScroller = viewFlinger.getClass().getDeclaredField("mOverScroller");
                    }
                    mScroller.setAccessible(true);
                    Object overScroller = mScroller.get(viewFlinger);
                    if (overScroller instanceof OverScroller) {
                        success = LazyHelper.enableFlingEffect(context, (OverScroller) overScroller, true);
                    }
                } catch (Exception e) {
                    Log.e("FlingEffectHelper", "flinger exception : " + e);
                    success = false;
                }
                Log.d("FlingEffectHelper", "hookOverScroller: success=" + success);
            }
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nsv = (NestedScrollView) view;
            if (nsv != null) {
                success = LazyHelper.initOverScrollerMethod();
                try {
                    Field mScroller = null;
                    try {
                        mScroller = nsv.getClass().getDeclaredField("mScroller");
                    }catch (NoSuchFieldException e) {
                         mScroller = nsv.getClass().getDeclaredField("mOverScroller");
                    }
                    mScroller.setAccessible(true);
                    Object overScroller = mScroller.get(nsv);
                    if (overScroller instanceof OverScroller) {
                        success = LazyHelper.enableFlingEffect(context, (OverScroller) overScroller, true);
                    }
                } catch (Exception e) {
                    Log.e("FlingEffectHelper", "nestedScrollView exception : " + e);
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Fallback that applies SpringEffectHelper's spring effect. RecyclerView and NestedScrollView
     * go through the same reflective OverScroller lookup as hookOverScroller; AbsListView,
     * ScrollView and HorizontalScrollView instead look up a public setSpringEffect(boolean) on the
     * framework class and call it with true. Every failure is only logged, and the view is then
     * left as it was.
     */
    private void hookSpringEffect(Context context, View view) {
        if (!(view instanceof AbsListView) && !(view instanceof ScrollView)
                && !(view instanceof HorizontalScrollView)) {
            if (view instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) view;
                if (rv != null ) {
                    SpringEffectHelper.initSpringMethod();
                    try {
                        Field mViewFlinger = rv.getClass().getDeclaredField("mViewFlinger");
                        mViewFlinger.setAccessible(true);
                        Object viewFlinger = mViewFlinger.get(rv);
                        Field mScroller = null;
                        try {
                            mScroller = viewFlinger.getClass().getDeclaredField("mScroller");
                        }catch (NoSuchFieldException e) {
                            mScroller = viewFlinger.getClass().getDeclaredField("mOverScroller");
                        }
                        mScroller.setAccessible(true);
                        Object overScroller = mScroller.get(viewFlinger);
                        if (overScroller instanceof OverScroller) {
                            SpringEffectHelper.setSpringEffect(context, (OverScroller) overScroller, true);
                        }
                    } catch (Exception e) {
                        Log.e("SpringEffectHelper", "flinger exception : " + e);
                    }
                }
            } else if (view instanceof NestedScrollView) {
                NestedScrollView nsv = (NestedScrollView) view;
                if (nsv != null ) {
                    SpringEffectHelper.initSpringMethod();
                    try {
                        Field mScroller = null;
                        try {
                            mScroller = nsv.getClass().getDeclaredField("mScroller");
                        }catch (NoSuchFieldException e) {
                            mScroller = nsv.getClass().getDeclaredField("mOverScroller");
                        }
                        mScroller.setAccessible(true);
                        Object overScroller = mScroller.get(nsv);
                        if (overScroller instanceof OverScroller) {
                            SpringEffectHelper.setSpringEffect(context, (OverScroller) overScroller, true);
                        }
                    } catch (Exception e) {
                        Log.e("SpringEffectHelper", "nestedScrollView exception : " + e);
                    }
                }
            }
        } else {
            try {
                if (view instanceof AbsListView) {
                    // The looked-up Method is stored in SpringEffectHelper's shared static field
                    // and invoked from there below.
                    SpringEffectHelper.springEffectMethod = Class.forName("android.widget.AbsListView")
                            .getMethod("setSpringEffect", boolean.class);
                } else if (view instanceof ScrollView) {
                    SpringEffectHelper.springEffectMethod = Class.forName("android.widget.ScrollView")
                            .getMethod("setSpringEffect", boolean.class);
                } else if (view instanceof HorizontalScrollView) {
                    SpringEffectHelper.springEffectMethod = Class.forName("android.widget.HorizontalScrollView")
                            .getMethod("setSpringEffect", boolean.class);
                }
            } catch (Exception e) {
                Log.e("SpringEffectHelper", "initMethod fail e: " + e);
            }
            Method method = SpringEffectHelper.springEffectMethod;
            if (method != null) {
                try {
                    method.invoke(view, Boolean.TRUE);
                } catch (Exception e) {
                    Log.e("SpringEffectHelper", "setSpringEffect e: " + e);
                }
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled every event is reported as handled and nothing reaches the children.
        if (!touchEnable) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The first move after a down stops any running fling or spring-back, so a tap
                // with no movement leaves it running.
                if (flingCancelPending) {
                    if (springBackController != null && !springBackController.isFinished()) {
                        springBackController.abortAnimation();
                    }
                    flingCancelPending = false;
                }
                float moveX = event.getRawX() - downX;
                float moveY = event.getRawY() - downY;
                // Over the first three moves of a gesture the parent is told to stay out when the
                // motion is mostly along this layout's axis: horizontally a tie still counts as
                // horizontal, while vertically the vertical motion must be strictly larger. The
                // third move's decision then holds until the next down.
                if (!isGestureLocked && disallowInterceptEnable) {
                    ViewParent parent = getParent();
                    if (getOrientation() == ORIENTATION_HORIZONTAL) {
                        if (Math.abs(moveX) >= Math.abs(moveY)) {
                            // 禁止父布局拦截
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (Math.abs(moveX) < Math.abs(moveY)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                ++moveCount;
                if (moveCount > 2) {
                    isGestureLocked = true;
                }
                break;
            // A new gesture resets the intercept lock and the start point; status returns to
            // default only when the child is not displaced and LazyHelper does not treat the
            // status as active.
            case MotionEvent.ACTION_DOWN:
                flingCancelPending = true;
                moveCount = 0;
                isGestureLocked = false;
                downX = event.getRawX();
                downY = event.getRawY();
                if (moveDistance == 0 && !LazyHelper.isActiveStatus(status)) {
                    setStatus(STATUS_DEFAULT);
                }
                break;
            // Lifting or cancelling lets the parent intercept again; falling through to default
            // does nothing more.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (disallowInterceptEnable) {
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            default:
                break;
        }
        // When touch is enabled every event still goes on to the normal dispatch after this
        // bookkeeping.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Turns a raw scroll delta into a damped step that shrinks as the offset nears the edge's
     * limit, with the limit picked by the delta's sign. The divisor is (1 + ratio)^distancePower *
     * resistanceScale + springCoefficient * ratio^resistanceExponent, where ratio = |moveDistance|
     * / limit. Example with the defaults and a limit of 300: delta 30 at rest moves 30; at offset
     * 30 the ratio is 0.1, the divisor about 1.12 + 0.25 = 1.37, and the step is 21.
     */
    public final void applyDragDelta(float delta) {
        if (delta == 0) return;

        final float max;
        if (getOrientation() == ORIENTATION_VERTICAL) {
            max = delta > 0 ? maxBottomDistance : maxTopDistance;
        } else {
            max = delta > 0 ? maxRightDistance : maxLeftDistance;
        }
        // A zero limit means that edge is disabled, so the drag stops here.
        if (max == 0) return;

        // 当前偏移相对最大距离的比例
        float ratio = Math.abs(moveDistance) / max;

        // ---- 计算衰减 ----
        float thinFactor = (float) Math.pow(1f + ratio, distancePower);

        // The step is truncated to int, so a delta smaller than the divisor moves nothing; it is
        // then multiplied by scrollFactor, and translateContent drops the whole step if it would
        // pass the limit.
        float resistance = springCoefficient * (float) Math.pow(ratio, resistanceExponent);

        // 衰减后的步长，取整
        float step = (int) (delta / (thinFactor * resistanceScale + resistance));

        // ---- 应用平移 ----
        translateContent(moveDistance + step * scrollFactor);
    }


    /**
     * The argument is unboxed, so passing null throws NullPointerException.
     */
    public void setScrollFactor(Float scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    public float getScrollFactor() {
        return this.scrollFactor;
    }

    /**
     * This setter and setVelocityMultiplier write the same field.
     */
    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setVelocityMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return this.multiplier;
    }

    /**
     * Each edge setter refetches the edge's limit from LazyHelper or zeroes it, then refreshes
     * maxDistance; the flag is kept too, so onFinishInflate later reaches the same result.
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        this.maxTopDistance = topOverScrollEnable ? LazyHelper.getVerticalOverScrollDistance(getContext()) : 0;
        this.topOverScrollEnable = topOverScrollEnable;
        updateMaxDistance();
    }

    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        this.maxBottomDistance = bottomOverScrollEnable ? LazyHelper.getVerticalOverScrollDistance(getContext()) : 0;
        this.bottomOverScrollEnable = bottomOverScrollEnable;
        updateMaxDistance();
    }

    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        this.maxLeftDistance = leftOverScrollEnable ? LazyHelper.getHorizontalOverScrollDistance(getContext()) : 0;
        this.leftOverScrollEnable = leftOverScrollEnable;
        updateMaxDistance();
    }

    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        this.maxRightDistance = rightOverScrollEnable ? LazyHelper.getHorizontalOverScrollDistance(getContext()) : 0;
        this.rightOverScrollEnable = rightOverScrollEnable;
        updateMaxDistance();
    }

    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.debug(TAG, "setDisalowInterceptEnable, enable = " + enable);
        disallowInterceptEnable = enable;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setDragCallDistance(float dragCallDistance) {
        this.dragCallDistance = dragCallDistance;
    }

    /**
     * Modes outside 1 to 4 are ignored and the previous mode stays.
     */
    public void setDragCallMode(int mode) {
        if (mode >= 1 && mode <= 4) {
            this.dragCallMode = mode;
        }
    }

    /**
     * Stores any value, including ones outside the constants, which are logged as illegal.
     */
    private void setStatus(int status) {
        SpringLog.debug(TAG, "setStatus from:" + this.status + " to:" + status);
        this.status = status;
        StringBuilder append = new StringBuilder().append("printStatus:");
        String str = "status_illegal!";
        switch (status) {
            case STATUS_DEFAULT:
                str = "status_default";
                break;
            case STATUS_SWIPING_TO_REFRESH:
                str = "status_swiping_to_refresh";
                break;
            case STATUS_RELEASE_TO_REFRESH:
                str = "status_release_to_refresh";
                break;
            case STATUS_REFRESHING:
                str = "status_refreshing";
                break;
            case STATUS_REFRESH_RETURNING:
                str = "status_refresh_returning";
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                str = "status_swiping_to_load_more";
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                str = "status_release_to_load_more";
                break;
            case STATUS_LOADING_MORE:
                str = "status_loading_more";
                break;
            case STATUS_LOAD_MORE_RETURNING:
                str = "status_load_more_returning";
                break;
        }
        SpringLog.info("STATUS", append.append(str).toString());
    }

}
