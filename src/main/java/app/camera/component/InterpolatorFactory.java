/*
 * A Function0 that builds interpolators on demand. Mode 0 returns a new HashMap of three androidx
 * interpolators keyed by the integers 2, 3 and 0; any other mode returns a new PathInterpolator.
 * The two static instances cover both modes, and each invoke call creates new objects rather than
 * reusing earlier ones.
 */
package app.camera.component;

import kotlin.jvm.internal.Lambda;

import android.view.animation.PathInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class InterpolatorFactory extends Lambda implements Function0 {

    public static final InterpolatorFactory mapInstance = new InterpolatorFactory(0);
    public static final InterpolatorFactory pathInstance = new InterpolatorFactory(1);

    /**
     * 0: create the interpolator map
     * otherwise: create PathInterpolator(0.3f, 0.977f, 0.32f, 1.0f)
     */
    public final int mode;

    public InterpolatorFactory(int factoryMode) {
        super(0);
        this.mode = factoryMode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                HashMap map = new HashMap<>();
                // androidx's lookup-table interpolators, which the minified build merged into one class.
                map.put(2, new LinearOutSlowInInterpolator());
                map.put(3, new FastOutSlowInInterpolator());
                map.put(0, new FastOutLinearInInterpolator());
                return map;
            }
            default:
                // A cubic Bezier with control points (0.3, 0.977) and (0.32, 1.0), so progress
                // rises steeply early and then levels off toward 1.
                return new PathInterpolator(0.3f, 0.977f, 0.32f, 1.0f);
        }
    }

}
