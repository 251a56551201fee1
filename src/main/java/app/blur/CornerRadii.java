/*
 * Four immutable corner radii. The only constructor gives all four the same value.
 */
package app.blur;

public final class CornerRadii {
        public final float topLeft;
    public final float topRight;
    public final float bottomRight;
    public final float bottomLeft;

    public CornerRadii(float uniform) {
        this.topLeft = uniform;
        this.topRight = uniform;
        this.bottomRight = uniform;
        this.bottomLeft = uniform;
    }
}
