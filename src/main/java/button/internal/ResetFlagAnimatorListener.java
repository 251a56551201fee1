/*
 * Animator listener that clears the owner's animating flag when the animation ends or is
 * cancelled, undoing the true that each ScaleUpdateListener update sets.
 */
package button.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ResetFlagAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final VButtonHelper owner;

    public ResetFlagAnimatorListener(AlphaAwareButton owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Clearing the flag on cancel as well as on end keeps it from staying true when an animation
     * is stopped early.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 0:
                owner.animating = false;
                break;
            default:
                owner.animating = false;
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                owner.animating = false;
                break;
            default:
                owner.animating = false;
                break;
        }
    }
}
