/*
 * Clamps, in place, the first four values of every seven-float record to 0..1 and leaves the other
 * three values untouched.
 */
package app.express2;

/**
 * Post-processing of a rear-facing frame's detection results, in place: each result is seven
 * floats whose first four are the box's edges as fractions of the frame; an edge the detector put
 * outside the frame is brought back to 0..1.
 */
public final class DownloadProgressCallback {
    private static final int RESULT_SIZE = 7;

    private DownloadProgressCallback() {
    }

    public static void process(float[] detections) {
        if (detections == null) {
            return;
        }
        // Only whole records are visited. With 16 floats, records start at 0 and 7, and the last
        // two floats stay as they are; a null array returns at once.
        for (int start = 0; start + RESULT_SIZE <= detections.length; start += RESULT_SIZE) {
            for (int i = start; i < start + 4; i++) {
                detections[i] = Math.max(0.0f, Math.min(1.0f, detections[i]));
            }
        }
    }
}
