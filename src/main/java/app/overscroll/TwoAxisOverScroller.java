/*
 * Starts two-axis flings. A fling under 750 on both axes is zeroed. A fling within 700 ms of the
 * previous one builds a per-axis streak that adds the running velocity and multiplies it at counts
 * 8 to 13. The result is clamped to 180000, then each axis scroller is flung within its bounds.
 * The flywheel counts and lastFlingTime carry state from one fling to the next, while the
 * thresholds and deltaTime are static and shared by all instances.
 */
package app.overscroll;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.torviria.core.utils.MiscUtils;

import java.lang.reflect.Method;

import util.Logger;

/**
 * Drives an X and a Y ReboundOverScroller together and boosts the velocity of fast repeated flings
 * ("flywheel").
 */
public final class TwoAxisOverScroller {
    /**
     * Wall-clock time of the last fling. Starting at 0 puts the first fling more than 700 ms away,
     * so both streaks start at 1.
     */
    public long lastFlingTime;
    /**
     * Shared by all instances once the first lookup succeeds.
     */
    public static Method mCurrentAnimationTimeMethod;
    public int mFlingState;
    /**
     * Streak length per axis. It starts at 1 and resets to 1 whenever a fling does not qualify.
     */
    public int mFlywheelCountX;
    public int mFlywheelCountY;
    public final boolean mFlywheelEnabled;
    public final Interpolator mInterpolator;
    public final Object mLock;
    public final ReboundOverScroller mScrollerX;
    public final ReboundOverScroller mScrollerY;
    public static boolean sCLAMP_VELOCITY = true;
    public static int THRESHOLD_FLING_VELOCITY = 24000;
    public static int THRESHOLD_FLING_VELOCITY_FLYWHEEL = 30000;
    public final Context mContext;
    /**
     * Frame time in milliseconds, starting at the 60 Hz value of 16. Each fling refreshes it from
     * the display rate.
     */
    public static int deltaTime = 16;

    public TwoAxisOverScroller(Context context) {
        this.lastFlingTime = 0L;
        // Both streaks start at 1, the value every reset returns to.
        this.mFlywheelCountX = 1;
        this.mFlywheelCountY = 1;
        this.mLock = new Object();
        Logger.debug("ReboundOverScroller", "flywheel=true");
        this.mInterpolator = new ReboundInterpolator();
        this.mFlywheelEnabled = true;
        this.mScrollerX = new ReboundOverScroller(context);
        this.mScrollerY = new ReboundOverScroller(context);
        this.mScrollerY.mSpring.getClass();
        this.mContext = context;
        // These static thresholds are read again from system properties on every construction, so
        // they are shared by all instances. A value that is not an integer throws
        // NumberFormatException here.
        THRESHOLD_FLING_VELOCITY = Integer.valueOf(MiscUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000)));
        Logger.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + THRESHOLD_FLING_VELOCITY);
        THRESHOLD_FLING_VELOCITY_FLYWHEEL = Integer.valueOf(MiscUtils.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000)));
        Logger.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + THRESHOLD_FLING_VELOCITY_FLYWHEEL);
        // Each construction sets clamping back on, for every instance.
        sCLAMP_VELOCITY = true;
    }

    public static float getSystemFloat(String key, float defaultValue) {
        // The key prefix is "persis.debug.", which differs from the "persist.debug." prefix used
        // in the constructor. A value that cannot be parsed throws NumberFormatException.
        return Float.parseFloat(MiscUtils.getSystemProperty("persis.debug." + key, String.valueOf(defaultValue)));
    }

    /**
     * Looks up AnimationUtils.currentAnimationTimeMillis by reflection once and caches the Method.
     * On any failure it falls back to SystemClock.uptimeMillis.
     */
    public static long getCurrentAnimationTimeMillis() {
        try {
            if (mCurrentAnimationTimeMethod == null) {
                mCurrentAnimationTimeMethod = Class.forName("android.view.animation.AnimationUtils").getMethod("currentAnimationTimeMillis", new Class[0]);
            }
            return ((Long) mCurrentAnimationTimeMethod.invoke(null, new Object[0])).longValue();
        } catch (Exception e) {
            Logger.error("ReboundOverScroller", "getCurrentAnimationTimeMillis error: " + e.getMessage());
            return SystemClock.uptimeMillis();
        }
    }

    /**
     * Turns the display refresh rate into a frame time in whole milliseconds, for example 90 Hz
     * gives 11 and 144 Hz gives 7. Any rate not listed, and a null context, give 16.
     */
    public final int getRateDeltaTime() {
        Context context = this.mContext;
        if (context == null) {
            return 16;
        }
        int rate = MiscUtils.getRefreshRate(context);
        Logger.debug("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
        if (rate == 30) {
            return 33;
        }
        if (rate == 60) {
            return 16;
        }
        if (rate == 72) {
            return 14;
        }
        if (rate == 90) {
            return 11;
        }
        if (rate != 120) {
            return rate != 144 ? 16 : 7;
        }
        return 8;
    }

    /**
     * Returns the velocity, possibly boosted, and stores the updated count for the given axis. The
     * axis must be "X" or "Y", otherwise no count is stored.
     */
    public final int updateFlywheelCount(int count, float currentVelocity, int velocity, String axis) {
        // Only logs the two qualifying tests applied below.
        Logger.debug("ReboundOverScroller", axis + "-> " + Math.abs(currentVelocity) + " >2300:" + (Math.abs(currentVelocity) > 2300.0f) + "-> " + Math.abs(velocity) + " >12000:" + (Math.abs(velocity) > 12000));
        // A change in direction resets the streak.
        if (Math.signum(velocity) != Math.signum(currentVelocity)) {
            count = 1;
            Logger.debug("ReboundOverScroller", "Signum mFlywheelCount" + axis + " = 1!");
        } else if (Math.abs(currentVelocity) <= 2300.0f || Math.abs(velocity) <= 12000) {
            count = 1;
            Logger.debug("ReboundOverScroller", "Unsatisfied mFlywheelCount" + axis + " = 1!");
        } else {
            // Counts 2 to 7 get only the summed velocity. For example, 13000 plus a running 2500
            // gives 15500 with no multiplier.
            int nextCount = count + 1;
            // The remaining motion is added to the new fling before any multiplier is applied. For
            // example, 15000 plus a current 3000 at count 8 gives 18000 * 1.5 = 27000.
            velocity = (int) (velocity + currentVelocity);
            // Repeated wheel flings get boosted from the 8th one on
            if (nextCount != 8) {
                // Counts 9 to 13 double the velocity, and from count 14 on there is no multiplier,
                // only the summed velocity.
                if (nextCount != 9 && nextCount != 10 && nextCount != 11 && nextCount != 12 && nextCount != 13) {
                    count = nextCount;
                } else {
                    velocity *= 2.0f;
                    count = nextCount;
                }
            } else {
                velocity *= 1.5f;
                count = nextCount;
            }
            Logger.debug("ReboundOverScroller", "Satisfied mFlywheelCount" + axis + " = " + count + "!");
        }
        // Any other axis string returns the velocity without storing a count.
        if (axis.equals("X")) {
            this.mFlywheelCountX = count;
        } else if (axis.equals("Y")) {
            this.mFlywheelCountY = count;
        }
        return velocity;
    }

    public final void fling(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        Logger.debug("ReboundOverScroller", "fling: Vx=" + velocityX + " , Vy=" + velocityY + " , minVel=750 , sX=0 , sY=0");
        // When both axes are below 750, positions are zeroed and the fling runs with zero
        // velocity.
        if (Math.abs(velocityX) < 750 && Math.abs(velocityY) < 750) {
            this.mScrollerX.mCurrentPosition = 0;
            this.mScrollerX.mFinalPosition = 0;
            this.mScrollerY.mCurrentPosition = 0;
            this.mScrollerY.mFinalPosition = 0;
            velocityX = 0;
            velocityY = 0;
        }
        // Read before the scrollers restart, so the motion still running from the previous fling
        // feeds the flywheel. A zeroed fling against a running motion has a different sign and
        // resets that axis.
        float currentVelocityX = this.mScrollerX.mCurrentVelocity;
        float currentVelocityY = this.mScrollerY.mCurrentVelocity;
        long currentTimeMillis = System.currentTimeMillis();
        Logger.debug("ReboundOverScroller", "mFlywheel=" + this.mFlywheelEnabled);
        if (this.mFlywheelEnabled) {
            // Flings more than 700 ms apart reset both streaks. The comparison uses the wall
            // clock, so changing the system time also resets them.
            if (Math.abs(currentTimeMillis - this.lastFlingTime) > 700L) {
                this.mFlywheelCountX = 1;
                this.mFlywheelCountY = 1;
                Logger.debug("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {
                // Each axis is boosted or reset on its own, so X can keep its streak while Y
                // resets.
                velocityX = updateFlywheelCount(this.mFlywheelCountX, currentVelocityX, velocityX, "X");
                velocityY = updateFlywheelCount(this.mFlywheelCountY, currentVelocityY, velocityY, "Y");
            }
        }
        // The time is recorded even when the flywheel is disabled, so the next fling always
        // measures from this one.
        this.lastFlingTime = currentTimeMillis;
        // Clamping runs after the flywheel boost, so a boosted velocity never goes above 180000 in
        // magnitude.
        if (sCLAMP_VELOCITY && Math.abs(velocityX) > 180000) {
            velocityX = (int) Math.signum(velocityX) * 180000;
        }
        if (sCLAMP_VELOCITY && Math.abs(velocityY) > 180000) {
            velocityY = (int) Math.signum(velocityY) * 180000;
        }
        Logger.debug("ReboundOverScroller", "mFlywheelCountX=" + this.mFlywheelCountX + " ,velocityX=" + velocityX);
        Logger.debug("ReboundOverScroller", "mFlywheelCountY=" + this.mFlywheelCountY + " ,velocityY=" + velocityY);
        // Updates the shared static deltaTime, which every instance sees.
        deltaTime = getRateDeltaTime();
        // Set to 1 on every fling.
        this.mFlingState = 1;
        // Each axis gets its own bounds and its final, possibly boosted and clamped, velocity.
        this.mScrollerX.fling(velocityX, minX, maxX);
        this.mScrollerY.fling(velocityY, minY, maxY);
    }

    public final boolean isFinished() {
        // True only when both axes have finished.
        return this.mScrollerX.mFinished && this.mScrollerY.mFinished;
    }

    /**
     * A negative threshold is stored as its absolute value, and the same threshold is applied to
     * both axes.
     */
    public final void setRestVelocityThreshold(int threshold) {
        if (threshold < 0) {
            threshold = Math.abs(threshold);
        }
        this.mScrollerX.mRestVelocityThreshold = threshold;
        this.mScrollerY.mRestVelocityThreshold = threshold;
        Logger.debug("ReboundOverScroller", "mRestVelocityThreshold = " + threshold);
    }
}
