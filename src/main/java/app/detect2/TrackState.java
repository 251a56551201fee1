/*
 * Holds the latest track timestamp and points; points start as a single 0 until convertTrack
 * replaces them.
 */
package app.detect2;

public final class TrackState {
    public long timestamp;
    public float[] points;

    public TrackState() {
        float[] initialPoints = new float[1];
        initialPoints[0] = 0.0f;
        this.points = initialPoints;
    }
}
