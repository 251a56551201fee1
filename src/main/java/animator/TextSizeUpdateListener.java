/*
 * On each animation frame it hands the tab layout the title, both widths and the current value.
 * Once the animation reaches its end, it clears the layout's textAnimating flag.
 */
package animator;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.torviria.widget.tabs.VTabLayout;

/**
 * Drives a tab title between its normal and selected size: the animated fraction (0 normal, 1
 * selected) scales the title over its widths at the two sizes ([normal, selected]).
 */
public final class TextSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final VTabLayout layout;
    private final TextView title;
    private final float[] widths;
    private final int type;

    public TextSizeUpdateListener(VTabLayout layout, TextView title, float[] widths, int type) {
        this.layout = layout;
        this.title = title;
        this.widths = widths;
        this.type = type;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // Passes the selected width before the normal one, the reverse of the array's order.
        layout.applyTextScale(title, widths[1], widths[0], fraction);
        // Checks the animated fraction, not the value, so the flag clears on the last frame even
        // when the animator's values run from 1 to 0.
        if (animation.getAnimatedFraction() >= 1f) {
            layout.textAnimating = false;
        }
    }
}
