/*
 * Runs when the opacity effect's fade animator ends: it sets the effect's finished flag, then asks
 * the owner to redraw at once.
 */
package app.beldedex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends an opacity click effect when its fade-out ends: marks it finished, so the owner drops it
 * on the next draw, and redraws the owner.
 */
public final class OpacityEndListener extends AnimatorListenerAdapter {
    public final OpacityDrawable effect;

    public OpacityEndListener(OpacityDrawable effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Set before the redraw so that draw already sees the effect as finished.
        effect.finished = true;
        effect.owner.invalidateNow();
    }
}
