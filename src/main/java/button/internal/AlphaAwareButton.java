/*
 * Routes the alpha value of a running animation either into the helper's textScale field or onto
 * the button view's own alpha.
 */
package button.internal;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.Button;

public final class AlphaAwareButton extends VButtonHelper {

    /**
     * Handle animation changes during the fade in and fade out process.
     *
     */
    @Override
    public void onColorAnimation(ValueAnimator valueAnimator) {
        // Only a Button in color mode 3 whose text is exactly opaque white gets the alpha in
        // textScale; in every other case the whole view fades.
        if (buttonView instanceof Button && this.colorMode == 3 && currentTextColor == Color.parseColor("#ffffff")) {
            float floatValue = (float) valueAnimator.getAnimatedValue("alpha");
            textScale = floatValue;
        } else {
            float floatValue = (float) valueAnimator.getAnimatedValue("alpha");
            buttonView.setAlpha(floatValue);
        }
    }
}
