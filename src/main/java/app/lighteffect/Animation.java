/*
 * Holds the settings and live state of one timed animation that an AnimationGroup steps frame by
 * frame: start delay and duration in milliseconds, an interpolator, optional start, update and end
 * listeners, and repeat rules. AnimationGroupTask sets running and fires the start listener when
 * the group is added. AnimationStepPredicate then derives progress from the group's elapsed time
 * and reports it to the float listener, or else reports the frame delta to the int listener. When
 * the animation finishes, it clears running and calls the end listener.
 */
package app.lighteffect;

import app.lighteffect.AnimationStartListener;

import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public final class Animation {
    public final AnimationEndListener endListener;
    public IntUpdateListener intUpdateListener;
    public Interpolator interpolator;
    public AnimationStartListener startListener;
    public final int startDelay;
    public int duration = 0;
    /**
     * A repeatMode of 1 restarts each cycle from the beginning, and any other value plays odd
     * cycles backwards. A repeatCount of 0 plays once, a positive count ends once progress reaches
     * that count, and -1 never ends.
     */
    public int repeatMode = 1;
    public int repeatCount = 0;
    public FloatUpdateListener updateListener = null;
    public boolean running = false;

    /**
     * Uses a 350 ms duration, no start delay and no start or end listener.
     */
    public Animation(PathInterpolator interpolator, IntUpdateListener intUpdateListener) {
        this(350, interpolator, null, intUpdateListener, null);
    }

    public Animation(int startDelay, int duration, Interpolator interpolator, AnimationStartListener startListener, FloatUpdateListener updateListener, AnimationEndListener endListener) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    public Animation(int startDelay, int duration, Interpolator interpolator, FloatUpdateListener updateListener, AnimationEndListener endListener) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    public Animation(int duration, IntUpdateListener intUpdateListener) {
        this(duration, new LinearInterpolator(), null, intUpdateListener, null);
    }

    public Animation(IntUpdateListener intUpdateListener, AnimationEndListener endListener) {
        this(1000, new LinearInterpolator(), null, intUpdateListener, endListener);
    }

    public Animation(int startDelay, int duration, FloatUpdateListener updateListener) {
        this(startDelay, duration, new LinearInterpolator(), updateListener, null);
    }

    public Animation(int startDelay, int duration, FloatUpdateListener updateListener, AnimationEndListener endListener) {
        this(startDelay, duration, new LinearInterpolator(), updateListener, endListener);
    }

    /**
     * Constructors taking an int listener always start with no delay, while those taking a float
     * listener accept a start delay.
     */
    public Animation(int duration, BaseInterpolator interpolator, AnimationStartListener startListener, IntUpdateListener intUpdateListener, AnimationEndListener endListener) {
        this.startDelay = 0;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.intUpdateListener = intUpdateListener;
        this.endListener = endListener;
    }
}
