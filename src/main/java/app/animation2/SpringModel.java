package app.animation2;

import app.animation.spring.SpringSolver;
import spring.animation.FloatRange;

/**
 * The damped spring behind SpringInterpolator, set by a response (seconds for one undamped
 * period) and a bounce (0 is critically damped, up to 1 ever less damped, below 0 overdamped).
 * Positions move toward targetPosition; the spring rests when both the distance and the velocity
 * are below their thresholds (the velocity threshold is 62.5 times the value threshold).
 */
public final class SpringModel {
    public double naturalFrequency;
    public double dampingRatio;
    public boolean hasTargetPosition;
    public double targetPosition;
    public double valueThreshold = 0.001d;
    public double velocityThreshold = 0.001d * 62.5d;

    public void setParams(float response, float bounce) {
        naturalFrequency = response > 0.0f ? 2.0d * Math.PI / response : 0.0d;
        dampingRatio = bounce >= 0.0f ? 1.0d - bounce : 1.0d / (1.0d + bounce);
    }

    /** The velocity the spring starts with at position: none when it already rests there. */
    public double computeVelocity(float position, float velocity) {
        return isAtRest(position, velocity) ? 0.0d : velocity;
    }

    public boolean isAtRest(float value, float velocity) {
        return Math.abs(velocity) < velocityThreshold && Math.abs(value - targetPosition) < valueThreshold;
    }

    /** Position and velocity after elapsedMillis from the given position and velocity. */
    public FloatRange advance(long elapsedMillis, double position, float velocity) {
        SpringSolver solver = new SpringSolver((float) targetPosition);
        solver.naturalFrequency = naturalFrequency;
        solver.dampingRatio = dampingRatio;
        return solver.updateState(elapsedMillis, position, velocity);
    }
}
