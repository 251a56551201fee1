/*
 * Tracks whether the indicator's halo animation is running by writing haloAnimating on the shared
 * strip. The type 0 listener raises the flag when its animator starts. The type 1 listener clears
 * it when its animator ends and zeroes the shadow fields that HaloUpdateListener writes.
 */
package tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the indicator's halo as running: from the start of its growth (type 0) to the end of its
 * shrinking (type 1), when its shadow is gone again.
 */
public final class HaloAnimatorListener extends AnimatorListenerAdapter {
    private final TabLayoutInternal strip;
    private final int type;

    public HaloAnimatorListener(TabLayoutInternal strip, int type) {
        this.strip = strip;
        this.type = type;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only the type 0 listener sets the flag, so the start of any other animator leaves it as
        // it was.
        if (type == 0) {
            strip.haloAnimating = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (type == 1) {
            strip.haloAnimating = false;
            strip.shadowBlurRadius = 0f;
            strip.shadowOffsetY = 0f;
            // Redraws now, so the zeroed shadow disappears without waiting for another draw.
            strip.invalidate();
        }
    }
}
