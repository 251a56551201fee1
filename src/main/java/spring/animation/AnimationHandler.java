/*
 * Steps every registered DynamicAnimation once per Choreographer frame on the thread that owns
 * this handler. Animations live in animationCallbacks, where an ended one becomes a null slot that
 * is compacted after the pass. callbackMap can hold a start time that delays an animation.
 * DynamicAnimation.endAnimation gets the thread's instance through threadLocalHandler, nulls slots
 * and sets needsPurge. doAnimationFrame reschedules itself through a lazily built FrameScheduler
 * while any animation remains.
 */
package spring.animation;

import android.os.SystemClock;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class AnimationHandler {
    public static final ThreadLocal threadLocalHandler = new ThreadLocal<>();
    /**
     * Maps an animation to an uptime in ms; the animation is skipped until that time has passed,
     * and then the entry is removed.
     */
    public final SimpleArrayMap callbackMap;
    public final ArrayList animationCallbacks;
    public FrameScheduler frameScheduler;
    public boolean needsPurge;

    public AnimationHandler() {
        this.callbackMap = new SimpleArrayMap();
        this.animationCallbacks = new ArrayList<>();
        this.needsPurge = false;
    }

    // Executes animation nodes registered by Choreographer on every frame, and purges the
    // animation nodes that requested end in the last frame.
    void doAnimationFrame() {
        long l = SystemClock.uptimeMillis();

        // l stamps lastUpdateTime, while l2 is read separately for the delay comparisons.
        long l2 = SystemClock.uptimeMillis();
        for (int i = 0; i < animationCallbacks.size(); i++) {
            DynamicAnimation animation = (DynamicAnimation) animationCallbacks.get(i);
            if (animation == null) {
                continue;
            }
            Long l3 = (Long) callbackMap.get(animation);

            if (l3 != null) {
                if (l3 < l2) {
                    callbackMap.remove(animation);
                } else {
                    continue;
                }
            }

            // A zero lastUpdateTime means the first frame after a start: the time is recorded and
            // the current position pushed without stepping.
            if (animation.lastUpdateTime == 0L) {
                animation.lastUpdateTime = l;
                animation.updateValue(animation.targetValue);
            } else {
                long l4 = l - animation.lastUpdateTime;
                animation.lastUpdateTime = l;
                // The cast requires every stepped animation to be a SpringAnimation. From here on,
                // targetValue carries the position and value carries the velocity.
                SpringAnimation springAnimation = (SpringAnimation) animation;

                boolean bl = false;
                // A pending target splits the step. The first half of l4 runs toward the current
                // finalPosition, then finalPosition becomes pendingTarget for the second half, so
                // 16 ms runs as two 8 ms steps.
                if (springAnimation.pendingTarget != Float.MAX_VALUE) {
                    double naturalFreq = springAnimation.spring.finalPosition;
                    FloatRange rangePair = springAnimation.spring
                            .computeState(l4 / 2, springAnimation.targetValue, springAnimation.value);
                    springAnimation.spring.finalPosition = springAnimation.pendingTarget;
                    springAnimation.pendingTarget = Float.MAX_VALUE;
                    rangePair = springAnimation.spring.computeState(l4 / 2, rangePair.position, rangePair.velocity);
                    springAnimation.targetValue = rangePair.position;
                    springAnimation.value = rangePair.velocity;
                } else {
                    FloatRange rangePair = springAnimation.spring.computeState(l4, springAnimation.targetValue, springAnimation.value);
                    springAnimation.targetValue = rangePair.position;
                    springAnimation.value = rangePair.velocity;
                }

                // minValue is always -3.4028235E38f, so these bounds only keep the position within
                // the finite float range.
                springAnimation.targetValue = Math.max(springAnimation.targetValue, springAnimation.minValue);
                springAnimation.targetValue = Math.min(springAnimation.targetValue, Float.MAX_VALUE);
                // At equilibrium the position snaps to finalPosition and the velocity to zero. bl
                // defers endAnimation until after updateValue, so update listeners see the final
                // position before end listeners run.
                if (springAnimation.spring.isAtEquilibrium(springAnimation.targetValue, springAnimation.value)) {
                    springAnimation.targetValue = (float) springAnimation.spring.finalPosition;
                    springAnimation.value = 0.0F;
                    springAnimation.valueSet = true;
                    bl = true;
                }

                animation.targetValue = Math.min(animation.targetValue, Float.MAX_VALUE);
                animation.targetValue = Math.max(animation.targetValue, animation.minValue);
                animation.updateValue(animation.targetValue);

                if (bl) {
                    animation.endAnimation(false);
                }
            }
        }

        // Back-to-front removal keeps the indexes of unvisited entries valid.
        if (needsPurge) {
            for (int i = animationCallbacks.size() - 1; i >= 0; i--) {
                if (animationCallbacks.get(i) == null) {
                    animationCallbacks.remove(i);
                }
            }
            needsPurge = false;
        }

        if (animationCallbacks.size() > 0) {
            if (frameScheduler == null) {
                frameScheduler = new FrameScheduler(this);
            }
            frameScheduler.scheduleFrame();
        }
    }
}
