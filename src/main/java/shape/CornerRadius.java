/*
 * Immutable holder of a single float radius, fixed at construction, with no check on its range.
 */
package shape;

/** One radius for all four corners of a blur shape. */
public final class CornerRadius {
    public final float radius;

    public CornerRadius(float radius) {
        this.radius = radius;
    }
}
