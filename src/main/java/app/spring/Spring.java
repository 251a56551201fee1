/*
 * Simulates a damped spring that moves a position toward endValue. advance integrates tension and
 * friction in fixed one-millisecond steps and caps each call's time at maxDeltaTimeSec. It blends
 * toward the last step for leftover time, settles the spring once it is slow and close enough, and
 * then calls the listeners. currentState is the visible result; snapshotState keeps the state
 * before the last whole step, and tempState the trial state between steps. setCurrentPosition
 * jumps the spring and may reset the cap from the display refresh rate.
 */
package app.spring;

import android.content.Context;

import util.Logger;

import com.torviria.core.utils.MiscUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Spring {
    public static int instanceCount;
    /**
     * Static, so a cap set through any spring's setCurrentPosition applies to every spring; 0.064
     * s is the 60 Hz value.
     */
    public static double maxDeltaTimeSec = 0.064d;
    public double endValue;
    public WeakReference contextRef = null;
    public final SpringState currentState = new SpringState();
    public final SpringState snapshotState = new SpringState();
    public final SpringState tempState = new SpringState();
    /**
     * Whether the previous advance ended at rest; together with isAtRest it lets advance skip a
     * spring that is idle.
     */
    public boolean wasAtRest = true;
    /**
     * When true and tension is positive, settling snaps the position onto endValue; otherwise
     * endValue moves to where the spring stopped.
     */
    public boolean overshootClamping = true;
    /**
     * A set, so each listener is held once, and copy-on-write, so listeners may be added or
     * removed while advance iterates.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * Time not yet integrated; any part shorter than one step carries over to the next advance
     * call.
     */
    public double timeAccumulator = 0.0d;
    public SpringConfig springConfig;
    public double restSpeedThreshold = 0.005d;
    public double restDistanceThreshold = 0.005d;

    public Spring() {
        instanceCount++;
        setSpringConfig(SpringConfig.defaultConfig);
    }

    public final void setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        // Stored as given, so later changes to the config's friction reach this spring.
        this.springConfig = springConfig;
    }

    public final void advance(double deltaTime) {
        boolean isAtRest = isAtRest();
        if (isAtRest && this.wasAtRest) {
            return;
        }
        // A long frame counts only up to the cap: a 0.1 s gap at the default cap adds 0.064 s.
        double min = Math.min(deltaTime, maxDeltaTimeSec);
        this.timeAccumulator += min;
        SpringConfig springConfig = this.springConfig;
        double tension = springConfig.tension;
        double friction = springConfig.friction;
        SpringState springState = this.currentState;
        double position = springState.position;
        double velocity = springState.velocity;
        SpringState springState2 = this.tempState;
        double tempPosition = springState2.position;
        double tempVelocity = springState2.velocity;
        double remaining;
        SpringState springState3;
        // Integrates in fixed 1 ms steps (fourth-order Runge-Kutta).
        while (true) {
            remaining = this.timeAccumulator;
            springState3 = this.snapshotState;
            if (!(remaining >= 0.001d)) {
                break;
            }
            this.timeAccumulator = remaining - 0.001d;
            // Before the last whole step of this call, the state is saved so the leftover time can
            // blend between it and the final step.
            if (this.timeAccumulator < 0.001d) {
                springState3.position = position;
                springState3.velocity = velocity;
            }
            double target = this.endValue;
            double aAcceleration = ((target - tempPosition) * tension) - (friction * velocity);
            double bVelocity = aAcceleration * 0.001d * 0.5d + velocity;
            double bAcceleration = ((target - (velocity * 0.001d * 0.5d + position)) * tension) - (friction * bVelocity);
            double cVelocity = bAcceleration * 0.001d * 0.5d + velocity;
            double cAcceleration = ((target - (bVelocity * 0.001d * 0.5d + position)) * tension) - (friction * cVelocity);
            tempPosition = cVelocity * 0.001d + position;
            tempVelocity = cAcceleration * 0.001d + velocity;
            position = ((bVelocity + cVelocity) * 2.0d + velocity + tempVelocity) * 0.16666666666666666d * 0.001d + position;
            velocity += ((bAcceleration + cAcceleration) * 2.0d + aAcceleration + ((target - tempPosition) * tension - friction * tempVelocity)) * 0.16666666666666666d * 0.001d;
        }
        springState2.position = tempPosition;
        springState2.velocity = tempVelocity;
        springState.position = position;
        springState.velocity = velocity;
        // Example: 0.0025 s accumulated runs two steps and leaves about 0.0005 s, so alpha is 0.5
        // and the shown state sits halfway between the saved state and the final step.
        if (remaining > 0.0d) {
            // Blend the previous and current step for the leftover time.
            double alpha = remaining / 0.001d;
            double previousPosition = springState3.position;
            double oneMinusAlpha = 1.0d - alpha;
            springState.position = previousPosition * oneMinusAlpha + position * alpha;
            springState.velocity = springState3.velocity * oneMinusAlpha + velocity * alpha;
        }
        // Checked on the blended state; reaching rest zeroes the velocity and marks this call as
        // ending at rest.
        if (isAtRest()) {
            if (this.overshootClamping && tension > 0.0d) {
                springState.position = this.endValue;
            } else {
                this.endValue = springState.position;
            }
            setVelocity(0.0d);
            isAtRest = true;
        }
        boolean wasAtRest = this.wasAtRest;
        int activated = 0;
        if (wasAtRest) {
            this.wasAtRest = false;
            activated = 1;
        }
        if (isAtRest) {
            this.wasAtRest = true;
        }
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            SpringListener springListener = (SpringListener) it.next();
            if (activated != 0) {
                springListener.getClass();
            }
            springListener.onSpringUpdate(this);
        }
    }

    public final void setEndValue(double d) {
        // Changing only the target does not clear wasAtRest, but a target away from the position
        // makes isAtRest false, so the next advance moves the spring.
        if (this.endValue == d && isAtRest()) {
            return;
        }
        double startValue = this.currentState.position;
        this.endValue = d;
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SpringListener) it.next()).getClass();
        }
    }

    public final void setVelocity(double d) {
        SpringState springState = this.currentState;
        if (d == springState.velocity) {
            return;
        }
        springState.velocity = d;
    }

    public final boolean isAtRest() {
        Logger.debug("ReboundSpring", "SpeedThreshold =" + (Math.abs(this.currentState.velocity) <= this.restSpeedThreshold) + " , DistanceThreshold =" + (Math.abs(this.endValue - this.currentState.position) <= this.restDistanceThreshold));
        Logger.debug("ReboundSpring", "mCurrentState.velocity =" + Math.abs(this.currentState.velocity) + " , mCurrentDistance =" + Math.abs(this.endValue - this.currentState.position));
        // Speed and distance must both be within their thresholds, 0.005 by default; with zero
        // tension the distance is ignored. Example: speed 0.003 with distance 0.01 is not at rest.
        return Math.abs(this.currentState.velocity) <= this.restSpeedThreshold && (Math.abs(this.endValue - this.currentState.position) <= this.restDistanceThreshold || this.springConfig.tension == 0.0d);
    }

    public final void setCurrentPosition(double d) {
        this.currentState.position = d;
        // Clears velocity and makes the new position the target, so the spring starts at rest in
        // its new place.
        snapToPosition();
        Logger.debug("ReboundSpring", "setMaxDeltaTimeSec");
        WeakReference contextRef = this.contextRef;
        // Without a context, or once the context is collected, the step cap stays as it was.
        if (contextRef == null) {
            Logger.debug("ReboundSpring", "null == mContextWeakReference");
            return;
        }
        Context context = (Context) contextRef.get();
        if (context == null) {
            Logger.debug("ReboundSpring", "null == context");
            return;
        }
        // The step cap follows the display refresh rate.
        int refreshRate = MiscUtils.getRefreshRate(context);
        // 30, 60, 72, 90, 120 and 144 Hz map to 0.125, 0.064, 0.052, 0.041, 0.032 and 0.026 s; any
        // other rate keeps the current cap.
        if (refreshRate != 30) {
            if (refreshRate != 60) {
                if (refreshRate != 72) {
                    if (refreshRate != 90) {
                        if (refreshRate != 120) {
                            if (refreshRate == 144) {
                                maxDeltaTimeSec = 0.026d;
                            }
                        } else {
                            maxDeltaTimeSec = 0.032d;
                        }
                    } else {
                        maxDeltaTimeSec = 0.041d;
                    }
                } else {
                    maxDeltaTimeSec = 0.052d;
                }
            } else {
                maxDeltaTimeSec = 0.064d;
            }
        } else {
            maxDeltaTimeSec = 0.125d;
        }
        Logger.debug("ReboundSpring", "MAX_DELTA_TIME_SEC=" + maxDeltaTimeSec);
    }

    /** Marks the spring as moving, so the next advance steps it. */
    public final void activate() {
        this.wasAtRest = false;
    }

    /** Stops the spring where it stands: no velocity, the target at the current position. */
    public final void reset() {
        snapToPosition();
        this.wasAtRest = true;
    }

    public final void removeAllListeners() {
        this.listeners.clear();
    }

    public final void snapToPosition() {
        SpringState springState = this.currentState;
        double d = springState.position;
        this.endValue = d;
        // tempState's position is aligned too, because the next step's first acceleration reads
        // it; its velocity is left unchanged.
        this.tempState.position = d;
        springState.velocity = 0.0d;
    }
}
