/*
 * Wraps a caller's optional listener around a badge's show animation. At start it resets the badge
 * so the animated property begins at 0 and the other at full, then forwards the event. At end it
 * may snap the animated property to 1 before forwarding, and cancel is only forwarded. The mode
 * chooses which badge setters the start reset uses and whether the end snap happens, and
 * animatedProperty 1 means scale while any other value means alpha.
 */
package badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class BadgeAnimatorListener extends AnimatorListenerAdapter {

    public final int animatedProperty;
    public final int mode;
    /**
     * The caller's listener, which may be null; every callback checks it before forwarding.
     */
    public final AnimatorListenerAdapter delegate;
    public final BadgeDrawable badge;

    public BadgeAnimatorListener(int animatedProperty, BadgeDrawable badge, AnimatorListenerAdapter animatorListenerAdapter, int mode) {
        this.mode = mode;
        this.animatedProperty = animatedProperty;
        this.badge = badge;
        this.delegate = animatorListenerAdapter;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                AnimatorListenerAdapter animatorListenerAdapter = this.delegate;
                BadgeDrawable badge = this.badge;
                int animatedProperty = this.animatedProperty;
                // Scaling from 0 while fully opaque makes the badge grow in, otherwise it stays
                // full size and fades in from alpha 0; the reset runs before the delegate so its
                // onAnimationStart already sees these starting values.
                if (animatedProperty == 1) {
                    badge.setFractionAlpha(1.0f);
                    badge.setScale(0.0f);
                } else {
                    badge.setScale(1.0f);
                    badge.setFractionAlpha(0.0f);
                }
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationStart(animator);
                    return;
                }
                return;
            default:
                int animatedProperty2 = this.animatedProperty;
                BadgeDrawable badge2 = this.badge;
                AnimatorListenerAdapter animatorListenerAdapter2 = this.delegate;
                // Same starting values as mode 0, but written through setAnimatedAlpha and
                // setAnimatedScale instead of setFractionAlpha and setScale.
                if (animatedProperty2 == 1) {
                    badge2.setAnimatedAlpha(1.0f);
                    badge2.setAnimatedScale(0.0f);
                } else {
                    badge2.setAnimatedScale(1.0f);
                    badge2.setAnimatedAlpha(0.0f);
                }
                if (animatorListenerAdapter2 != null) {
                    animatorListenerAdapter2.onAnimationStart(animator);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                // No badge values are touched here, so the badge keeps whatever the last update
                // frame set.
                super.onAnimationEnd(animator);
                AnimatorListenerAdapter animatorListenerAdapter = this.delegate;
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationEnd(animator);
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                int animatedProperty = this.animatedProperty;
                BadgeDrawable badge = this.badge;
                AnimatorListenerAdapter animatorListenerAdapter2 = this.delegate;
                // Forces the animated property to exactly 1 so the badge ends fully shown even if
                // the last frame stopped short; with animatedProperty 1 the scale becomes 1.0 and
                // alpha is left as it was.
                if (animatedProperty == 1) {
                    badge.setScale(1.0f);
                } else {
                    badge.setFractionAlpha(1.0f);
                }
                if (animatorListenerAdapter2 != null) {
                    animatorListenerAdapter2.onAnimationEnd(animator);
                    return;
                }
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Cancel neither resets nor snaps the badge; Android follows a cancel with onAnimationEnd,
        // so in the default mode the snap to 1 still happens then.
        switch (this.mode) {
            case 0:
                AnimatorListenerAdapter animatorListenerAdapter = this.delegate;
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationCancel(animator);
                    return;
                }
                return;
            default:
                AnimatorListenerAdapter animatorListenerAdapter2 = this.delegate;
                if (animatorListenerAdapter2 != null) {
                    animatorListenerAdapter2.onAnimationCancel(animator);
                    return;
                }
                return;
        }
    }
}
