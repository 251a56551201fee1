/*
 * Builds alpha animators that move a view between 40% and full opacity on one shared ease-out
 * cubic curve; the fade-in runs 250 ms and the fade-out 200 ms.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

public final class FadeAnimations {
    public static final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public static ObjectAnimator fadeIn(View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1.0f);
        ofFloat.setDuration(250L);
        ofFloat.setInterpolator(interpolator);
        // Auto-cancel stops other running animators on this view's alpha when this one starts, so
        // a fade-in started mid fade-out takes over instead of both fighting.
        ofFloat.setAutoCancel(true);
        return ofFloat;
    }

    public static ObjectAnimator fadeOut(View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.4f);
        ofFloat.setDuration(200L);
        ofFloat.setInterpolator(interpolator);
        ofFloat.setAutoCancel(true);
        return ofFloat;
    }
}
