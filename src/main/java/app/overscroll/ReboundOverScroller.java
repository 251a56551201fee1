/*
 * Runs one axis of scrolling on a single physics spring: a fling starts at position 0 and slows
 * under friction, and leaving the allowed range turns it into a bounce and then a spring back to
 * the edge. mState picks what update() does each frame: 0 fling, 1 spring back, 3 bounce, 4
 * time-interpolated. The caller starts a motion with fling, springBack, startSpringback or
 * notifyEdgeReached, then calls update() once per frame and reads mCurrentPosition. Every phase
 * shares mSpring and its listener list, and SpringVelocityListener and SpringBackRelayListener
 * swap its config mid-motion. FlingEstimator or SpringEstimator estimates each duration up front
 * into mDuration.
 */
package app.overscroll;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import app.estimator.SpringEstimator;
import app.spring.Spring;
import app.spring.SpringConfig;

import util.Logger;

import java.lang.ref.WeakReference;

public final class ReboundOverScroller {
    /**
     * Applied when a fling crosses an edge and in springBack mode 2; SpringVelocityListener
     * replaces it with BOUNCE_END_CONFIG once the velocity reverses.
     */
    public static final SpringConfig BOUNCE_CONFIG;
    public static final SpringConfig BOUNCE_END_CONFIG;
    /**
     * Unlike its neighbours this one is not final; springBack mode 0 runs on it, and the
     * SpringEstimator times relay spring backs with it.
     */
    public static SpringConfig CUBIC_CONFIG;
    /**
     * Zero tension and friction 2: the fling spring, the friction handed to FlingEstimator, and
     * the base of the friction ramp in update().
     */
    public static final SpringConfig FLING_CONFIG;
    /**
     * Fractions of the spring-back distance for the two relay points: the first spring aims at 90%
     * but is handed over at 70%.
     */
    public static final float SPRING_BACK_START_RATIO;
    public static final float SPRING_BACK_END_RATIO;
    public static final SpringConfig RELAY1_CONFIG;
    public static final SpringConfig RELAY2_CONFIG;
    /**
     * Rest thresholds for bounce and relay springs when the instance thresholds are unset; the
     * fling, cubic and snap springs fall back to 5 and 25 instead.
     */
    public static final float REST_DISPLACEMENT;
    public static final float REST_VELOCITY;
    public static final SpringConfig FLING_SNAP_CONFIG;
    /**
     * Every incoming velocity is multiplied by this before it reaches the spring or an estimator.
     */
    public static final double TIME_SCALE;

    private static final String TAG = "ReboundOverScroller";

    /**
     * Absolute positions of the 90% and 70% relay points of the current spring back, read by
     * SpringBackRelayListener.
     */
    public int mRelayPosition1;
    public int mRelayPosition2;
    /**
     * Where the relay listener sends the spring after the second relay point.
     */
    public int mSpringBackTarget;
    /**
     * Stamped when the second relay stage starts; update() only reads it for a log line.
     */
    public long mStartRealtime = 0L;
    public boolean mEnableSplineSmooth = true;
    /**
     * Sign reference for SpringVelocityListener; notifyEdgeReached seeds it with the spring
     * velocity at the edge.
     */
    public float mPreviousVelocity;
    public int mStart;
    public int mCurrentPosition;
    public int mFinalPosition;
    public float mVelocity;
    public float mCurrentVelocity;
    public long mStartTime;
    public int mDuration;
    /**
     * How far a bounce may go past the fling range before update() cuts it off; fling() sets it to
     * 0 and notifyEdgeReached to its argument.
     */
    public int mOver = 1000;
    public int mState;
    /**
     * Range the fling may occupy; crossing either edge in state 0 starts a bounce toward that
     * edge.
     */
    public int mFlingMaxRange;
    public int mFlingMinRange;
    public final DecelerateInterpolator mInterpolator;
    /**
     * -1 means unset: each reader treats a non-positive value as unset and falls back to 5/25 or
     * 0.5/10, depending on the phase.
     */
    public int mRestDisplacementThreshold;
    public int mRestVelocityThreshold;
    /**
     * Below this speed update() raises the fling friction.
     */
    public final double mSmoothVelocityThreshold;
    /**
     * Per-instance config whose friction update() rewrites, so the shared static FLING_CONFIG
     * keeps friction 2.
     */
    public final SpringConfig mSplineFlingSpringConfig;
    /**
     * mLastFrameTime is the previous frame's time since mStartTime, and mDeltaTime is the step in
     * milliseconds last fed to the spring.
     */
    public long mDeltaTime;
    public long mLastFrameTime;
    public final boolean mEnableSmoothDeltaTime;
    public final SpringVelocityListener mListener;
    public final Spring mSpring;
    public final SpringEstimator mSpringEstimator;
    public final FlingEstimator mFlingEstimator;
    /**
     * True while idle; finish(), clampToEdge and the start methods set it.
     */
    public boolean mFinished;

    static {
        // Each tuning value comes from TwoAxisOverScroller.getSystemFloat with the literal as
        // fallback, read once when the class loads.
        float bounceTension = TwoAxisOverScroller.getSystemFloat("test_bounceconfig_tension", 120.0F);
        float bounceFriction = TwoAxisOverScroller.getSystemFloat("test_bounceconfig_friction", 26.0F);

        float bounceEndTension = TwoAxisOverScroller.getSystemFloat("test_bounceendconfig_tension", 260.0F);
        float bounceEndFriction = TwoAxisOverScroller.getSystemFloat("test_bounceendconfig_friction", 45.0F);

        float cubicTension = TwoAxisOverScroller.getSystemFloat("test_cubicconfig_tension", 176.0F);
        float cubicFriction = TwoAxisOverScroller.getSystemFloat("test_cubicconfig_friction", 26.0F);

        TwoAxisOverScroller.getSystemFloat("test_scroll_config_tension", 15.5F);
        TwoAxisOverScroller.getSystemFloat("test_scroll_config_friction", 8.0F);

        float relay1Tension = TwoAxisOverScroller.getSystemFloat("test_cubic_relay_config1_tension", 600.0F);
        float relay1Friction = TwoAxisOverScroller.getSystemFloat("test_cubic_relay_config1_friction", 56.0F);

        float relay2Tension = TwoAxisOverScroller.getSystemFloat("test_cubic_relay_config2_tension", 196.0F);
        float relay2Friction = TwoAxisOverScroller.getSystemFloat("test_cubic_relay_config2_friction", 28.0F);

        float snapTension = TwoAxisOverScroller.getSystemFloat("test_scroll_config_tension_rebound", 230.0F);
        float snapFriction = TwoAxisOverScroller.getSystemFloat("test_scroll_config_friction_rebound", 27.0F);

        BOUNCE_CONFIG = new SpringConfig(bounceTension, bounceFriction);
        BOUNCE_END_CONFIG = new SpringConfig(bounceEndTension, bounceEndFriction);
        CUBIC_CONFIG = new SpringConfig(cubicTension, cubicFriction);
        FLING_CONFIG = new SpringConfig(0.0, 2.0);

        SPRING_BACK_START_RATIO = 0.9F;
        SPRING_BACK_END_RATIO = 0.7F;

        RELAY1_CONFIG = new SpringConfig(relay1Tension, relay1Friction);
        RELAY2_CONFIG = new SpringConfig(relay2Tension, relay2Friction);

        REST_DISPLACEMENT = 0.5F;
        REST_VELOCITY = 10.0F;

        FLING_SNAP_CONFIG = new SpringConfig(snapTension, snapFriction);

        TIME_SCALE = 1.0;
        Math.log(0.78);
        Math.log(0.9);
    }

    /**
     * Builds the shared spring, its bounce listener and both estimators; the Context reaches the
     * spring and the spring estimator only through weak references.
     */
    public ReboundOverScroller(Context c) {
        ViewConfiguration.getScrollFriction();
        mState = 0;
        mFlingMaxRange = Integer.MAX_VALUE;
        mFlingMinRange = 0;
        mInterpolator = new DecelerateInterpolator();
        mRestDisplacementThreshold = -1;
        mRestVelocityThreshold = -1;
        mSmoothVelocityThreshold = 2000.0;

        double defaultFrictionVal = 2.0;
        mSplineFlingSpringConfig = new SpringConfig(0.0, defaultFrictionVal);
        mDeltaTime = 0L;
        mLastFrameTime = 0L;
        mEnableSmoothDeltaTime = true;

        mListener = new SpringVelocityListener(this);
        mSpring = new Spring();

        Logger.debug("ReboundSpring", "setContext");
        mSpring.contextRef = new WeakReference<>(c);

        SpringEstimator estimator = new SpringEstimator();
        estimator.valueThreshold = Float.MIN_VALUE;
        estimator.velocityThreshold = Float.MIN_VALUE;
        estimator.startPosition = 0.0F;
        estimator.endPosition = 0.0F;
        estimator.initialVelocity = 0.0F;
        estimator.damping = 15.0F;
        estimator.stiffness = 800.0F;
        estimator.mass = 1.0F;
        estimator.deltaTimeSec = 16.0F;
        estimator.contextRef = null;
        estimator.contextRef = new WeakReference<>(c);
        // The spring estimator's value threshold ends at 0.75 and its velocity threshold at 0.75 ×
        // 62.5 = 46.875.
        estimator.valueThreshold = Math.abs(0.75F);
        estimator.velocityThreshold = (float) (estimator.valueThreshold * 62.5);
        mSpringEstimator = estimator;

        // fling() overwrites threshold, startVelocity and friction and sets direction before each
        // estimate, so these values are never read by it.
        FlingEstimator flingEstimator = new FlingEstimator();
        flingEstimator.threshold = Float.MIN_VALUE;
        flingEstimator.startVelocity = Float.MIN_VALUE;
        flingEstimator.friction = 2.2F;
        mFlingEstimator = flingEstimator;

        mFinished = true;
        float density = c.getResources().getDisplayMetrics().density;
    }

    /**
     * Jumps straight to the target and resets the spring; update() calls it when the
     * time-interpolated phase runs out, and a caller can use it to stop any motion.
     */
    public final void finish() {
        mCurrentPosition = mFinalPosition;
        mFinished = true;
        mSpring.reset();
    }

    /**
     * Flings from position 0 inside [minRange, maxRange]; the range must contain 0, otherwise the
     * start is already out of bounds and a relay spring back to the nearer edge runs instead.
     */
    public final void fling(int velocity, int minRange, int maxRange) {
        Logger.info("start fling");

        int flingVel = (int) (velocity * TIME_SCALE);
        this.mOver = 0;
        this.mFinished = false;
        float velocityF = flingVel;
        this.mVelocity = velocityF;
        this.mCurrentVelocity = velocityF;
        this.mDuration = 0;
        // The fling always starts at 0, so the range and the final position are relative to the
        // start.
        this.mStart = 0;
        this.mCurrentPosition = 0;

        // Example: range [100, 900] puts 0 below it, so the spring goes from 0 to 100; maxRange
        // -50 sends it from 0 to -50.
        if (maxRange < 0 || minRange > 0) {
            this.startSpringback(0, maxRange < 0 ? maxRange : minRange, flingVel);
            return;
        }

        this.mFlingMaxRange = maxRange;
        this.mFlingMinRange = minRange;
        this.mState = 0;

        // The instance rest velocity if set, else 25, the same rest speed the spring gets below.
        float threshold = this.mRestVelocityThreshold > 0 ? (float) this.mRestVelocityThreshold : 25;
        float flingFriction = (float) FLING_CONFIG.friction;

        FlingEstimator estimator = this.mFlingEstimator;
        estimator.threshold = threshold;
        estimator.startVelocity = Math.abs(velocityF);
        estimator.friction = flingFriction;
        estimator.direction = Math.signum(velocityF);

        Logger.debug(TAG, "fling mFlingConfig==================");

        double distance;
        // With zero velocity the duration stays 0 and the distance is 0.
        if (flingVel != 0) {
            // Estimate how long the fling lasts and how far it travels under exponential friction
            float startVel = estimator.startVelocity;
            float estimatedDistance = 0.0F;
            float durationMs;
            if (startVel == 0.0F) {
                Logger.warn("FlingEstimateUtils", "StartVelocity shouldn't be 0");
                durationMs = 0.0F;
            } else {
                float friction = estimator.friction;
                if (friction != 0.0F) {
                    // Below 2000 with friction under 3.2, which holds for FLING_CONFIG's 2, the
                    // time uses friction 3.2, the value update()'s friction ramp reaches at rest.
                    // Example: velocity 1000, threshold 25: |ln(25/1000)| / 3.2 = 3.689 / 3.2 ≈
                    // 1.153 s, so mDuration becomes 1152.
                    if (startVel < 2000.0 && 3.2F > friction) {
                        float time = (float) (Math.log(estimator.threshold / startVel) / 3.2F);
                        estimator.estimatedTime = Math.abs(time);
                    } else {
                        // Fast flings use their own friction for the drop to 2000 and add 1.157 s
                        // for the rest. Example: velocity 4000, friction 2: ln(160)/2 ≈ 2.538
                        // minus ln(80)/2 ≈ 2.191 plus 1.157 gives ≈ 1.504 s.
                        float time = (float) (Math.log(estimator.threshold / startVel) / estimator.friction);
                        float limitTime = (float) (Math.log(estimator.threshold / 2000.0) / estimator.friction);
                        estimator.estimatedTime = Math.abs(time) - Math.abs(limitTime) + 1.157F;
                    }
                    durationMs = estimator.estimatedTime * 1000.0F;
                } else {
                    Logger.warn("FlingEstimateUtils", "Friction shouldn't be 0");
                    durationMs = 0.0F;
                }
            }
            this.mDuration = (int) durationMs;

            float startVel2 = estimator.startVelocity;
            if (startVel2 == 0.0F) {
                Logger.warn("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            } else {
                float friction = estimator.friction;
                if (friction == 0.0F) {
                    Logger.warn("FlingEstimateUtils", "Friction shouldn't be 0");
                } else {
                    // The distance is the integral of v·e^(−f·t) up to the estimated time, v/f·(1
                    // − e^(−f·t)), signed by direction; for velocity 1000 and friction 2 that is
                    // 500 × (1 − e^(−2.306)) ≈ 450.
                    float negFriction = -friction;
                    estimatedDistance = estimator.direction
                            * (float) ((Math.exp(negFriction * estimator.estimatedTime) - 1.0) * (startVel2 / negFriction));
                }
            }
            distance = Math.abs(estimatedDistance);

            Logger.debug(TAG, "EstimatedDuration=" + this.mDuration + " , EstimatedDistance=" + distance);
        } else {
            distance = 0.0;
        }

        // The estimate is clamped to the range; the spring itself aims at a range edge, and
        // update() replaces mFinalPosition with the rest position if the fling stops inside.
        this.mFinalPosition = (int) (distance * Math.signum(velocityF));
        if (this.mFinalPosition < minRange) {
            this.mFinalPosition = minRange;
        }
        if (this.mFinalPosition > maxRange) {
            this.mFinalPosition = maxRange;
        }

        this.mStartTime = TwoAxisOverScroller.getCurrentAnimationTimeMillis();

        Spring sy = this.mSpring;
        sy.setCurrentPosition(0);
        sy.setVelocity(flingVel);
        sy.setSpringConfig(FLING_CONFIG);
        sy.activate();
        sy.overshootClamping = true;

        sy.restSpeedThreshold = this.mRestVelocityThreshold <= 0 ? 25 : this.mRestVelocityThreshold;
        sy.restDistanceThreshold = this.mRestDisplacementThreshold <= 0 ? 5 : this.mRestDisplacementThreshold;

        Logger.debug(TAG, "sRestThresholdVelocity=25 , mRestDisplacementThreshold=" + this.mRestDisplacementThreshold);

        // After the check above minRange ≤ 0 ≤ maxRange, so minRange is the end value only when
        // maxRange is exactly 0.
        sy.setEndValue(maxRange <= 0 ? (double) minRange : maxRange);
    }

    /**
     * Turns a running fling into a bounce: from startX the spring keeps its current velocity under
     * BOUNCE_CONFIG and heads for endX. Only state 0 bounces; state 4 ends the motion at 0, and
     * any other state ignores the call, so repeated calls during one bounce do nothing.
     */
    public final void notifyEdgeReached(int startX, int endX, int over) {
        Logger.debug(TAG, "start notify edge reached. mState=" + this.mState);
        int state = this.mState;

        if (state != 0) {
            if (state != 4) return;
            this.mCurrentPosition = 0;
            this.mFinalPosition = 0;
            this.mFinished = true;
            return;
        }

        this.mOver = over;
        Spring s = this.mSpring;
        float fVel = (float) s.currentState.velocity;
        SpringConfig cfg = ReboundOverScroller.BOUNCE_CONFIG;

        Logger.info("notifyEdgeReached, start bounce, tension = " + cfg.tension + ", friction = " + cfg.friction);

        // When the spring velocity's sign first differs from this, SpringVelocityListener switches
        // to BOUNCE_END_CONFIG.
        this.mPreviousVelocity = fVel;
        s.setSpringConfig(cfg);
        this.mState = 3;
        this.mStart = startX;
        this.mStartTime = TwoAxisOverScroller.getCurrentAnimationTimeMillis();

        s.setCurrentPosition(startX);
        s.setVelocity(fVel);
        s.overshootClamping = true;
        s.activate();

        SpringVelocityListener lis = this.mListener;
        if (lis == null) throw new IllegalArgumentException("newListener is required");
        s.listeners.add(lis);
        // Bounce rest thresholds are fixed at 0.5 and 10 here; the instance thresholds are not
        // consulted.
        s.restDistanceThreshold = REST_DISPLACEMENT;
        s.restSpeedThreshold = REST_VELOCITY;
        s.setEndValue(endX);

        this.mFinalPosition = endX;
    }

    /**
     * Stops at position if it lies within [minRange, maxRange]; otherwise a zero-velocity relay
     * spring back to the crossed edge starts and clears mFinished again. Example: position -100
     * with range [0, 500] springs from -100 to 0.
     */
    public final void clampToEdge(int position, int minRange, int maxRange) {
        this.mFinished = true;
        this.mFinalPosition = position;
        this.mStart = position;
        this.mVelocity = 0.0F;
        this.mDuration = 0;

        if (position < minRange) {
            this.startSpringback(position, minRange, 0);
        } else if (position > maxRange) {
            this.startSpringback(position, maxRange, 0);
        }
    }

    /**
     * Springs back to 0. Mode 0 uses the cubic config, 1 the two-step relay,
     * 2 the bounce config and 3 the fling-snap config.
     */
    public final boolean springBack(int startX, int direct, int mode) {
        // Returns whether motion is under way: modes 0 to 3 all clear mFinished and return true,
        // while any other mode only resets start, target and velocity and returns the previous
        // state.
        this.mFinalPosition = startX;
        this.mStart = startX;

        float velocityF = direct;
        this.mVelocity = velocityF;
        this.mDuration = 0;
        SpringEstimator est = this.mSpringEstimator;
        double timeScale = TIME_SCALE;

        Spring sp = this.mSpring;

        if (mode == 0) {
            Logger.debug(TAG, "start water back");
            this.mFinished = false;
            this.mVelocity = velocityF;
            this.mCurrentVelocity = velocityF;
            this.mState = 1;
            this.mStart = startX;
            this.mCurrentPosition = startX;
            this.mFinalPosition = 0;
            this.mStartTime = TwoAxisOverScroller.getCurrentAnimationTimeMillis();
            sp.setSpringConfig(CUBIC_CONFIG);

            Logger.debug(TAG, "mCubicConfig:" + CUBIC_CONFIG.tension + " / " + CUBIC_CONFIG.friction);

            sp.setCurrentPosition(startX);
            // Each mode gives the spring the scaled velocity and asks mSpringEstimator to time the
            // same spring.
            int scaledVelocity = (int) (direct * timeScale);
            sp.setVelocity(scaledVelocity);
            sp.overshootClamping = true;

            // Unset thresholds fall back to 5 and 25 for the cubic spring.
            sp.restDistanceThreshold = this.mRestDisplacementThreshold > 0 ? (double) this.mRestDisplacementThreshold : 5;
            sp.restSpeedThreshold = this.mRestVelocityThreshold > 0 ? (double) this.mRestVelocityThreshold : 25;
            sp.setEndValue(0);

            float startPosF = startX;
            float endPosF = 0;
            SpringConfig config = CUBIC_CONFIG;
            int rdt = this.mRestDisplacementThreshold;
            float rd = rdt > 0 ? (float) rdt : 5;

            int rvt = this.mRestVelocityThreshold;
            float rv = rvt <= 0 ? 25 : rvt;

            // solve takes the end position before the start; getDurationMs then yields the
            // estimated settle time.
            this.mSpringEstimator.solve(endPosF, startPosF, scaledVelocity, config, rd, rv);
            this.mDuration = (int) est.getDurationMs();

        } else if (mode == 1) {
            this.startSpringback(startX, 0, direct);
        } else if (mode == 2) {
            SpringConfig config = BOUNCE_CONFIG;
            double tens = config.tension;
            double fric = config.friction;
            SpringConfig endConfig = BOUNCE_END_CONFIG;
            Logger.info("start bound back , tension=" + tens + " , friction=" + fric + " , endtension=" + endConfig.tension
                    + " , endfriction=" + endConfig.friction);

            this.mFinished = false;
            this.mVelocity = velocityF;
            this.mCurrentVelocity = velocityF;
            this.mState = 1;
            this.mStart = startX;
            this.mCurrentPosition = startX;
            this.mFinalPosition = 0;
            this.mStartTime = TwoAxisOverScroller.getCurrentAnimationTimeMillis();
            sp.setSpringConfig(config);

            sp.setCurrentPosition(startX);
            int scaledVelocity = (int) (direct * timeScale);
            sp.setVelocity(scaledVelocity);
            sp.overshootClamping = true;

            // When unset, mode 2 uses the bounce thresholds 0.5 and 10, as notifyEdgeReached does.
            int rdt = this.mRestDisplacementThreshold;
            float restDisplacement = REST_DISPLACEMENT;
            sp.restDistanceThreshold = rdt > 0 ? (double) rdt : restDisplacement;
            int rvt = this.mRestVelocityThreshold;
            float restVelocity = REST_VELOCITY;
            sp.restSpeedThreshold = rvt > 0 ? (double) rvt : restVelocity;
            sp.setEndValue(0);
            sp.activate();

            // As in a bounce from a fling, this listener swaps in BOUNCE_END_CONFIG once the
            // velocity reverses.
            SpringVelocityListener lis = this.mListener;
            if (lis == null) throw new IllegalArgumentException("newListener is required");
            sp.listeners.add(lis);

            float startF = startX;
            float endF = 0;
            int rdt1 = this.mRestDisplacementThreshold;
            float rd = rdt1 > 0 ? rdt1 : restDisplacement;

            int rvt1 = this.mRestVelocityThreshold;
            float rv = rvt1 > 0 ? rvt1 : restVelocity;

            this.mSpringEstimator.solve(endF, startF, scaledVelocity, config, rd, rv);
            this.mDuration = (int) est.getDurationMs();

        } else if (mode == 3) {
            Logger.debug(TAG, "start flingSnap back");
            this.mFinished = false;
            this.mVelocity = velocityF;
            this.mCurrentVelocity = velocityF;
            this.mState = 1;
            this.mStart = startX;
            this.mCurrentPosition = startX;
            this.mFinalPosition = 0;
            this.mStartTime = SystemClock.uptimeMillis();
            SpringConfig config = FLING_SNAP_CONFIG;
            sp.setSpringConfig(config);

            Logger.debug(TAG, "mCubicConfig:" + config.tension + " / " + config.friction);

            sp.setCurrentPosition(startX);
            int scaledVelocity = (int) (direct * timeScale);
            sp.setVelocity(scaledVelocity);
            sp.overshootClamping = true;

            // Mode 3 falls back to 5 and 25, like mode 0.
            sp.restDistanceThreshold = this.mRestDisplacementThreshold > 0 ? (double) this.mRestDisplacementThreshold : 5;
            sp.restSpeedThreshold = this.mRestVelocityThreshold > 0 ? (double) this.mRestVelocityThreshold : 25;
            sp.setEndValue(0);

            float startF = startX;
            float endF = 0;
            int rdt = this.mRestDisplacementThreshold;
            float rd = rdt > 0 ? (float) rdt : 5;

            int rvt = this.mRestVelocityThreshold;
            float rv = rvt <= 0 ? 25 : rvt;

            this.mSpringEstimator.solve(endF, startF, scaledVelocity, config, rd, rv);
            this.mDuration = (int) est.getDurationMs();
        }

        return !this.mFinished;
    }

    /**
     * Springs from bPos to ePos in two steps: first towards a relay point near the target,
     * then (see SpringBackRelayListener) on to the target itself.
     */
    public final void startSpringback(int bPos, int ePos, int v) {
        Logger.info("startSpringback Cubic back");
        float dist = ePos - bPos;
        // Example: bPos -200, ePos 0 gives dist 200, mRelayPosition1 = 180 − 200 = −20 and
        // mRelayPosition2 = 140 − 200 = −60. The int casts truncate toward zero.
        this.mRelayPosition1 = (int) (SPRING_BACK_START_RATIO * dist) + bPos;
        this.mRelayPosition2 = (int) (SPRING_BACK_END_RATIO * dist) + bPos;
        this.mSpringBackTarget = ePos;
        this.mFinished = false;
        this.mCurrentVelocity = this.mVelocity = v;
        this.mState = 1;

        this.mStart = bPos;
        this.mCurrentPosition = bPos;
        this.mFinalPosition = ePos;
        this.mStartTime = TwoAxisOverScroller.getCurrentAnimationTimeMillis();
        Spring spr = this.mSpring;
        SpringConfig relayConfig = RELAY1_CONFIG;
        spr.setSpringConfig(relayConfig);

        Logger.info("startSpringback startRelay1, friction = " + relayConfig.friction + ", tension = " + relayConfig.tension);

        spr.setCurrentPosition(bPos);

        int scaledVelocity = (int) (v * TIME_SCALE);
        spr.setVelocity(scaledVelocity);
        spr.overshootClamping = true;

        int rdt = this.mRestDisplacementThreshold;
        float restDisplacement = REST_DISPLACEMENT;
        spr.restDistanceThreshold = rdt > 0 ? (double) rdt : restDisplacement;
        int rvt = this.mRestVelocityThreshold;
        float restVelocity = REST_VELOCITY;
        spr.restSpeedThreshold = rvt > 0 ? (double) rvt : restVelocity;

        // The first spring aims at the 90% point; the 70% handover point lies between the start
        // and this target, so the relay listener redirects the spring on its way there.
        spr.setEndValue(this.mRelayPosition1);
        spr.activate();

        // A new relay listener per call; its start and end tell it which direction counts as past
        // the relay point.
        SpringBackRelayListener l = new SpringBackRelayListener(this, bPos, ePos);
        spr.listeners.add(l);

        float startF = bPos;
        float endF = ePos;
        // The duration is estimated as one CUBIC_CONFIG spring over the whole distance, not as the
        // two relay stages.
        SpringConfig config = CUBIC_CONFIG;
        int rdt1 = this.mRestDisplacementThreshold;
        float rd = rdt1 > 0 ? rdt1 : restDisplacement;

        int rvt1 = this.mRestVelocityThreshold;
        float rv = rvt1 > 0 ? rvt1 : restVelocity;

        this.mSpringEstimator.solve(endF, startF, scaledVelocity, config, rd, rv);
        this.mDuration = (int) this.mSpringEstimator.getDurationMs();
    }

    /**
     * Advances the current phase by one frame and returns whether motion goes on. All time is
     * measured from mStartTime, which every start method stamps.
     */
    public final boolean update() {
        long timeDelta = TwoAxisOverScroller.getCurrentAnimationTimeMillis() - this.mStartTime;

        // Time-interpolated phase: the position follows DecelerateInterpolator between mStart and
        // mFinalPosition, and finish() snaps to the end once timeDelta reaches mDuration.
        if (this.mState == 4) {
            int duration = this.mDuration;
            if (timeDelta < duration) {
                float t = this.mInterpolator.getInterpolation((float) timeDelta / duration);

                if (!this.mFinished) {
                    this.updateCurrentPosition(t);
                }
                return true;
            }
            this.finish();
            return false;
        }

        // mLastFrameTime is measured from the previous start, so after a new start timeDelta can
        // be smaller; the negative delta is replaced by the previous step.
        long frameDelta = timeDelta - this.mLastFrameTime;
        if (frameDelta < 0L) {
            frameDelta = this.mDeltaTime;
        }
        this.mDeltaTime = frameDelta;
        this.mLastFrameTime = timeDelta;

        // Snap the frame delta to the display frame interval when it is close to it
        if (this.mEnableSmoothDeltaTime) {
            int frameInterval = TwoAxisOverScroller.deltaTime;
            // With a 16 ms interval, deltas in (8, 24] are fed as 16, while 30 or 5 ms stay as
            // measured and are logged.
            if (frameDelta > 0L && frameInterval > 0
                    && frameDelta <= 1.5 * frameInterval && frameDelta > frameInterval * 0.5) {
                this.mDeltaTime = frameInterval;
            } else {
                Logger.info("update, disable smooth deltatime = " + this.mDeltaTime + " mState = " + this.mState);
            }
        }

        // The spring steps in seconds, so 16 ms becomes 0.016.
        double deltaSeconds = this.mDeltaTime / 1000.0;
        Spring spring = this.mSpring;
        spring.advance(deltaSeconds);

        app.spring.SpringState state = spring.currentState;
        this.mVelocity = this.mCurrentVelocity = (float) state.velocity;
        Logger.debug("test_log >>", "UPDATE : mVelocity=" + this.mVelocity);

        switch (this.mState) {
            case 0:
                if (this.mEnableSplineSmooth) {
                    double velocity = state.velocity;
                    double threshold = this.mSmoothVelocityThreshold;
                    if (Math.abs(velocity) <= threshold) {
                        // Raise the friction as the fling slows down
                        double friction = (float) ((Math.abs(velocity) - threshold) * -0.0006 + FLING_CONFIG.friction);
                        // The friction computed above runs linearly from 2.0 at |v| 2000 up to 3.2
                        // at rest; |v| 1000 gives (1000 − 2000) × −0.0006 + 2 = 2.6.
                        SpringConfig splineConfig = this.mSplineFlingSpringConfig;
                        splineConfig.friction = friction;
                        spring.setSpringConfig(splineConfig);
                    }
                }

                this.mCurrentPosition = (int) Math.round(state.position);

                // && binds tighter than ||: being below the minimum always counts, being above the
                // maximum only while still moving.
                if (this.mState == 0 && (this.mCurrentPosition < this.mFlingMinRange
                        || this.mCurrentPosition > this.mFlingMaxRange && this.mVelocity != 0.0F)) {
                    Logger.debug(TAG, "over fling need to spring back");
                    Logger.debug(TAG, "mOverflingMinRange=" + this.mFlingMinRange + " , mOverflingMaxRange="
                            + this.mFlingMaxRange + " , mCurrentPosition=" + this.mCurrentPosition + " , mOver=" + this.mOver);
                    // The bounce start is capped at mFlingMaxRange + mOver; after fling() set
                    // mOver to 0, position 512 with maxRange 500 bounces from 500.
                    int over = this.mOver;
                    int maxOver = this.mFlingMaxRange + over;

                    int position = this.mCurrentPosition;
                    int minRange = this.mFlingMinRange;
                    if (position < minRange) {
                        if (position > maxOver) {
                            this.notifyEdgeReached(maxOver, minRange, over);
                        } else {
                            this.notifyEdgeReached(position, minRange, over);
                        }
                    }

                    // The first notifyEdgeReached has already set state 3, so a second call here
                    // is ignored.
                    int position1 = this.mCurrentPosition;
                    int maxRange = this.mFlingMaxRange;
                    if (position1 > maxRange) {
                        if (position1 > maxOver) {
                            this.notifyEdgeReached(maxOver, maxRange, this.mOver);
                        } else {
                            this.notifyEdgeReached(position1, maxRange, this.mOver);
                        }
                    }
                } else if (spring.isAtRest()) {
                    this.mFinalPosition = this.mCurrentPosition;
                }

                Logger.debug("test_log >>", "SPLINE : mCurrentPosition=" + this.mCurrentPosition);
                return !spring.isAtRest();

            // Spring-back phase: when the spring rests, the position snaps to mFinalPosition, the
            // edge or 0.
            case 1:
                this.mCurrentPosition = (int) Math.round(state.position);
                Logger.debug("test_log >>", "CUBIC : mCurrentPosition=" + this.mCurrentPosition);

                if (spring.isAtRest()) {
                    Logger.debug(TAG, "case CUBIC : spring is reset. deltaTime:" + (SystemClock.elapsedRealtime() - this.mStartRealtime));
                    this.mCurrentPosition = this.mFinalPosition;
                    if (!spring.isAtRest()) {
                        spring.reset();
                    }
                    return false;
                }
                return true;

            case 3:
                this.mCurrentPosition = (int) Math.round(state.position);
                Logger.debug("test_log >>", "BOUNCE : mCurrentPosition=" + this.mCurrentPosition);

                Logger.debug(TAG, "overScrollBy, mCurrentPosition = " + this.mCurrentPosition + ", mOver = " + this.mOver
                        + ", mFlingMaxRange = " + this.mFlingMaxRange);

                int current = this.mCurrentPosition;
                int over = this.mOver;
                // More than mOver past an edge the bounce is cut: the spring is reset, the
                // position is pinned at the edge ± mOver, and clampToEdge springs back from there.
                // Example: mOver 100, minRange 0, position −130 pins at −100 and springs back to
                // 0; with mOver 0 it stops at the edge.
                if (current > this.mFlingMaxRange + over || current < this.mFlingMinRange - over) {
                    Logger.warn(TAG, "case BOUNCE : current position is too over, rest current spring");

                    if (!spring.isAtRest()) {
                        spring.reset();
                    }

                    int position = this.mCurrentPosition;
                    int minRange = this.mFlingMinRange;
                    if (position < minRange) {
                        this.mCurrentPosition = minRange - this.mOver;
                        this.clampToEdge(this.mCurrentPosition, minRange, this.mFlingMaxRange);
                    } else {
                        int maxRange = this.mFlingMaxRange;
                        if (position > maxRange) {
                            this.mCurrentPosition = this.mOver + maxRange;
                            this.clampToEdge(this.mCurrentPosition, minRange, maxRange);
                        }
                    }
                }

                // Once at rest, the bounce and spring-back end at the edge being returned to.
                if (spring.isAtRest()) {
                    Logger.debug(TAG, "case BOUNCE : spring is reset");
                    this.mCurrentPosition = this.mFinalPosition;

                    if (!spring.isAtRest()) {
                        spring.reset();
                    }
                    return false;
                }
                return true;

            // Any other state advances the spring but leaves mCurrentPosition alone and reports
            // motion.
            default:
                return true;
        }
    }

    /**
     * Linear blend by an already interpolated fraction: mStart 100, mFinalPosition 300, fraction
     * 0.25 gives 150.
     */
    public final void updateCurrentPosition(float fraction) {
        int start = this.mStart;
        this.mCurrentPosition = Math.round(fraction * (this.mFinalPosition - start)) + start;
    }
}
