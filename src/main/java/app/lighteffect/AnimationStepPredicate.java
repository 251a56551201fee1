/*
 * Advances one animation group by a frame and reports whether it is done, so removeIf takes
 * finished groups out of the dispatcher's list. The frame gap is converted to whole milliseconds
 * and added to the group's elapsed time. Each running animation's progress is derived from that
 * elapsed time, passed to its listener and checked against its repeat rules.
 */
package app.lighteffect;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class AnimationStepPredicate implements Predicate {
    public final long frameTime;

    public AnimationStepPredicate(long frameTime) {
        this.frameTime = frameTime;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        AnimationGroup animationGroup = (AnimationGroup) obj;
        long lastTime = animationGroup.lastTime;
        long now = this.frameTime;
        int delta;
        // A lastTime of 0 marks a group that has not been stepped yet, so its first frame adds
        // nothing. Fractions are dropped, so a 16,666,667 ns gap adds 16 ms.
        if (lastTime != 0L) {
            delta = (int) ((now - lastTime) / 1000000.0d);
            animationGroup.elapsedTime += delta;
        } else {
            delta = 0;
        }
        animationGroup.lastTime = now;
        // Animations that are not running are skipped, so a group with none running, or with none
        // at all, returns true and is removed.
        boolean allFinished = true;
        for (Animation animation : (ArrayList<Animation>) animationGroup.animations) {
            if (animation.running) {
                long elapsed = animationGroup.elapsedTime;
                long startDelay = animation.startDelay;
                float progress = 0.0f;
                // Progress stays 0 until the start delay has passed. For example, elapsed 500,
                // delay 100 and duration 800 give 0.5.
                if (elapsed >= startDelay) {
                    progress = ((elapsed - startDelay) * 1.0f) / animation.duration;
                }
                FloatUpdateListener floatUpdateListener = animation.updateListener;
                if (floatUpdateListener != null) {
                    floatUpdateListener.onUpdate(animation.interpolator.getInterpolation(AnimationGroup.applyRepeat(animation, progress)));
                } else {
                    IntUpdateListener intUpdateListener = animation.intUpdateListener;
                    if (intUpdateListener != null) {
                        animation.interpolator.getInterpolation(AnimationGroup.applyRepeat(animation, progress));
                        intUpdateListener.onTick(delta);
                    }
                }
                if (!(progress < 1.0f)) {
                    int repeatCount = animation.repeatCount;
                    // -1 repeats forever
                    if (repeatCount > 0 ? progress >= repeatCount : repeatCount != -1) {
                        animation.running = false;
                        AnimationEndListener animationEndListener = animation.endListener;
                        if (animationEndListener != null) {
                            animationEndListener.onEnd();
                        }
                        continue;
                    }
                }
                allFinished = false;
            }
        }
        return allFinished;
    }
}
