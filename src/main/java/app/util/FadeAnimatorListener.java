/*
 * Puts a view into its final state when a fade animator ends or is cancelled. Mode 0 hides it
 * (GONE, alpha 0), and every other mode shows it fully (VISIBLE, alpha 1). Both callbacks apply
 * the same state, so the view's final look does not depend on whether the animation ran to
 * completion.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Only 0 selects hiding; every other value, negative ones included, selects showing.
     */
    public final int mode;
    /**
     * The constructor accepts only a ViewGroup, but any View is enough for the visibility and
     * alpha calls.
     */
    public final View target;

    public FadeAnimatorListener(int mode, ViewGroup viewGroup) {
        super();
        this.mode = mode;
        this.target = viewGroup;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 0:
                View view = this.target;
                // Cancel and end are handled the same, so an interrupted fade never leaves a
                // half-transparent view.
                view.setVisibility(View.GONE);
                view.setAlpha(0.0f);
                return;
            default:
                View view2 = this.target;
                view2.setVisibility(View.VISIBLE);
                view2.setAlpha(1.0f);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                View view = this.target;
                // GONE also removes the view from layout, so a hidden view takes no space and gets
                // no touches.
                view.setVisibility(View.GONE);
                view.setAlpha(0.0f);
                return;
            default:
                View view2 = this.target;
                // Alpha is forced to 1 because a cancelled animator may have stopped at a partial
                // value such as 0.6.
                view2.setVisibility(View.VISIBLE);
                view2.setAlpha(1.0f);
                return;
        }
    }
}
