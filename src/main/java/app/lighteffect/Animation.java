package app.lighteffect;

import app.lighteffect.AnimationStartListener;

import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Timing and callbacks for one animation. Progress counts from startDelay in units of duration.
 * Each frame feeds updateListener if set, otherwise intUpdateListener, never both.
 */
public final class Animation {
    public final AnimationEndListener endListener;
    public IntUpdateListener intUpdateListener;
    public Interpolator interpolator;
    public AnimationStartListener startListener;
    public final int startDelay;
    public int duration = 0;
    /**
     * 1 restarts every cycle from zero; any other value plays odd cycles backwards.
     */
    public int repeatMode = 1;
    /**
     * 0 ends after the first cycle, n ends once progress reaches n, and -1 never ends.
     */
    public int repeatCount = 0;
    public FloatUpdateListener updateListener = null;
    public boolean running = false;

    /**
     * Runs for 350 ms with no start delay.
     */
    public Animation(PathInterpolator interpolator2, IntUpdateListener intUpdateListener2) {
        this(350, interpolator2, null, intUpdateListener2, null);
    }

    public Animation(int startDelay, int duration, Interpolator interpolator2, AnimationStartListener startListener2, FloatUpdateListener updateListener2, AnimationEndListener endListener2) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator2;
        this.startListener = startListener2;
        this.updateListener = updateListener2;
        this.endListener = endListener2;
    }

    /**
     * startListener stays null with this constructor.
     */
    public Animation(int startDelay, int duration, Interpolator interpolator2, FloatUpdateListener updateListener2, AnimationEndListener endListener2) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator2;
        this.updateListener = updateListener2;
        this.endListener = endListener2;
    }

    public Animation(int duration, IntUpdateListener intUpdateListener2) {
        this(duration, new LinearInterpolator(), null, intUpdateListener2, null);
    }

    public Animation(IntUpdateListener intUpdateListener2, AnimationEndListener endListener2) {
        this(1000, new LinearInterpolator(), null, intUpdateListener2, endListener2);
    }

    public Animation(int startDelay, int duration, FloatUpdateListener updateListener2) {
        this(startDelay, duration, new LinearInterpolator(), updateListener2, null);
    }

    public Animation(int startDelay, int duration, FloatUpdateListener updateListener2, AnimationEndListener endListener2) {
        this(startDelay, duration, new LinearInterpolator(), updateListener2, endListener2);
    }

    /**
     * The start delay is always 0 here; timing begins on the group's first frame.
     */
    public Animation(int duration, BaseInterpolator interpolator2, AnimationStartListener startListener2, IntUpdateListener intUpdateListener2, AnimationEndListener endListener2) {
        this.startDelay = 0;
        this.duration = duration;
        this.interpolator = interpolator2;
        this.startListener = startListener2;
        this.intUpdateListener = intUpdateListener2;
        this.endListener = endListener2;
    }
}
