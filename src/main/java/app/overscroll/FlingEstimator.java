/*
 * A plain mutable holder whose fields all start at 0. Nothing here checks or derives them.
 */
package app.overscroll;

/**
 * State of a fling's estimate: the speed it starts with and its direction, the friction that slows
 * it, the speed at which it counts as stopped, and the time it is estimated to take.
 */
public final class FlingEstimator {
    public float threshold;
    public float startVelocity;
    public float friction;
    public float direction;
    public float estimatedTime;
}
