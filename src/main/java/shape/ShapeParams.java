/*
 * Mutable holder with public fields: corners starts null and mode starts at 0 until a caller sets
 * them.
 */
package shape;

/**
 * The shape a view's blur background takes: its corner radius, and mode 0 when the outline keeps
 * the view's padding, -1 when it does not.
 */
public final class ShapeParams {
    public CornerRadius corners;
    public int mode;
}
