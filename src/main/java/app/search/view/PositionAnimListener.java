/*
 * Animator listener shared by two users and told apart by mode. Mode 0 casts target to VSearchView
 * and acts only at start, placing topSearchLayout at y = value before calling
 * animateOrSwitchToNormal(true). Any other mode casts target to TabLayoutInternal and sets
 * selectedPosition at start. Only mode 1 handles end and cancel, refreshing the indicator and
 * clearing animating, so other modes leave animating as it was. A mode that does not fit the
 * target's real type throws ClassCastException at the first casting callback.
 */
package app.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import tabs.TabLayoutInternal;

/**
 * Listener whose mode decides what target is: a VSearchView in mode 0, the tab row (TabLayoutInternal) otherwise.
 */
public final class PositionAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;
    public final int value;

    public PositionAnimListener(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1:
                TabLayoutInternal stateAnimator = (TabLayoutInternal) this.target;
                stateAnimator.updateCurrentIndicator();
                // On cancel, selectedPosition keeps the value set at start, so a cancelled move
                // still leaves the tab row at its target.
                stateAnimator.animating = false;
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                TabLayoutInternal stateAnimator = (TabLayoutInternal) this.target;
                // State is set before notifying so observers read the new value; animating is
                // cleared last.
                stateAnimator.selectedPosition = this.value;
                stateAnimator.updateCurrentIndicator();
                stateAnimator.animating = false;
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        int value = this.value;
        Object target = this.target;
        switch (mode) {
            // Mode 0 puts the layout at its start offset before switching to normal, so the first
            // frame does not jump.
            case 0:
                VSearchView vSearchView = (VSearchView) target;
                vSearchView.topSearchLayout.setY(value);
                vSearchView.animateOrSwitchToNormal(true);
                break;
            default:
                ((TabLayoutInternal) target).selectedPosition = value;
                break;
        }
    }
}
