/*
 * Holds a spring's settings and steps the spring by handing them to a new SpringSolver on each
 * computeState call. finalPosition must be set before any step. initialized records whether the
 * spring has been stepped since it was last configured.
 */
package spring.animation;

import app.animation.spring.SpringSolver;

/**
 * The spring a SpringAnimation runs on (SpringForce's role): its rest position, damping ratio and
 * natural frequency, and the thresholds under which it counts as at rest (the velocity threshold
 * is 62.5 times the value threshold).
 */
public final class SpringSettings {
    /**
     * Double.MAX_VALUE marks the rest position as unset, and computeState refuses to run while it
     * stays so.
     */
    public double finalPosition = Double.MAX_VALUE;
    public double dampingRatio = 0.5d;
    public double naturalFrequency = Math.sqrt(1500.0d);
    public float valueThreshold = 0.01f;
    public boolean initialized;

    /** A stiffness of 0 or less keeps the current frequency. */
    public final void configure(double ratio, double stiffness) {
        this.dampingRatio = ratio;
        if (stiffness > 0.0d) {
            // The frequency is the square root of stiffness: 400 gives 20, and the default 1500
            // gives about 38.73.
            this.naturalFrequency = Math.sqrt(stiffness);
        }
        // Any reconfiguring clears initialized until the next computeState.
        this.initialized = false;
    }

    /** The position and velocity after elapsedMillis (SpringSolver's closed form). */
    public final FloatRange computeState(long elapsedMillis, float position, float velocity) {
        if (this.finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
        }
        this.initialized = true;
        // A new solver on every call means no solver state carries over between frames; the
        // position is narrowed to float for it.
        SpringSolver solver = new SpringSolver((float) this.finalPosition);
        solver.naturalFrequency = this.naturalFrequency;
        solver.dampingRatio = this.dampingRatio;
        return solver.updateState(elapsedMillis, position, velocity);
    }

    public final boolean isAtEquilibrium(float value, float velocity) {
        // With the default threshold of 0.01, the speed must fall below 0.625 and the offset from
        // finalPosition below 0.01.
        return Math.abs(velocity) < this.valueThreshold * 62.5f && Math.abs(value - this.finalPosition) < this.valueThreshold;
    }
}
