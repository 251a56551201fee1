/*
 * Stores each float frame value in the layout's offset field; no redraw is requested here, and the
 * value must be a Float.
 */
package animation;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimLinearLayout;

public final class OffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public OffsetUpdater(final AnimLinearLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        layout.offset = (float)valueAnimator.getAnimatedValue();
    }
}
