/*
 * Drives a badge's alpha or scale from an animator's per-frame values: each update reads the
 * "alpha" and "scale" values and passes only the one chosen by animatedProperty to the badge.
 */
package badge;

import android.animation.ValueAnimator;

public final class AlphaScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final int animatedProperty;
    public final BadgeDrawable badge;

    public AlphaScaleUpdateListener(int animatedProperty, BadgeDrawable badge, int mode) {
        this.mode = mode;
        this.animatedProperty = animatedProperty;
        this.badge = badge;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Whatever the mode, the animator must define float properties named "alpha" and "scale",
        // since getAnimatedValue returns null for a missing name and the Float unboxing then
        // throws a NullPointerException.
        switch (this.mode) {
            case 0:
                float alpha = (Float) animation.getAnimatedValue("alpha");
                float scale = (Float) animation.getAnimatedValue("scale");
                // A value of 1 selects scale and any other value selects alpha, so a mid-animation
                // scale of 0.5 reaches setScale while the alpha value is read but ignored.
                if (this.animatedProperty == 1) {
                    this.badge.setScale(scale);
                } else {
                    this.badge.setFractionAlpha(alpha);
                }
                break;
            default:
                float dotAlpha = (Float) animation.getAnimatedValue("alpha");
                float dotScale = (Float) animation.getAnimatedValue("scale");
                if (this.animatedProperty == 1) {
                    this.badge.setScale(dotScale);
                } else {
                    this.badge.setFractionAlpha(dotAlpha);
                }
                break;
        }
    }
}
