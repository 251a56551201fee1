/*
 * Positions a scrolling child below a VAppBarLayout sibling in a CoordinatorLayout and keeps it
 * there as the app bar moves. Any VAppBarLayout is a dependency. When it changes, the child is
 * moved to sit under its bottom, less an overlap that grows with the ratio from getOverlapRatio,
 * and the app bar's lifted state is updated if it lifts on scroll. A request to show a rectangle
 * that falls outside the parent is passed to the app bar through requestExpandedState. The child's
 * height for layout counts only the app bar's total scroll range.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderScrollingViewBehavior;

import java.util.List;

import kotlinx.coroutines.B_2;

public class VScrollingViewBehavior extends HeaderScrollingViewBehavior {
    public VScrollingViewBehavior() {
    }

    public VScrollingViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final View findFirstDependency(List<View> list) {
        // Returns the first VAppBarLayout among the dependencies, or null when there is none.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            View view = list.get(i);
            if (view instanceof VAppBarLayout) {
                return (VAppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public final float getOverlapRatio(View view) {
        int topAndBottomOffset;
        if (view instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            int totalScrollRange = vAppBarLayout.getTotalScrollRange();
            int downNestedPreScrollRange = vAppBarLayout.getDownNestedPreScrollRange();
            // An app bar whose behavior is of another kind counts as offset 0.
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) vAppBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof VAppBarLayout.Behavior) {
                topAndBottomOffset = ((VAppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            } else {
                topAndBottomOffset = 0;
            }
            // Example with downNestedPreScrollRange 0 and totalScrollRange 300: offset 0 gives
            // 1.0, offset -150 gives 1 + (-150 / 300) = 0.5, and offset -300 gives 0. With a
            // nonzero down range, once total + offset falls to it or below, the ratio is 0.
            if (downNestedPreScrollRange == 0 || totalScrollRange + topAndBottomOffset > downNestedPreScrollRange) {
                int i = totalScrollRange - downNestedPreScrollRange;
                // A zero difference would divide by zero, so the ratio is 0 instead.
                if (i != 0) {
                    return 1.0f + ((float) topAndBottomOffset / i);
                }
                return 0.0f;
            }
        }
        return 0.0f;
    }

    @Override
    public final int getChildHeight(View view) {
        // For the app bar, only its total scroll range counts, not its measured height.
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getTotalScrollRange();
        }
        return view.getMeasuredHeight();
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View view, View view2) {
        // Any VAppBarLayout sibling is a dependency, so the parent calls onDependentViewChanged
        // whenever it moves.
        return view2 instanceof VAppBarLayout;
    }

    @Override
    public final boolean onRequestChildRectangleOnScreen(CoordinatorLayout coordinatorLayout, View view, Rect rect, boolean z) {
        VAppBarLayout findFirstDependency = (VAppBarLayout) findFirstDependency(coordinatorLayout.getDependencies(view));
        if (findFirstDependency != null) {
            // The caller's rect is changed in place, from child coordinates to parent coordinates,
            // before being tested against the parent's full area held in childBounds.
            rect.offset(view.getLeft(), view.getTop());
            int width = coordinatorLayout.getWidth();
            int height = coordinatorLayout.getHeight();
            Rect rect2 = this.childBounds;
            rect2.set(0, 0, width, height);
            if (!rect2.contains(rect)) {
                // Only a rectangle not fully inside the parent triggers the request; the immediate
                // flag is passed inverted, and returning true reports the request as handled.
                findFirstDependency.requestExpandedState(false, !z, true);
                return true;
            }
            return false;
        }
        return false;
    }

    // Drops the collapse and expand accessibility actions from the parent.
    @Override
    public final void onDependentViewRemoved(CoordinatorLayout coordinatorLayout, View child, View view) {
        if (view instanceof VAppBarLayout) {
            // The app bar's behaviour offers scroll forward (collapse) and backward (expand).
            ViewCompat.removeAccessibilityAction(coordinatorLayout, AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(coordinatorLayout, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        }
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View view, View view2) {
        int clampedOverlap;
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) view2.getLayoutParams()).getBehavior();
        if (behavior instanceof VAppBarLayout.Behavior) {
            // Place the child right below the dependency, minus the clamped overlap.
            int bottom = view2.getBottom() - view.getTop();
            VAppBarLayout.Behavior behavior2 = (VAppBarLayout.Behavior) behavior;
            // offsetDelta and overlapOffset shift the target further down by their values.
            int offset = bottom + behavior2.offsetDelta + this.overlapOffset;
            if (this.overlapTop == 0) {
                clampedOverlap = 0;
            } else {
                // Example: a ratio of 0.5 with overlapTop 100 gives 50, which is passed with 0 and
                // overlapTop into B_2.a; the result is subtracted from offset.
                int overlapRatio = (int) (getOverlapRatio(view2) * this.overlapTop);
                clampedOverlap = B_2.a(overlapRatio, 0, this.overlapTop);
            }
            // Because bottom was measured from the child's current top, this delta puts the
            // child's top at the app bar's bottom plus offsetDelta and overlapOffset, minus the
            // overlap.
            view.offsetTopAndBottom(offset - clampedOverlap);
        }
        // With liftOnScroll set, the app bar's lifted state follows shouldLift for this child; the
        // method returns false in every case.
        if ((view2 instanceof VAppBarLayout) && ((VAppBarLayout) view2).liftOnScroll) {
            ((VAppBarLayout) view2).setLiftedState(((VAppBarLayout) view2).shouldLift(view));
            return false;
        }
        return false;
    }
}
