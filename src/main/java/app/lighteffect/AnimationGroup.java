/*
 * Collects animations that share one clock, the elapsed milliseconds advanced by
 * AnimationStepPredicate. It also carries an owner and a parent, which GroupMatchPredicate matches
 * when groups are removed. applyRepeat folds raw progress, which can pass 1, back into a single
 * cycle.
 */
package app.lighteffect;

import dialog.ConfigHolder;

import java.util.ArrayList;

public final class AnimationGroup {
    public final ArrayList animations = new ArrayList();
    public long lastTime;
    public long elapsedTime;
    public final ConfigHolder owner;
    public AnimationGroup parent;

    public AnimationGroup(ConfigHolder configHolder) {
        this.lastTime = 0L;
        this.elapsedTime = 0L;
        this.parent = null;
        this.owner = configHolder;
    }

    /**
     * For example, progress 2.3 gives 0.3 when repeatMode is 1. With any other mode, 1.3 gives 0.7
     * because cycle 1 is odd, while 2.3 gives 0.3. A repeatCount of 0 clamps to 1.
     */
    public static float applyRepeat(Animation animation, float progress) {
        if (progress <= 1.0f) {
            return progress;
        }
        int repeatCount = animation.repeatCount;
        if (repeatCount <= 0 && repeatCount != -1) {
            return 1.0f;
        }
        double floor;
        if (animation.repeatMode == 1) {
            floor = Math.floor(progress);
        } else {
            double value = progress;
            // odd cycles run backwards
            if ((int) Math.floor(value) % 2 != 0) {
                return 1.0f - (progress - (float) Math.floor(value));
            }
            floor = Math.floor(value);
        }
        return progress - (float) floor;
    }
}
