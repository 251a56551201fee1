/*
 * A value holder with two final floats set once in the constructor; it has no equals or hashCode,
 * so two filters with equal factors are still distinct objects.
 */
package ball.shader;

/**
 * Immutable pair of brightness and saturation factors; 1.0 for both is used as the neutral filter.
 */
public final class BallColorFilter {
    public final float brightness;
    public final float saturation;

    public BallColorFilter(float brightness, float saturation) {
        this.brightness = brightness;
        this.saturation = saturation;
    }

    @Override
    public final String toString() {
        return "ColorFilter{brightness=" + this.brightness + ", saturation=" + this.saturation + "}";
    }

}
