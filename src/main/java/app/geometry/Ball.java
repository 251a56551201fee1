/*
 * Precomputes the ball's animation keys once, in the constructor, from the duration, start colour
 * and CornerLayout path, then seeds the live fields with the first key.
 */
package app.geometry;

/**
 * One ball of the ball shaders. BallShaderManager.updateBalls reads its key frames, 500 ms apart:
 * positions ((x, y) pairs over a 40 s turn of its layout) and colorKeys (palette indices over
 * colorPeriod, duration tenths of a second, once round the six-colour palette from colorStart),
 * and writes its current x, y, radius and colorIndex. phaseOffset shifts its 5 s radius pulse.
 */
public final class Ball {
    private static final int FRAME_MS = 500;
    private static final int PATH_MS = 40000;
    private static final int PALETTE_SIZE = 6;

    public final long colorPeriod;
    public final int colorKeyCount;
    public final float[] colorKeys;
    public final long phaseOffset;
    public final float baseRadius;
    public final int positionCount;
    public final float[] positions;
    public float colorIndex;
    public float radius;
    public float x;
    public float y;

    public Ball(float duration, int colorStart, CornerLayout layout, boolean alternate) {
        // duration is scaled by 100 to milliseconds and floored at one frame. For example,
        // duration 12 gives 1200 ms and duration 3 gives 500 ms.
        colorPeriod = Math.max(FRAME_MS, (long) (duration * 100));
        // There is one key per 500 ms plus an end key, so 1200 ms gives 2 + 1 = 3 keys. The floor
        // above guarantees at least two keys, so the division below never divides by zero.
        colorKeyCount = (int) (colorPeriod / FRAME_MS) + 1;
        colorKeys = new float[colorKeyCount];
        for (int i = 0; i < colorKeyCount; i++) {
            // The steps spread six palette places evenly. With 3 keys and colorStart 2, the keys
            // are 2, 5 and 8, or 2, -1 and -4 when alternate is set.
            float step = PALETTE_SIZE * (float) i / (colorKeyCount - 1);
            colorKeys[i] = colorStart + (alternate ? -step : step);
        }
        // 80 frames give 81 points, 162 floats in all, and the last point falls back on the start
        // of the turn.
        int frames = PATH_MS / FRAME_MS;
        positions = new float[(frames + 1) * 2];
        for (int i = 0; i <= frames; i++) {
            float[] point = layout.pointAt((float) i / frames, alternate);
            positions[i * 2] = point[0];
            positions[i * 2 + 1] = point[1];
        }
        positionCount = positions.length;
        // The phase is scaled to the 5 s pulse; phase 0.25 gives a 1250 ms shift.
        phaseOffset = (long) (layout.phase * 5000);
        baseRadius = layout.radius;
        radius = baseRadius;
        colorIndex = colorKeys[0];
        x = positions[0];
        y = positions[1];
    }
}
