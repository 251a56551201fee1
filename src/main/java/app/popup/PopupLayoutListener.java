/*
 * Reapplies the pop-up's pending background when its container's laid-out width or height changes.
 * Moves that keep the same size do nothing.
 */
package app.popup;

import android.view.View;

/**
 * Layout of a list pop-up's container: when its size changes, the rounded background is laid out
 * again for the new size (its corner shape depends on the pop-up's width and height).
 */
public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    public final VListPopupWindow popup;

    public PopupLayoutListener(VListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes are compared, not positions. For example, left 0 to 10 with right 100 to 110 keeps
        // width 100, so nothing is reapplied.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            popup.applyBackgroundDrawable(popup.pendingBackground);
        }
    }
}
