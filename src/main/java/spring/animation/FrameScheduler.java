/*
 * Posts one reusable mode-0 AnimationFrameCallback on the Choreographer of the thread that built
 * it, so each scheduled frame calls the owner's doAnimationFrame.
 */
package spring.animation;

import android.view.Choreographer;

public final class FrameScheduler {
        public final AnimationHandler owner;
        public final Choreographer choreographer;
        public final AnimationFrameCallback frameCallback;

        public FrameScheduler(AnimationHandler owner) {
            this.owner = owner;
            this.choreographer = Choreographer.getInstance();
            this.frameCallback = new AnimationFrameCallback(0, this);
        }

        /**
         * Each call queues the callback for the next frame. The owner calls this again at the end
         * of every frame that still has animations.
         */
        public final void scheduleFrame() {
            AnimationFrameCallback callback = frameCallback;
            Choreographer choreographer1 = this.choreographer;
            choreographer1.postFrameCallback(callback);
        }
    }
