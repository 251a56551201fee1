/*
 * Writes each float frame value into the layout's progress field, then invalidates so every frame
 * triggers a redraw.
 */
package animation;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

public final class ProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public ProgressUpdater(final AnimLinearLayout animLinearLayout) {
        super();
        this.layout = animLinearLayout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Unboxes the Object value; a non-Float value throws ClassCastException.
        float parameter = (float)valueAnimator.getAnimatedValue();
        layout.progress = parameter;
        layout.invalidate();

    }
}
