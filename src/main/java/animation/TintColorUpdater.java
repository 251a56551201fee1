/*
 * Applies each animated color to the layout: stores it in tintColor, then uses it as a one-color
 * background tint list with MULTIPLY blending.
 */
package animation;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.vivo.widget.common.AnimLinearLayout;

public final class TintColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public TintColorUpdater(final AnimLinearLayout animLinearLayout) {
        super();
        this.layout = animLinearLayout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Unboxing needs Integer frame values, as from ofArgb.
        int color = ((Integer)valueAnimator.getAnimatedValue()).intValue();
        layout.tintColor = color;
        color = layout.tintColor;
        //update color
        layout.setBackgroundTintList(ColorStateList.valueOf(color));
        // MULTIPLY scales the background's channels by the tint color's.
        layout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
