/*
 * Binds a frame handler to the Choreographer of the constructing thread, which must have a Looper.
 * Each scheduleFrame call posts one reusable frame callback.
 */
package app.animation.spring;

import anim.BaseAnimation;

import android.view.Choreographer;

import spring.animation.AnimationFrameCallback;

public final class ChoreographerFrameHandler extends BaseAnimation {
    public final Choreographer choreographer;
    public final AnimationFrameCallback frameCallback;

    public ChoreographerFrameHandler(AnimationHandler handler) {
        super(8, handler);
        this.choreographer = Choreographer.getInstance();
        this.frameCallback = new AnimationFrameCallback(2, this);
    }

    /**
     * postFrameCallback fires only once, so continuous animation needs this called again for every
     * frame.
     */
    public final void scheduleFrame() {
        this.choreographer.postFrameCallback(this.frameCallback);
    }
}
