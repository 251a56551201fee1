/*
 * Maps animation progress onto an eased curve that is rescaled so that input 0 gives 0 and input 1
 * gives exactly 1. The static block derives both constants from curve(1), and getInterpolation
 * applies them to every later call.
 */
package app.overscroll;

import android.view.animation.Interpolator;

import app.support.StringUtils;

public final class ReboundInterpolator implements Interpolator {
    public static final float offset;
    public static final float scale;

    static {
        // scale and offset are chosen so that scale·curve(1) + offset equals 1, which pins the end
        // of the animation to 1.
        float base = 1.0f;
        float curve = 1.0f / curve(1.0f);
        scale = curve;
        offset = base - (curve * curve(1.0f));
    }

    public static float curve(float input) {
        float result;
        float scaled = 8.0f * input;
        // Below scaled 1 (input under 0.125), the curve is x − (1 − e^−x). At input 0 this is 0 −
        // 0 = 0, so getInterpolation(0) returns 0 without adding offset.
        if (scaled < 1.0f) {
            result = scaled - (1.0f - ((float) Math.exp(-scaled)));
        } else {
            result = StringUtils.blend(1.0f, (float) Math.exp(1.0f - scaled), 0.63212055f, 0.36787945f);
        }
        return result;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        float result = scale * curve(input);
        if (result > 0.0f) {
            result += offset;
        }
        return result;
    }
}
