/*
 * Keeps the popup's anchor view selection in step with a popup animation: type 0 clears the
 * anchor's selected state as the animation starts, and type 1 sets it again when the animation
 * ends or is cancelled. Any other type only runs the adapter's default callbacks.
 */
package app.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ListPopupWindow;

public final class AnchorSelectAnimatorListener extends AnimatorListenerAdapter {
    public final int animationType;
    public final VListPopupWindow popup;

    public AnchorSelectAnimatorListener(VListPopupWindow popup, int animationType) {
        this.animationType = animationType;
        this.popup = popup;
    }


    /**
     * Casts the popup to ListPopupWindow, so an anchor view must be set before the animation
     * starts, or getAnchorView() yields null.
     */
    public final void onAnimationStart(Animator animator) {
        switch (animationType) {
            case 0:
                ListPopupWindow listPopupWindow = (ListPopupWindow) popup;
                listPopupWindow.getAnchorView().setSelected(false);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    /**
     * Type 1 treats a cancel like an end, so the anchor is still reselected.
     */
    public final void onAnimationCancel(Animator animator) {
        switch (animationType) {
            case 1:
                ListPopupWindow listPopupWindow = (ListPopupWindow) popup;
                listPopupWindow.getAnchorView().setSelected(true);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    public final void onAnimationEnd(Animator animator) {
        switch (animationType) {
            case 1:
                ListPopupWindow listPopupWindow = (ListPopupWindow) popup;
                listPopupWindow.getAnchorView().setSelected(true);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }
}
