/*
 * Computes a damped spring's closed-form position and velocity after a time step, measured against
 * finalPosition. The first updateState call derives the roots or the damped frequency from
 * naturalFrequency and dampingRatio. Each call then picks the overdamped, critical or underdamped
 * formula and writes into one shared FloatRange.
 */
package app.animation.spring;

import spring.animation.FloatRange;

public final class SpringSolver {
    public double naturalFrequency;
    public double dampingRatio;
    public double dampedFrequency;
    public double overdampedRoot1;
    public double overdampedRoot2;
    public double finalPosition;
    public double coefficientA;
    public double coefficientB;
    public boolean isInitialized;
    /** Under both, a step counts as settled at finalPosition (AnimationFrameCallback's check). */
    public double velocityThreshold = 0.01d * 62.5d;
    public double positionThreshold = 0.01d;
    public final FloatRange result;

    /**
     * Defaults give a natural frequency of sqrt(1500), about 38.73 rad/s, and a damping ratio of
     * 0.5, so the underdamped branch runs unless dampingRatio is changed first.
     */
    public SpringSolver(float finalPosition) {
        this.naturalFrequency = Math.sqrt(1500.0D);
        this.dampingRatio = 0.5D;
        this.isInitialized = false;
        this.result = new FloatRange();
        this.finalPosition = finalPosition;
    }

    /**
     * Caching happens once: changing naturalFrequency or dampingRatio after the first call keeps
     * the old roots or damped frequency while isInitialized stays true. The same result instance
     * comes back every call, so callers must read it before calling again.
     */
    public final FloatRange updateState(long elapsedMillis, double lastPosition, double lastVelocity) {
        if (!this.isInitialized) {
            // Double.MAX_VALUE marks a target that was never set.
            if (this.finalPosition == Double.MAX_VALUE) {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            }

            if (this.dampingRatio > 1.0D) {
                // Roots are -ζω ± ω√(ζ²-1); with ζ = 2 and ω = 10 they are about -2.68 and -37.32,
                // both negative, so both terms decay.
                this.overdampedRoot1 = Math.sqrt(this.dampingRatio * this.dampingRatio - 1.0D) * this.naturalFrequency + -this.dampingRatio * this.naturalFrequency;
                this.overdampedRoot2 = -this.dampingRatio * this.naturalFrequency - Math.sqrt(this.dampingRatio * this.dampingRatio - 1.0D) * this.naturalFrequency;
            } else if (this.dampingRatio >= 0.0D && this.dampingRatio < 1.0D) {
                // With the defaults, √(1-0.25)·38.73 gives a damped frequency of about 33.54
                // rad/s.
                this.dampedFrequency = Math.sqrt(1.0D - this.dampingRatio * this.dampingRatio) * this.naturalFrequency;
            }

            this.isInitialized = true;
        }

        // Milliseconds become seconds because the frequencies are per second; a 16 ms step is
        // 0.016.
        double seconds = elapsedMillis / 1000.0D;
        double displacement = lastPosition - this.finalPosition;
        double newDisplacement;
        double newVelocity;
        if (this.dampingRatio > 1.0D) {
            // Overdamped
            double rootMinus = this.overdampedRoot2;
            double rootPlus = this.overdampedRoot1;
            // The two coefficients sum to the starting displacement, so at zero elapsed time the
            // position equals lastPosition.
            double coeffMinus = displacement - (rootMinus * displacement - lastVelocity) / (rootMinus - rootPlus);
            double coeffPlus = (displacement * rootMinus - lastVelocity) / (rootMinus - rootPlus);
            double minusTerm = Math.pow(Math.E, rootMinus * seconds) * coeffMinus;
            newDisplacement = Math.pow(Math.E, rootPlus * seconds) * coeffPlus + minusTerm;
            double minusVelocityTerm = Math.pow(Math.E, rootMinus * seconds) * (coeffMinus * rootMinus);
            newVelocity = Math.pow(Math.E, rootPlus * seconds) * (coeffPlus * rootPlus) + minusVelocityTerm;
        } else if (this.dampingRatio == 1.0D) {
            // Critically damped
            double frequency = this.naturalFrequency;
            // The solution is (x0 + (ωx0 + v0)t)·e^(-ωt); velocity differentiates it as
            // coeffB·e^(-ωt) minus ω times the position term.
            double coeffB = frequency * displacement + lastVelocity;
            double coeffA = coeffB * seconds + displacement;
            newDisplacement = Math.pow(Math.E, -frequency * seconds) * coeffA;
            double decayed = Math.pow(Math.E, -frequency * seconds) * coeffA;
            newVelocity = Math.pow(Math.E, -frequency * seconds) * coeffB + decayed * -frequency;
        } else {
            // Underdamped
            double inverseFrequency = 1.0D / this.dampedFrequency;
            double sinCoeff = (this.dampingRatio * this.naturalFrequency * displacement + lastVelocity) * inverseFrequency;
            // With the defaults the envelope decays at ζω ≈ 19.36 per second, so a 16 ms step
            // multiplies it by about 0.73.
            double decay = Math.pow(Math.E, -this.dampingRatio * this.naturalFrequency * seconds);
            double cosTerm = Math.cos(this.dampedFrequency * seconds) * displacement;
            newDisplacement = (Math.sin(this.dampedFrequency * seconds) * sinCoeff + cosTerm) * decay;
            double decayAgain = Math.pow(Math.E, -this.dampingRatio * this.naturalFrequency * seconds);
            double sinTerm = Math.sin(this.dampedFrequency * seconds) * (-this.dampedFrequency * displacement);
            newVelocity = (Math.cos(this.dampedFrequency * seconds) * (sinCoeff * this.dampedFrequency) + sinTerm) * decayAgain + -this.naturalFrequency * newDisplacement * this.dampingRatio;
        }

        // Adding finalPosition turns the displacement back into an absolute position; both values
        // are narrowed to float.
        this.result.position = (float) (newDisplacement + this.finalPosition);
        this.result.velocity = (float) newVelocity;
        return this.result;
    }
}
