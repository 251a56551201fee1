/*
 * Static float arithmetic with no state; interpolate only forwards to blend, so both give the same
 * result.
 */
package app.support;

/** Small float helpers the minified build merged under this name. */
public final class StringUtils {
    private StringUtils() {
    }

    /** base + (a - b) * scale: moves from base by the scaled difference of a and b. */
    public static float blend(float a, float b, float scale, float base) {
        // For example, a = 10, b = 4, scale = 0.5 and base = 1 give 1 + 6 × 0.5 = 4.
        return base + (a - b) * scale;
    }

    /** The same blend under the name the shader code calls. */
    public static float interpolate(float a, float b, float scale, float base) {
        return blend(a, b, scale, base);
    }
}
