/*
 * Holds a fixed group of corner sizes together with the ShapeAppearance passed in beside them.
 * Every field is final and set once in the constructor, so an instance never changes after it is
 * built. The class is abstract, so only subclasses can call this constructor.
 */
package app.shape;

import app.appearance.CornerSize;
import app.appearance.ShapeAppearance;

public abstract class EdgeCornerSet {
    public final CornerSize bottomEdge;
    public final CornerSize bottomLeft;
    public final CornerSize bottomRight;
    public final CornerSize cornerSize;
    public final CornerSize leftCorner;
    public final CornerSize leftEdge;
    /**
     * The ShapeAppearance given as the first constructor argument, kept as the same reference.
     */
    public final ShapeAppearance origin;
    public final CornerSize rightCorner;
    public final CornerSize rightEdge;
    public final CornerSize topEdge;
    public final CornerSize topLeft;
    public final CornerSize topRight;

    // The second argument is accepted but not stored.
    public EdgeCornerSet(
            ShapeAppearance shapeAppearance,
            CornerSize unusedSize,
            CornerSize topEdge,
            CornerSize leftEdge,
            CornerSize rightEdge,
            CornerSize bottomEdge,
            CornerSize topLeft,
            CornerSize topRight,
            CornerSize bottomLeft,
            CornerSize bottomRight,
            CornerSize leftCorner,
            CornerSize rightCorner,
            CornerSize cornerSize
    )
    {
        // Each argument is stored as given, with no null checks, so a null argument simply leaves
        // its field null.
        this.origin = shapeAppearance;
        this.topEdge = topEdge;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.bottomEdge = bottomEdge;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.leftCorner = leftCorner;
        this.rightCorner = rightCorner;
        this.cornerSize = cornerSize;
    }
}
