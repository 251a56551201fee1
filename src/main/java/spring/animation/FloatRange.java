/*
 * Position and velocity pair produced by one spring step computation.
 */
package spring.animation;

public final class FloatRange {
    public float position;
    public float velocity;
}
