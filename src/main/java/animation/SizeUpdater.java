/*
 * Stores each float frame value in the layout's size field without invalidating, so redrawing is
 * left to other code.
 */
package animation;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

public final class SizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public SizeUpdater(final AnimLinearLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float size = (float)valueAnimator.getAnimatedValue();
        layout.size = size;
    }
}
