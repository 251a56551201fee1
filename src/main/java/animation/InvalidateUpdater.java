/*
 * Copies each float frame value of a ValueAnimator into the layout's progress field, then calls
 * invalidate so the view is redrawn for every frame.
 */
package animation;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

public final class InvalidateUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public InvalidateUpdater(final AnimLinearLayout animLinearLayout) {
        super();
        this.layout = animLinearLayout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The cast requires Float frame values, as from ofFloat.
        float parameter = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        layout.progress = parameter;
        layout.invalidate();

    }
}
