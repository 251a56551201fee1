/*
 * Runs a spring animation through a per-thread AnimationHandler. start registers it in the
 * handler's callback list and, when that list was empty, asks the handler's FrameScheduler for a
 * frame. isRunning and cancel both decide by membership in that list. Listeners are kept without
 * duplicates.
 */
package spring.animation;

/**
 * A DynamicAnimation driven by a spring (SpringSettings), stepped each frame by the thread's
 * AnimationHandler: targetValue carries the position and value the velocity. A target set while
 * running waits in pendingTarget for the next frame.
 */
public class SpringAnimation extends DynamicAnimation {
    public final SpringSettings spring = new SpringSettings();
    public float pendingTarget = Float.MAX_VALUE;
    private final FloatValueHolder holder;

    public SpringAnimation(FloatValueHolder holder) {
        super(holder);
        this.holder = holder;
    }

    /** Whether this thread's handler still steps it (it leaves the list when it ends). */
    public final boolean isRunning() {
        // Checks only the calling thread's handler, so an animation started on another thread
        // reads as not running here.
        AnimationHandler handler = (AnimationHandler) AnimationHandler.threadLocalHandler.get();
        return handler != null && handler.animationCallbacks.contains(this);
    }

    /** Starts from the holder's value at rest and registers with this thread's handler. */
    public final void start() {
        // A second start while running is ignored, so the state is not reset mid-flight.
        if (isRunning()) {
            return;
        }
        // The position is taken from the holder and the velocity is set to 0, so each start begins
        // at rest from where the holder stands.
        this.targetValue = this.holder.value;
        this.value = 0.0f;
        ThreadLocal threadLocal = AnimationHandler.threadLocalHandler;
        // The first animation started on a thread creates that thread's handler.
        if (threadLocal.get() == null) {
            threadLocal.set(new AnimationHandler());
        }
        AnimationHandler handler = (AnimationHandler) threadLocal.get();
        // A frame is requested only when the list was empty; the scheduler is created once per
        // handler and reused after that.
        if (handler.animationCallbacks.size() == 0) {
            if (handler.frameScheduler == null) {
                handler.frameScheduler = new FrameScheduler(handler);
            }
            handler.frameScheduler.scheduleFrame();
        }
        // The membership test keeps the animation from being listed twice.
        if (!handler.animationCallbacks.contains(this)) {
            handler.animationCallbacks.add(this);
        }
    }

    /** Ends a running animation where it is; end listeners are told it was cancelled. */
    public final void cancel() {
        if (isRunning()) {
            // endAnimation(true) marks the end as a cancel; on an animation that is not running,
            // cancel does nothing.
            endAnimation(true);
        }
    }

    public final void addUpdateListener(OnAnimationUpdateListener listener) {
        // Adding the same listener twice leaves a single entry, so it is called once per update.
        if (!this.updateListeners.contains(listener)) {
            this.updateListeners.add(listener);
        }
    }

    public final void addEndListener(OnAnimationEndListener listener) {
        if (!this.endListeners.contains(listener)) {
            this.endListeners.add(listener);
        }
    }
}
