/*
 * Holds the state of one dialog window's spring slide: the window, its layout params read at
 * construction, the target y, the starting dim and the objects that drive the motion. DimSpring
 * computes a y for any elapsed time. A y posted to the handler is written into layoutParams and
 * pushed back with setAttributes, but only while windowAttached is set.
 */
package dialog;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Window;
import android.view.WindowManager;

import app.animation.spring.SpringSolver;
import spring.animation.FloatRange;

/**
 * A dialog window sliding to targetY on a spring, frame by frame (spring.animation
 * AnimationFrameCallback mode 1), with its dim restored to originalDimAmount at the end. A y value
 * computed off the window's thread arrives at handler in arg1 and is applied there.
 */
public final class DimWindowController {
    public final Window window;
    public final Choreographer choreographer;
    public final Handler handler;
    public WindowManager.LayoutParams layoutParams;
    public boolean windowAttached;
    public int targetY;
    public float originalDimAmount;
    public long startTime;
    public DimSpring dimSpring;
    public ValueAnimator animator;

    public DimWindowController(Window window, int targetY) {
        this.window = window;
        this.targetY = targetY;
        this.layoutParams = window.getAttributes();
        // originalDimAmount is read here, before any animation changes the params, so it keeps the
        // dim to return to.
        this.originalDimAmount = this.layoutParams.dimAmount;
        this.choreographer = Choreographer.getInstance();
        // The handler is bound to the Looper of the thread that constructs the controller, and
        // arg1 carries the y in pixels; returning true marks every message as handled.
        this.handler = new Handler(Looper.myLooper(), msg -> {
            // Messages that arrive before the window is marked attached, or after layoutParams is
            // set to null, are consumed without touching the window.
            if (this.layoutParams != null && this.windowAttached) {
                this.layoutParams.y = msg.arg1;
                this.window.setAttributes(this.layoutParams);
            }
            return true;
        });
    }

    /** The window's y from its position at the start toward targetY, by seconds since startTime. */
    public static final class DimSpring {
        public final State state = new State();
        private final float startValue;
        private final float startVelocity;
        private final float targetValue;
        private float velocity;

        public DimSpring(float startValue, float targetValue, float startVelocity) {
            this.startValue = startValue;
            this.startVelocity = startVelocity;
            this.targetValue = targetValue;
            this.state.value = startValue;
        }

        /**
         * Recomputes position and velocity from scratch for the elapsed time: a new SpringSolver
         * toward targetValue gets milliseconds since the start plus the start value and velocity,
         * so calls need not come in order or at a fixed rate; 0.0169 s truncates to 16 ms.
         */
        public void update(float seconds) {
            FloatRange range = new SpringSolver(this.targetValue).updateState((long) (seconds * 1000.0f), this.startValue, this.startVelocity);
            this.state.value = range.position;
            this.velocity = range.velocity;
        }

        /** At rest within half a pixel and 31.25 pixels a second of targetY. */
        public boolean isFinished() {
            // Both conditions must hold: a y 0.3 from targetY still moving at 40 px/s is not
            // finished. velocity is 0 until update first runs, so a fresh spring that starts
            // within half a pixel of its target counts as finished.
            return Math.abs(this.velocity) < 31.25f && Math.abs(this.state.value - this.targetValue) < 0.5f;
        }

        public static final class State {
            public float value;
        }
    }
}
