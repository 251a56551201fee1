/*
 * An accessibility command that replays a vertical pre-scroll of a fixed dy through the behavior
 * for the captured app bar and target. No horizontal movement is passed, and the command always
 * reports itself handled.
 */
package com.torviria.widget.vcoordinatorlayout;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class NestedScrollPostAction implements AccessibilityViewCommand {
    public final VAppBarLayout.Behavior behavior;
    public final CoordinatorLayout coordinatorLayout;
    public final VAppBarLayout appBarLayout;
    public final View target;
    public final int dy;

    public NestedScrollPostAction(VAppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout, View target, int dy) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.target = target;
        this.dy = dy;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        int dy = this.dy;
        // A fresh consumed array is passed each time and its result is dropped; type 1 is
        // ViewCompat.TYPE_NON_TOUCH, so the behavior sees a non-touch scroll.
        behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, target, 0, dy, new int[]{0, 0}, 1);
        return true;
    }
}
