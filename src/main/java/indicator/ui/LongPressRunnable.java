/*
 * When run, marks the page indicator as long-pressed and animates between two alpha values. It
 * uses a 150 ms animator stored on the indicator and created on first use. Because the animator
 * lives on the indicator, every runnable for that indicator shares it.
 */
package indicator.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

/**
 * The page indicator's long-press check (a merged class of the minified build): posted on touch
 * down, it runs after half the long-press timeout unless the touch ends first, and then fades in
 * the indicator's long-press background (the release fades it out again).
 */
public final class LongPressRunnable implements Runnable {
    public final View target;
    /** Whether long press is on (the indicator is long-clickable). */
    public boolean enabled;
    /** Where the touch went down. */
    public PointF startPoint;

    public LongPressRunnable(PageIndicator target, int kind) {
        this.target = target;
    }

    @Override
    public void run() {
        // Does nothing while enabled is false, which is its starting value, or when target is not
        // a PageIndicator.
        if (!enabled || !(target instanceof PageIndicator)) {
            return;
        }
        PageIndicator indicator = (PageIndicator) target;
        indicator.longPressed = true;
        // The animator is created on first use only; later runs reuse it together with its update
        // listener.
        if (indicator.pressAnimator == null) {
            indicator.pressAnimator = new ValueAnimator();
            indicator.pressAnimator.setDuration(150L);
            indicator.pressAnimator.addUpdateListener(new ColorScaleUpdateListener(indicator, 0));
        }
        // Cancelling first lets a new run start from the beginning rather than overlap a fade that
        // is still running.
        indicator.pressAnimator.cancel();
        // Animates from the long-click background's alpha to backgroundColor2's alpha; only the
        // alpha bytes of the two colours enter the animator.
        indicator.pressAnimator.setIntValues(Color.alpha(indicator.longClickBgColor), Color.alpha(indicator.backgroundColor2));
        indicator.pressAnimator.start();
    }
}
