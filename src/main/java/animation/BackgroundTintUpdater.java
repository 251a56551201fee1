/*
 * Applies each animated color from a ValueAnimator to the layout: stores it in tintColor, then
 * sets it as a one-color background tint list with MULTIPLY blending.
 */
package animation;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.vivo.widget.common.AnimLinearLayout;

public final class BackgroundTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimLinearLayout layout;

    public BackgroundTintUpdater(final AnimLinearLayout animLinearLayout) {
        super();
        this.layout = animLinearLayout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as an ofArgb animator does; a Float value
        // fails this cast.
        Integer color = (Integer) valueAnimator.getAnimatedValue();
        final AnimLinearLayout linearLayout = layout;
        linearLayout.tintColor = color;
        color = linearLayout.tintColor;
        //update color
        linearLayout.setBackgroundTintList(ColorStateList.valueOf(color));
        // MULTIPLY scales the background's channels by the tint's, so white shows the tint
        // unchanged.
        linearLayout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
