/*
 * Solves a damped spring in closed form. advance turns the position into an offset from the
 * target, picks the overdamped, critically damped or underdamped formula by damping ratio, and
 * evaluates offset and velocity at the elapsed time. configure sets the ratio and frequency read
 * by advance, and isAtRest compares a state against the thresholds. advance writes into one shared
 * FloatRange, so callers must copy its fields before calling again.
 */
package spring;

/**
 * A damped spring toward targetPosition (SpringInterpolator's model): its damping ratio and
 * natural frequency, and the thresholds under which it counts as at rest (the velocity threshold
 * is 62.5 times the value threshold). advance steps it in closed form, as SpringForce does.
 */
public final class SpringModel {
    public double dampingRatio = 0.5d;
    /**
     * The frequency is the square root of stiffness, so the default is about 38.73 radians per
     * second.
     */
    public double naturalFrequency = Math.sqrt(1500.0d);
    public double targetPosition;
    public boolean hasTargetPosition;
    public double valueThreshold = 0.01d;
    /**
     * Works out to 0.625 units per second.
     */
    public double velocityThreshold = 0.01d * 62.5d;
    private final FloatRange state = new FloatRange();

    /** A stiffness of 0 or less keeps the default frequency (stiffness 1500). */
    public final void configure(float damping, float stiffness) {
        this.dampingRatio = damping;
        // Stiffness 400 gives frequency 20. A negative stiffness would give a NaN square root, so
        // values of 0 or less leave the frequency as it was.
        if (stiffness > 0.0f) {
            this.naturalFrequency = Math.sqrt(stiffness);
        }
    }

    /** The velocity the spring starts with from a position; the given one is kept as it is. */
    public final double computeVelocity(float position, float velocity) {
        return velocity;
    }

    public final boolean isAtRest(float value, float velocity) {
        // Both conditions must hold: a value only 0.005 from the target still counts as moving
        // while its speed is 0.7.
        return Math.abs(velocity) < this.velocityThreshold && Math.abs(value - this.targetPosition) < this.valueThreshold;
    }

    /**
     * The state after elapsedMillis from the given position and velocity. The same object is
     * returned on every call.
     */
    public final FloatRange advance(long elapsedMillis, double position, float velocity) {
        // Milliseconds become seconds, so 16 ms is 0.016 s.
        double t = elapsedMillis / 1000.0d;
        // The equation is solved for the offset so that rest sits at zero; the target is added
        // back when the state is stored.
        double x = position - this.targetPosition;
        double zeta = this.dampingRatio;
        double omega = this.naturalFrequency;
        double newX;
        double newV;
        // Above ratio 1 both rates are real and negative, so the offset is a sum of two decaying
        // exponentials with no oscillation. coeffA plus coeffB equals x, so the offset at t = 0
        // matches the input.
        if (zeta > 1.0d) {
            double root = Math.sqrt(zeta * zeta - 1.0d) * omega;
            double gammaPlus = -zeta * omega + root;
            double gammaMinus = -zeta * omega - root;
            double coeffA = x - (gammaMinus * x - velocity) / (gammaMinus - gammaPlus);
            double coeffB = (gammaMinus * x - velocity) / (gammaMinus - gammaPlus);
            newX = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            newV = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (zeta == 1.0d) {
            // coeffB is chosen so that the velocity at t = 0 works out to -omega * x + coeffB,
            // which is the given velocity.
            double coeffB = velocity + omega * x;
            newX = (x + coeffB * t) * Math.exp(-omega * t);
            newV = (x + coeffB * t) * Math.exp(-omega * t) * -omega + coeffB * Math.exp(-omega * t);
        } else {
            // Ratios below 1 oscillate at the damped frequency; the defaults give 38.73 *
            // sqrt(0.75), about 33.54.
            double dampedFrequency = omega * Math.sqrt(1.0d - zeta * zeta);
            // sinCoeff makes the starting velocity match. With position 1, target 0, velocity 0
            // and the defaults, sinCoeff is 19.37 / 33.54, about 0.577. At t = 0 the offset is 1
            // and the velocity is -19.37 + 19.37 = 0.
            double sinCoeff = (zeta * omega * x + velocity) / dampedFrequency;
            double decay = Math.exp(-zeta * omega * t);
            newX = decay * (x * Math.cos(dampedFrequency * t) + sinCoeff * Math.sin(dampedFrequency * t));
            // The velocity is the time derivative of the offset: the decay's derivative times the
            // offset, plus the decay times the derivative of the oscillating part.
            newV = newX * -omega * zeta + decay * (-dampedFrequency * x * Math.sin(dampedFrequency * t)
                    + dampedFrequency * sinCoeff * Math.cos(dampedFrequency * t));
        }
        // Both numbers are narrowed to float, and the target is added back to turn the offset into
        // a position.
        this.state.value = (float) (newX + this.targetPosition);
        this.state.velocity = (float) newV;
        return this.state;
    }
}
