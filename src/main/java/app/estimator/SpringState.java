/*
 * Plain mutable holder for start and end positions, initial velocity and two thresholds.
 */
package app.estimator;

public final class SpringState {
    public float startPosition;
    public float endPosition;
    public float initialVelocity;
    public float valueThreshold;
    public float velocityThreshold;
}
