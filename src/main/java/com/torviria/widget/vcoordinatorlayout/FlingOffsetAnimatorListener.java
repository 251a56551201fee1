/*
 * On each animation frame, maps the progress fraction onto an app bar offset between a fixed start
 * and end, and applies it through the behavior. The behavior, parent and app bar are captured when
 * the listener is built, so every frame moves the same app bar.
 */
package com.torviria.widget.vcoordinatorlayout;

import spring.animation.OnAnimationUpdateListener;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class FlingOffsetAnimatorListener implements OnAnimationUpdateListener {
    public final VAppBarLayout.Behavior behavior;
    public final CoordinatorLayout coordinatorLayout;
    public final VAppBarLayout appBarLayout;
    public final int startOffset;
    public final int endOffset;

    public FlingOffsetAnimatorListener(VAppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout, int startOffset, int endOffset) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final void onAnimationUpdate(float f) {
        int startOffset = this.startOffset;
        // Interpolate linearly from the start offset towards the end offset.
        int offset = (int) (startOffset - (startOffset - endOffset) * f);
        CoordinatorLayout coordinatorLayout = this.coordinatorLayout;
        VAppBarLayout appBarLayout = this.appBarLayout;
        // With start 0, end -300 and f 0.5 the offset is 0 - 300 * 0.5 = -150, and the int cast
        // truncates toward zero. The min and max passed here are the whole int range.
        behavior.scrollWithinBounds(coordinatorLayout, appBarLayout, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }
}
