/*
 * Holds a tint helper and a colour array. On each animation frame it reads two named fractions and
 * passes them, together with true, to EditTextTintHelper.applyTint.
 */
package app.ui.stroke;

import android.animation.ValueAnimator;

/**
 * Paints each frame of a stroke colour change of a VEditText: the animated "strokeColor" and
 * "solidColor" fractions blend between the old and the new stroke colour without storing it.
 */
public final class StrokeColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EditTextTintHelper helper;
    public final Integer[] colors;

    public StrokeColorUpdateListener(EditTextTintHelper helper, Integer[] colors) {
        this.helper = helper;
        this.colors = colors;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object stroke = animation.getAnimatedValue("strokeColor");
        Object solid = animation.getAnimatedValue("solidColor");
        // getAnimatedValue returns null for a property the animator does not hold, and a non-Float
        // value fails the test too. Either case counts as 0, so the animator's properties must be
        // named exactly strokeColor and solidColor.
        float strokeFraction = stroke instanceof Float ? (Float) stroke : 0.0f;
        float solidFraction = solid instanceof Float ? (Float) solid : 0.0f;
        EditTextTintHelper.applyTint(helper, true, strokeFraction, solidFraction, colors, null, null);
    }
}
