package app.defaults;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

public abstract class Defaults {
    /**
     * The tab indicator's default interpolator (fast out, slow in: the material tab layout's),
     * one shared instance.
     */
    public static final TimeInterpolator DEFAULT_LISTENER = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
}
