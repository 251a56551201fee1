/*
 * Turns an animation fraction into the position of a damped spring, so an animation follows spring
 * motion instead of a fixed curve. On the first call, and whenever the direction of the fraction
 * flips, the spring is reset: it starts at one end value, it aims at the other, and its settle
 * time is estimated once. Each later call advances the spring by the change in fraction times that
 * estimated duration. The position, velocity and last fraction carry over between calls, so
 * results depend on the order in which fractions arrive. A fraction at or beyond 0 or 1 returns
 * the exact end value and forces a reset on the next call.
 */
package app.animation2;

import spring.SpringModel;
import spring.FloatRange;

import springkit.internal.util.log.SpringLog;

import android.view.animation.Interpolator;

public final class SpringInterpolator implements Interpolator {
    /**
     * Lower bound applied to the spring position after every advance.
     */
    public final float minValue;
    public boolean initialized;
    public float targetValue;
    /**
     * Current spring position and velocity; each advance replaces it with the object the model
     * returns.
     */
    public FloatRange springState;
    public float startValue;
    public float endValue;
    public float lastFraction;
    /**
     * Settle time in milliseconds, computed only while it is 0, so a 0 result is computed again at
     * the next reset.
     */
    public float estimatedDuration;
    /**
     * Float.MAX_VALUE means no pending target; any other value makes the next advance split its
     * step in two halves.
     */
    public float savedEndValue;
    public boolean directionChanged;
    public boolean lastReverse;
    public SpringModel springModel;

    public SpringInterpolator(float damping, float stiffness) {
        minValue = -Float.MAX_VALUE;
        initialized = false;
        targetValue = Float.MAX_VALUE;
        springState = new FloatRange();
        startValue = 0.0F;
        endValue = 1.0F;
        lastFraction = 0.0F;
        estimatedDuration = 0.0F;
        savedEndValue = Float.MAX_VALUE;
        directionChanged = false;
        lastReverse = false;
        (springModel = new SpringModel()).configure(damping, stiffness);
        startValue = 0.0F;
        endValue = 1.0F;
        initialized = false;
        estimatedDuration = 0.0F;
    }

    @Override
    public final float getInterpolation(float fraction) {
        boolean reverse;
        // A fraction strictly inside (0,1) that is lower than the previous one counts as reverse,
        // e.g. 0.6 then 0.4; the ends 0 and 1 never count as reverse.
        if (!(fraction <= 0.0F) && !(fraction >= 1.0F) && fraction < this.lastFraction) {
            reverse = true;
        } else {
            reverse = false;
        }
        boolean changed;
        if (reverse != this.lastReverse) {
            changed = true;
        } else {
            changed = false;
        }
        directionChanged = changed;
        this.lastReverse = reverse;
        // Reset happens before the first step of a run and on every direction flip.
        if (!this.initialized || changed) {
            if (startValue == 0.0F && this.endValue == 0.0F) {
                throw new IllegalArgumentException("Spring start value and end value are disable.");
            }
            SpringLog.debug("SpringInterpolator",
                    "initInterpolation: mStartValue" + startValue + ", mEndValue:" + this.endValue
                    + ", mStartVelocity:0.0, mLastReverse:" + this.lastReverse + ", mDirectionChanged:" + directionChanged);
            // Moving in reverse starts the spring at endValue and aims it back at startValue.
            if (reverse) {
                this.springState.value = this.endValue;
                targetValue = startValue;
            } else {
                this.springState.value = startValue;
                targetValue = this.endValue;
            }
            if (directionChanged) {
                this.savedEndValue = targetValue;
            }
            FloatRange state = this.springState;
            state.velocity = 0.0F;
            SpringModel model = this.springModel;
            model.hasTargetPosition = true;
            model.targetPosition = targetValue;
            state.velocity = (float) model.computeVelocity(startValue, 0.0F);
            // Setting lastFraction here makes the elapsed time of the resetting call 0, so that
            // call returns the start position.
            this.lastFraction = fraction;
            if (estimatedDuration == 0.0F) {
                // settle time of the spring in milliseconds, derived from its damping ratio and frequency
                SpringModel model1 = this.springModel;
                float duration;
                if (model1 != null) {
                    float ratio = (float) model1.dampingRatio;
                    float omega = (float) model1.naturalFrequency;
                    // A model without a positive damping ratio and frequency gets no duration, and
                    // every later step then advances 0 ms.
                    if (ratio <= 0.0F || omega <= 0.0F) {
                        SpringLog.error("SpringInterpolator", "Uninitialized spring model");
                        duration = 0.0F;
                    } else if (ratio < 1.0F) {
                        // Underdamped case, e.g. ratio 0.6 and frequency 10: sqrt(1-0.36)=0.8,
                        // ln(1000/0.8)≈7.131, divided by 6 gives ≈1.188 s, so about 1188 ms.
                        duration = (float) (Math.log(1000.0F / (float) Math.sqrt(1.0F - ratio * ratio)) / (ratio * omega)) * 1000.0F;
                    } else if (ratio == 1.0F) {
                        // Critically damped case, e.g. frequency 10 gives about 923 ms.
                        duration = 9.232803F / omega * 1000.0F;
                    } else {
                        // Ratios above 1 get no estimate.
                        SpringLog.error("SpringInterpolator", "error, estimateDuration is 0");
                        duration = 0.0F;
                    }
                } else {
                    SpringLog.error("SpringInterpolator", "error, estimateDuration is 0");
                    duration = 0.0F;
                }
                estimatedDuration = duration;
            }
            this.initialized = true;
        }
        // With a 400 ms estimate, going from 0.25 to 0.5 advances the spring (long)(0.25*400)=100
        // ms.
        long elapsed = (long) (Math.abs(fraction - this.lastFraction) * estimatedDuration);
        this.lastFraction = fraction;
        SpringModel model = this.springModel;
        FloatRange state = this.springState;
        // A spring at rest snaps exactly onto its target with 0 velocity instead of being
        // advanced.
        if (model.isAtRest(state.value, state.velocity)) {
            FloatRange state1 = this.springState;
            state1.value = (float) this.springModel.targetPosition;
            state1.velocity = 0.0F;
        } else {
            float min = this.minValue;
            if (this.savedEndValue != Float.MAX_VALUE) {
                // after a direction change the step is split in two halves, the second towards the saved end value
                SpringModel model1 = this.springModel;
                FloatRange state1 = this.springState;
                double position = state1.value;
                float velocity = state1.velocity;
                long half;
                // Integer halving, e.g. 50 ms gives two 25 ms steps.
                long halfElapsed = half = elapsed / 2L;
                FloatRange mid = model1.advance(half, position, velocity);
                SpringModel model2 = this.springModel;
                model2.targetPosition = this.savedEndValue;
                // Clearing the saved target means only the first step after a flip is split.
                this.savedEndValue = Float.MAX_VALUE;
                FloatRange next = model2.advance(halfElapsed, mid.value, mid.velocity);
                this.springState = next;
                next.value = Math.min(next.value, Float.MAX_VALUE);
                FloatRange state2 = this.springState;
                state2.value = Math.max(state2.value, min);
            } else {
                SpringModel model1 = this.springModel;
                FloatRange state1 = this.springState;
                FloatRange next = model1.advance(elapsed, state1.value, state1.velocity);
                this.springState = next;
                next.value = Math.min(next.value, Float.MAX_VALUE);
                FloatRange state2 = this.springState;
                state2.value = Math.max(state2.value, min);
            }
        }
        // Inside the open interval the live spring position is returned, which may overshoot the
        // end values.
        if (!(fraction <= 0.0F) && !(fraction >= 1.0F)) {
            SpringLog.debug("SpringInterpolator", "fraction: " + fraction + ", actual value =" + this.springState.value);
            return this.springState.value;
        }
        // Clearing this makes the next call reset the spring, so a restarted or reversed animation
        // starts fresh.
        this.initialized = false;
        // Here the fraction is at or outside 0..1: 0 or below yields startValue and 1 or above
        // yields endValue.
        float endpoint;
        if (reverse) {
            if (fraction >= 1.0F) {
                endpoint = this.endValue;
            } else {
                endpoint = startValue;
            }
        } else if (fraction <= 0.0F) {
            endpoint = startValue;
        } else {
            endpoint = this.endValue;
        }
        SpringLog.debug("SpringInterpolator", "fraction: " + fraction + ", Endpoints actual value =" + endpoint);
        return endpoint;
    }
}
