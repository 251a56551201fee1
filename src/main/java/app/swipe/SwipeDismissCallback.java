/*
 * Dismisses a view at once, without animation, when behavior.s(view) returns true: the view is
 * shifted a full width sideways and made transparent, and false is returned otherwise.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.accessibility.ViewCommand;
import app.support.ViewAnimation;
import app.support.ViewSupport;

import java.util.Objects;
import java.util.WeakHashMap;

public final class SwipeDismissCallback implements ViewCommand {
    public final SwipeDismissBehavior behavior;

    @Override
    public final boolean dismissView(View view) {
        boolean rtl = false;
        if (!this.behavior.s(view)) {
            return false;
        }
        WeakHashMap<View, ViewAnimation> weakHashMap = ViewSupport.animations;
        if (ViewSupport.Direction.getLayoutDirection(view) == 1) {
            rtl = true;
        }
        int swipeDirection = this.behavior.c;
        // Value 0 in right-to-left or 1 in left-to-right moves the view left, where layout
        // direction 1 is View.LAYOUT_DIRECTION_RTL; e.g. width 300, value 1, left-to-right gives
        // an offset of -300.
        boolean dismissLeft = (swipeDirection == 0 && rtl) || (swipeDirection == 1 && !rtl);
        int width = view.getWidth();
        if (dismissLeft) {
            width = -width;
        }
        view.offsetLeftAndRight(width);
        view.setAlpha(0.0f);
        Objects.requireNonNull(this.behavior);
        return true;
    }

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }
}
