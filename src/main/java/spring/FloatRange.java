/*
 * A mutable pair that SpringModel.advance refills on each call instead of creating a new one.
 */
package spring;

/** One state of a spring: its value and velocity (units per second). */
public final class FloatRange {
    public float value;
    public float velocity;
}
