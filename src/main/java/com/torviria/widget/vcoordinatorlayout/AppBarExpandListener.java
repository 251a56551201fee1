/*
 * When the app bar's dynamic animation ends, whether it finished or was canceled, resets the
 * behavior's scroll direction and tells the layout that the offset change is over.
 */
package com.torviria.widget.vcoordinatorlayout;

import spring.animation.DynamicAnimation;
import spring.animation.OnAnimationEndListener;

public final class AppBarExpandListener implements OnAnimationEndListener {
    public final VAppBarLayout.Behavior behavior;
    public final VAppBarLayout appBarLayout;

    public AppBarExpandListener(VAppBarLayout.Behavior behavior, VAppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled) {
        // Integer.MIN_VALUE is the reset value written to the scroll direction.
        behavior.scrollDirection = Integer.MIN_VALUE;
        appBarLayout.dispatchOffsetChangedEnd();
    }
}
