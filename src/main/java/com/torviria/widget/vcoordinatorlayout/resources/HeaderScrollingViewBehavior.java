/*
 * Lays out a scrolling content view below a VAppBarLayout that it depends on inside a
 * CoordinatorLayout. onMeasureChild gives a match_parent or wrap_content child the available
 * parent height, adjusted by the difference between getChildHeight of the header and the header's
 * measured height. layoutChild places the child at the header's bottom within the parent's
 * padding, the child's margins and the side window insets, then lifts it by overlapTop scaled
 * through getOverlapRatio. Both methods store the header they find in headerLayout, and
 * layoutChild records the gap between the child's resolved top and the header's bottom in
 * overlapOffset. The nested scroll and fling callbacks are final and only return false or pass on
 * to the superclass.
 */
package com.torviria.widget.vcoordinatorlayout.resources;


import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.vcoordinatorlayout.R;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;



import java.util.List;

import kotlinx.coroutines.B_2;

@SuppressLint("RestrictedApi")
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {
    /**
     * Holds the header found by the latest measure or layout pass, and stays null until one finds
     * a VAppBarLayout.
     */
    public VAppBarLayout headerLayout;
    /**
     * childBounds is the area before gravity is applied; resolvedBounds receives the result of
     * GravityCompat.apply.
     */
    public final Rect childBounds = new Rect();
    public final Rect resolvedBounds = new Rect();
    /**
     * Read from the vbehavior_overlapTop attribute, with a default of 0, which disables the
     * overlap.
     */
    public int overlapTop;
    /**
     * Reset to 0 whenever layout finds no VAppBarLayout dependency.
     */
    public int overlapOffset = 0;

    /**
     * The default ratio of 1 applies the full overlapTop.
     */
    public float getOverlapRatio(@NonNull View child) {
        return 1.0f;
    }

    /**
     * By default this returns the measured height, so maxHeight in onMeasureChild equals the
     * available height.
     */
    public int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    public abstract View findFirstDependency(List<View> views);

    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return false;
    }

    @Override
    public final boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public final boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
    }

    @Override
    public final void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
    }

    @Override
    public final void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public final void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams lp) {
    }

    public final void onViewDetached(@NonNull View view) {
    }

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attr) {
        super(context, attr);
        // The TypedArray must be recycled once the single value has been read.
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.VScrollingViewBehavior_Layout);
        this.overlapTop = array.getDimensionPixelSize(R.styleable.VScrollingViewBehavior_Layout_vbehavior_overlapTop, 0);
        array.recycle();
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int childLpHeight = child.getLayoutParams().height;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; a fixed height returns false so
        // CoordinatorLayout measures the child itself.
        if (childLpHeight != -1 && childLpHeight != -2) {
            return false;
        }
        View dependency = findFirstDependency(parent.getDependencies(child));
        if (!(dependency instanceof VAppBarLayout)) {
            return false;
        }
        this.headerLayout = (VAppBarLayout) dependency;
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // A height spec size of 0 falls back to the parent's current height.
        if (availableHeight > 0) {
            // When the header fits system windows, the top and bottom insets are added back to the
            // available height.
            if (ViewCompat.getFitsSystemWindows(this.headerLayout)) {
                WindowInsetsCompat insets = parent.getLastWindowInsets();
                if (insets != null) {
                    availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
                }
            }
        } else {
            availableHeight = parent.getHeight();
        }
        // For example, an available height of 1000, a getChildHeight of 300 and a measured header
        // height of 200 give 1100.
        int maxHeight = availableHeight + getChildHeight(this.headerLayout) - this.headerLayout.getMeasuredHeight();
        // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST, so wrap_content is capped at
        // maxHeight.
        int heightMode = childLpHeight == -1 ? View.MeasureSpec.EXACTLY : Integer.MIN_VALUE;
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
        // measures the child with the computed height spec
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, childHeightSpec, 0);
        return true;
    }

    @Override
    protected final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependency = findFirstDependency(parent.getDependencies(child));
        if (!(dependency instanceof VAppBarLayout)) {
            super.layoutChild(parent, child, layoutDirection);
            this.overlapOffset = 0;
            return;
        }
        this.headerLayout = (VAppBarLayout) dependency;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int availableWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int availableHeight = (parent.getHeight() - parent.getPaddingTop()) - parent.getPaddingBottom();
        // The top starts at the header's bottom plus the top margin, and the bottom adds the full
        // padded height to that top. The child can therefore extend past the parent's bottom by
        // the header's position.
        this.childBounds.set(parent.getPaddingLeft() + lp.leftMargin, dependency.getBottom() + lp.topMargin, (availableWidth + parent.getPaddingLeft()) - lp.rightMargin, ((availableHeight + dependency.getBottom()) + parent.getPaddingTop()) - lp.bottomMargin);
        WindowInsetsCompat insets = parent.getLastWindowInsets();
        if (insets != null) {
            // Side insets apply only when the parent fits system windows and the child does not
            // handle them itself.
            if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
                int tempLeftRightBounds = this.childBounds.left;
                this.childBounds.left = tempLeftRightBounds + insets.getSystemWindowInsetLeft();
                this.childBounds.right -= insets.getSystemWindowInsetRight();
            }
        }
        int gravity = lp.gravity;
        // A gravity of 0 means unset and is treated as top-start.
        if (gravity == 0) {
            gravity = Gravity.TOP | Gravity.START;
        }
        GravityCompat.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), this.childBounds, this.resolvedBounds, layoutDirection);
        int overlap = 0;
        VAppBarLayout appBarLayout = this.headerLayout;
        if (this.overlapTop != 0) {
            float overlapRatio = getOverlapRatio(appBarLayout);
            int maxOverlap = this.overlapTop;
            // The raw overlap is overlapTop times the ratio, truncated to an int, and it is passed
            // to B_2.a with 0 and overlapTop. For example, a ratio of 0.5 with an overlapTop of 40
            // gives 20.
            overlap = B_2.a((int) (maxOverlap * overlapRatio), 0, maxOverlap);
        }
        // Top and bottom both move up by the overlap, so the child's height is unchanged.
        child.layout(this.resolvedBounds.left, this.resolvedBounds.top - overlap, this.resolvedBounds.right, this.resolvedBounds.bottom - overlap);
        // The gap is measured from the resolved top before the overlap is subtracted. With top
        // gravity and an 8 px top margin, it is 8.
        this.overlapOffset = this.resolvedBounds.top - this.headerLayout.getBottom();
    }
}
