/*
 * Listens for the end of a stroke colour animation and makes one last tint call with the helper
 * and colours it was built with.
 */
package app.ui.stroke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a stroke colour change of a VEditText on the new colour and stores it.
 */
public final class StrokeColorEndListener extends AnimatorListenerAdapter {
    public final EditTextTintHelper helper;
    public final Integer[] colors;

    public StrokeColorEndListener(EditTextTintHelper helper, Integer[] colors) {
        this.helper = helper;
        this.colors = colors;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Unlike the per-frame call, this passes false and -1 for both fractions in place of
        // animated values.
        EditTextTintHelper.applyTint(helper, false, -1.0f, -1.0f, colors, null, null);
    }
}
