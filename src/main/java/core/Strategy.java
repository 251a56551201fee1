/*
 * Holds in-place geometry fixes for flat float arrays of face boxes.
 */
package core;

/**
 * Face-box helpers of the tracking strategy: boxes come as groups of 7 floats (left, top, right,
 * bottom in 0..1, then score, track id and class).
 */
public final class Strategy {

    private Strategy() {
    }

    /**
     * Mirrors each box horizontally in place (front camera frames are mirrored): left becomes
     * 1 - right and right becomes 1 - left.
     */
    public static void normalizeFaces(float[] faces) {
        // Steps by whole boxes and leaves a trailing group of fewer than 7 floats alone; e.g. left
        // 0.2 and right 0.5 become left 0.5 and right 0.8.
        for (int i = 0; i + 6 < faces.length; i += 7) {
            float left = faces[i];
            float right = faces[i + 2];
            faces[i] = 1.0f - right;
            faces[i + 2] = 1.0f - left;
        }
    }
}
