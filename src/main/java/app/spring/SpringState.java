/*
 * Mutable position and velocity; Spring keeps three of these for stepping and blending.
 */
package app.spring;

public final class SpringState {
    public double position;
    public double velocity;
}
