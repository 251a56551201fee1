/*
 * Each animator gets its own instance, and its kind fixes which MoveBoolButton field receives the
 * animated Float on every frame.
 */
package app.switchview;

import android.animation.ValueAnimator;

/**
 * The switch's animator-update listeners (the minified build's merged class), by kind: 4 the
 * on/off animation (animationFraction, then the colours that follow it), 3 the pressed thumb's
 * larger radius, 2 the released thumb's smaller radius.
 */
public final class AppLog implements ValueAnimator.AnimatorUpdateListener {
    public final MoveBoolButton button;
    public final int kind;

    public AppLog(MoveBoolButton button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Any kind other than 4 or 3 writes the minimum radius, so kind 2 and any unexpected value
        // behave the same way.
        switch (kind) {
            case 4:
                button.animationFraction = value;
                button.updateThumbColors();
                return;
            case 3:
                // The radius kinds only store the value and call invalidate, leaving the thumb
                // colours untouched.
                button.thumbMaxRadiusAnim = value;
                button.invalidate();
                return;
            default:
                button.thumbMinRadiusAnim = value;
                button.invalidate();
        }
    }
}
