/*
 * Wraps one PathInterpolator built per instance. Its control points are symmetric about the
 * middle, so 0.5 maps to 0.5, while both ends start and finish slowly.
 */
package app.easing;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The ease VTabLayoutInternal puts on the collapse fraction of a collapsing tab layout before it
 * maps it into its title-size range: the layout's own standard curve (0.33, 0, 0.67, 1).
 */
public final class CollapseInterpolator implements TimeInterpolator {
    private final PathInterpolator curve = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
