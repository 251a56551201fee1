/*
 * Resets the path with the product of thickness and angle, then draws a line along the x axis.
 * sin(90°) is 1 and sin(0°) is 0, so the end point is (thickness × angle, 0); for angle 2 and
 * thickness 5 that is reset(10, 180, 90) and then lineTo(10, 0).
 */
package app.util.misc;

public final class ArcMotionPath extends CornerPath {
    @Override
    public final void transform(PathBuilder path, float angle, float thickness) {
        path.reset(thickness * angle, 180.0f, 90.0f);
        double nn = (double) thickness * Math.sin(Math.toRadians(90.0f));
        double nn5 = (double) angle * nn;
        double nn2 = (double) thickness * Math.sin(Math.toRadians(0.0f));
        double nn6 = (double) angle * nn2;
        path.lineTo((float) nn5, (float) nn6);
    }
}
