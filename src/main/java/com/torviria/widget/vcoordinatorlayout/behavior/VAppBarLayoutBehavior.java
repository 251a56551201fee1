/*
 * Extends the app bar behavior so that a running fling is stopped whenever a touch goes down or a
 * nested scroll starts. Once a touch follows a non-touch nested scroll, the remaining nested
 * scroll calls are ignored. Two flags carry this state: nestedFlingStarted is set by a non-touch
 * pre-scroll and copied into ignoreNestedScroll on each intercepted touch event, and both are
 * cleared when the nested scroll stops. Fling callbacks go straight to the base handlers, and the
 * nested fling callbacks return false.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import skill.client.ReflectionUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

import java.lang.reflect.Field;

public class VAppBarLayoutBehavior extends VAppBarLayout.Behavior<VAppBarLayout> {
    // Set on touch-down when a non-touch nested scroll was running; nested scroll calls are then skipped.
    public boolean ignoreNestedScroll;
    // Set once a non-touch (type 1) nested pre-scroll arrives.
    public boolean nestedFlingStarted;

    public VAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Cancels a running fling by reaching into the base behavior's private fling runnable and scroller.
    public final void stopAppbarLayoutFling(final VAppBarLayout vAppBarLayout) {
        // Each field is looked up as mFlingRunnable, then flingRunnable, and the scroller
        // likewise; if neither name exists, a warning is logged and that step is skipped.
        try {
            Field findField = ReflectionUtils.findField(this, "mFlingRunnable");
            if (findField == null) {
                findField = ReflectionUtils.findField(this, "flingRunnable");
                if (findField == null) {
                    LogUtils.w("VAppBarLayoutBehavior", "getFlingRunnableField: field is null");
                }
            }
            if (findField != null) {
                findField.setAccessible(true);
                Runnable runnable2 = (Runnable) findField.get(this);
                if (runnable2 != null) {
                    // removeCallbacks drops any pending post of the runnable on the layout, and
                    // clearing the field leaves the base behavior holding no runnable.
                    vAppBarLayout.removeCallbacks(runnable2);
                    findField.set(this, null);
                }
            }
            Field findField2 = ReflectionUtils.findField(this, "mScroller");
            if (findField2 == null) {
                findField2 = ReflectionUtils.findField(this, "scroller");
                if (findField2 == null) {
                    LogUtils.w("VAppBarLayoutBehavior", "getScrollerField: field is null");
                }
            }
            if (findField2 != null) {
                findField2.setAccessible(true);
                OverScroller overScroller2 = (OverScroller) findField2.get(this);
                // abortAnimation moves the scroller to its final position and marks it finished; a
                // scroller that has already finished is left alone.
                if (overScroller2 != null && !overScroller2.isFinished()) {
                    overScroller2.abortAnimation();
                }
            }
        } catch (Exception e) {
            // Any reflection or cast failure is caught and only logged, so the touch or nested
            // scroll that called this carries on even if the fling was not stopped.
            LogUtils.e("VAppBarLayoutBehavior", "stopAppbarLayoutFling e:cannot find ");
        }
    }

    @Override
    public final void handleNestedFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, float f, float f2, boolean z) {
        // Passes straight through; being final, subclasses cannot change how flings reach the base
        // class.
        super.handleNestedFling(coordinatorLayout, vAppBarLayout, view, f, f2, z);
    }

    @Override
    public final void handleNestedPreFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, float f, float f2) {
        super.handleNestedPreFling(coordinatorLayout, vAppBarLayout, view, f, f2);
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, VAppBarLayout view, MotionEvent motionEvent) {
        VAppBarLayout vAppBarLayout = view;
        // This runs on every intercepted event, not only ACTION_DOWN: once a non-touch pre-scroll
        // has been seen, nested scroll calls are ignored until onStopNestedScroll clears both
        // flags.
        this.ignoreNestedScroll = this.nestedFlingStarted;
        // A new touch stops any running fling first.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAppbarLayoutFling(vAppBarLayout);
        }
        return super.onInterceptTouchEvent(coordinatorLayout, vAppBarLayout, motionEvent);
    }

    @Override
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, VAppBarLayout view, View view2, float f, float f2, boolean z) {
        // Returning false reports the fling as not consumed, so the scrolling child still receives
        // it.
        super.handleNestedFling(coordinatorLayout, view, view2, f, f2, z);
        return false;
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, VAppBarLayout view, View view2, float f, float f2) {
        // Returning false leaves the pre-fling unconsumed, so the scrolling child goes on to fling
        // as well.
        super.handleNestedPreFling(coordinatorLayout, view, view2, f, f2);
        return false;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, int dx, int dy, int[] consumed, int type) {
        // The flag is set before the ignore check, so an ignored non-touch pre-scroll still marks the
        // fling as started.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            this.nestedFlingStarted = true;
        }
        // Returning early leaves consumed untouched, so none of dy is taken by the app bar.
        if (this.ignoreNestedScroll) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, vAppBarLayout, view, dx, dy, consumed, type);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, int i, int i2, int i3, int i4, int i5, int[] iArr) {
        // Skipped while ignoring, like the pre-scroll, so the values in iArr stay as the caller
        // set them.
        if (this.ignoreNestedScroll) {
            return;
        }
        super.onNestedScroll(coordinatorLayout, vAppBarLayout, view, i, i2, i3, i4, i5, iArr);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, final VAppBarLayout vAppBarLayout, View view, View view2, int i, int i2) {
        // The fling is stopped before the base decides whether to accept the scroll, so an earlier
        // fling does not keep moving the app bar while the new scroll starts.
        stopAppbarLayoutFling(vAppBarLayout);
        return super.onStartNestedScroll(coordinatorLayout, vAppBarLayout, view, view2, i, i2);
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, int i) {
        super.onStopNestedScroll(coordinatorLayout, vAppBarLayout, view, i);
        // Both flags are cleared after the base has handled the stop, so the next nested scroll
        // starts without ignoring.
        this.nestedFlingStarted = false;
        this.ignoreNestedScroll = false;
    }
}
