/*
 * Drags a header view up and down by changing its top-and-bottom offset in response to touch, and
 * flings it with an OverScroller that is stepped once per animation frame. onInterceptTouchEvent
 * decides on ACTION_DOWN whether a drag may start, recording the pointer id and y position.
 * onTouchEvent turns later moves into offset changes through scrollWithinBounds, and on ACTION_UP
 * starts a fling from the tracked velocity. The pointer id, last y, drag flag, velocity tracker
 * and scroller are shared across these calls, and up and cancel reset them. Subclasses enable
 * dragging through canDragView and shape the range through getMinDragOffset, getScrollRange and
 * getTotalOffset.
 */
package com.torviria.widget.vcoordinatorlayout.resources;


import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import kotlinx.coroutines.B_2;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * -1 means no pointer is tracked; ACTION_DOWN, ACTION_UP and ACTION_CANCEL all set it back to
     * -1.
     */
    public int activePointerId = -1;
    public Runnable flingRunnable;
    public boolean isBeingDragged;
    public int lastTouchY;
    public OverScroller scroller;
    /**
     * Stays negative until the first intercepted event reads the scaled slop from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    public boolean canFlingView(@NonNull View child) {
        return false;
    }

    public boolean canDragView(View child) {
        return false;
    }

    public int getMinDragOffset(@NonNull View child) {
        return -child.getHeight();
    }

    public int getScrollRange(@NonNull View child) {
        return child.getHeight();
    }

    @CallSuper
    public void onFlingFinished(@NonNull View child, CoordinatorLayout coordinatorLayout) {
    }

    /**
     * Moves only when minDY is non-zero and the current offset already lies within minDY..maxDY.
     * The return value is the old offset minus the new one, and it is 0 when the offset is
     * unchanged or the move is skipped. For example, a move from -10 to -30 returns 20.
     */
    public int scrollWithinBounds(CoordinatorLayout coordinatorLayout, @NonNull V child, int dy, int minDY, int maxDY) {
        int cur = getTopAndBottomOffset();
        if (minDY != 0 && cur >= minDY && cur <= maxDY) {
            int clamp = B_2.a(dy, minDY, maxDY);
            if (cur == clamp) {
                return 0;
            }
            setTopAndBottomOffset(clamp);
            return cur - clamp;
        }
        return 0;
    }

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        // The slop is read once, lazily, because a Context is only available through the parent.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // During a drag, a move larger than the slop steals the gesture
        // from the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isBeingDragged) {
            int pointerId = this.activePointerId;
            if (pointerId == -1) {
                return false;
            }
            int findPointerIndex = ev.findPointerIndex(pointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) ev.getY(findPointerIndex);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                // The last y is updated so the next slop check measures from this point.
                this.lastTouchY = y;
                return true;
            }
        }
        // Every new gesture clears the old pointer and decides again
        // whether a drag may start here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = -1;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            boolean canDrag = canDragView(child) && parent.isPointInChildBounds(child, x, y);
            this.isBeingDragged = canDrag;
            if (canDrag) {
                this.lastTouchY = y;
                // Index 0 is used because ACTION_DOWN always carries exactly one pointer.
                this.activePointerId = ev.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                OverScroller overScroller = this.scroller;
                // A touch during a running fling stops the fling and takes the gesture at once.
                if (overScroller != null && !overScroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        // Every event that reaches interception is fed to the tracker, so the release velocity
        // includes the moves seen before the drag was taken.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        boolean flung;
        int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_UP) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
                // A unit of 1000 gives the velocity in pixels per second, which is what
                // OverScroller.fling expects.
                this.velocityTracker.computeCurrentVelocity(1000);
                float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                if (!canFlingView(child)) {
                    // The fling may travel between minus the scroll range and 0. With a 200 px
                    // header, the offset can settle anywhere from -200 to 0.
                    int scrollRange = -getScrollRange(child);
                    Runnable runnable = this.flingRunnable;
                    // Any earlier fling runnable is removed first, so only one runnable steps the
                    // shared scroller.
                    if (runnable != null) {
                        child.removeCallbacks(runnable);
                        this.flingRunnable = null;
                    }
                    if (this.scroller == null) {
                        this.scroller = new OverScroller(child.getContext());
                    }
                    this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(yVelocity), 0, 0, scrollRange, 0);
                    // The offset is false here when the fling finishes immediately, for example at
                    // zero velocity, so the finish callback runs straight away.
                    if (this.scroller.computeScrollOffset()) {
                        // the last argument selects the task the runnable performs
                        FlingRunnable settleRunnable = new FlingRunnable(parent, child);
                        this.flingRunnable = settleRunnable;
                        ViewCompat.postOnAnimation(child, settleRunnable);
                    } else {
                        onFlingFinished(child, parent);
                    }
                }
                // The result reports true whenever a tracker existed, even if canFlingView
                // prevented the fling.
                flung = true;
            } else {
                flung = false;
            }
            // Release ends the gesture, and the tracker is recycled because it comes from a pool.
            this.isBeingDragged = false;
            this.activePointerId = -1;
            VelocityTracker finishedTracker = this.velocityTracker;
            if (finishedTracker != null) {
                finishedTracker.recycle();
                this.velocityTracker = null;
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            int findPointerIndex = ev.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) ev.getY(findPointerIndex);
            // dy is positive when the finger moves up. For example, a last y of 300 and a new y of
            // 280 give dy = 20.
            int dy = this.lastTouchY - y;
            this.lastTouchY = y;
            if (!canFlingView(child)) {
                int minOffset = getMinDragOffset(child);
                int offset = getTotalOffset();
                if (minOffset != 0 && offset >= minOffset) {
                    // The target offset is the current offset minus dy, kept between minOffset and
                    // 0. With an offset of -50 and dy = 20, the target is -70.
                    scrollWithinBounds(parent, child, -dy + offset, minOffset, 0);
                }
            }
            flung = false;
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            flung = false;
            this.isBeingDragged = false;
            this.activePointerId = -1;
            VelocityTracker cancelledTracker = this.velocityTracker;
            if (cancelledTracker != null) {
                cancelledTracker.recycle();
                this.velocityTracker = null;
            }
        } else {
            // When the lifted pointer was index 0, tracking passes
            // to index 1, and otherwise to index 0. lastTouchY is rounded so the next move does
            // not jump.
            if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                int actionIndex = ev.getActionIndex() == 0 ? 1 : 0;
                this.activePointerId = ev.getPointerId(actionIndex);
                this.lastTouchY = (int) (ev.getY(actionIndex) + 0.5f);
            }
            flung = false;
        }
        // After ACTION_UP or ACTION_CANCEL the tracker is already null, so only move, down and
        // pointer events are added here.
        VelocityTracker currentTracker = this.velocityTracker;
        if (currentTracker != null) {
            currentTracker.addMovement(ev);
        }
        // The event counts as consumed while a drag is active or when a release was handled.
        return this.isBeingDragged || flung;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
    }

    /** The offset a drag starts from: the header's own (the app bar adds its pending delta). */
    public int getTotalOffset() {
        // Subclasses can override this to add offset that has not yet been applied.
        return getTopAndBottomOffset();
    }

    /** Steps a fling: moves the header with the scroller each frame, then ends the fling. */
    public final class FlingRunnable implements Runnable {
        private final CoordinatorLayout parent;
        private final V layout;

        public FlingRunnable(CoordinatorLayout parent, V layout) {
            this.parent = parent;
            this.layout = layout;
        }

        @Override
        public void run() {
            // This guard stops the runnable if the scroller was never created.
            if (layout == null || scroller == null) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                // The scroller's current y is passed with the widest possible bounds, so the
                // fling's own limits decide where the header stops.
                scrollWithinBounds(parent, layout, scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                // The runnable reposts itself every frame until the scroller reports that it is
                // done.
                ViewCompat.postOnAnimation(layout, this);
            } else {
                onFlingFinished(layout, parent);
            }
        }
    }
}
