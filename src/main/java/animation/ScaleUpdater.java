/*
 * Stores each float frame value in the layout's scale field without invalidating, so redrawing is
 * left to other code.
 */
package animation;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

public final class ScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public ScaleUpdater(final AnimLinearLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float scale = (float)valueAnimator.getAnimatedValue();
        layout.scale = scale;
    }
}
