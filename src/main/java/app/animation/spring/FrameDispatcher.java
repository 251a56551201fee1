package app.animation.spring;

/**
 * What a thread's SpringAnimationHandler hands its ChoreographerFrameHandler (androidx's
 * AnimationCallbackDispatcher): the frame callback reaches the handler through it.
 */
public final class FrameDispatcher {
    public final SpringAnimationHandler delegate;

    public FrameDispatcher(SpringAnimationHandler delegate) {
        this.delegate = delegate;
    }
}
