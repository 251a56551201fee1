/*
 * Maps a fraction of a turn to a point on a rotated ellipse; Ball samples it 81 times per turn.
 */
package app.geometry;

/**
 * Where one ball of the ball shaders moves: an ellipse of half the area's width and height around
 * (centerX, centerY), turned by angle (radians), started at phase (0..1 of a turn); radius is the
 * ball's base radius.
 */
public final class CornerLayout {
    public final float centerX;
    public final float centerY;
    public final float radius;
    public final float areaWidth;
    public final float areaHeight;
    public final double angle;
    public final float phase;

    public CornerLayout(float centerX, float centerY, float radius, float areaWidth, float areaHeight,
            double angle, float phase) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.angle = angle;
        this.phase = phase;
    }

    /** The (x, y) point at fraction t (0..1) of one turn; reverse runs the other way round. */
    public float[] pointAt(float t, boolean reverse) {
        // phase and t are both measured in turns, and reverse subtracts t, so t 0.25 lands a
        // quarter turn back instead of forward.
        double turn = 2.0 * Math.PI * (phase + (reverse ? -t : t));
        // The semi-axes are a quarter of the area, so areaWidth 400 gives x offsets from -100 to
        // 100 before rotation.
        double ex = areaWidth * 0.25 * Math.cos(turn);
        double ey = areaHeight * 0.25 * Math.sin(turn);
        // The offset is rotated about the centre by the standard 2-D rotation. angle 0 leaves it
        // unchanged, so with phase 0 and t 0 the point is (centerX + areaWidth / 4, centerY).
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new float[]{(float) (centerX + ex * cos - ey * sin), (float) (centerY + ex * sin + ey * cos)};
    }
}
