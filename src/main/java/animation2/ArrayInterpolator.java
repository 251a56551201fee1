/*
 * Maps an animation input to a table of key values split into equal-width segments. Inputs at or
 * beyond either end return exactly 0 or 1, and others pass the two neighbouring keys and the
 * fraction into their segment to a helper.
 */
package animation2;

import android.view.animation.Interpolator;

import com.alipay.android.phone.inside.bizadapter.rpc.a_2;

public abstract class ArrayInterpolator implements Interpolator {
    public final float segmentWidth;
    public final float[] keyFrames;

    /**
     * Needs at least two keys: with one key the width divides by zero and is infinite.
     */
    public ArrayInterpolator(float[] keys) {
        this.keyFrames = keys;
        this.segmentWidth = 1.0f / (keys.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] frames = this.keyFrames;
        // Segment index, clamped so that index + 1 stays inside the array.
        int index = Math.min((int) ((frames.length - 1) * input), frames.length - 2);
        float width = this.segmentWidth;
        float[] values = this.keyFrames;
        float next = values[index + 1];
        float current = values[index];
        float progress = (input - (index * width)) / width;
        return a_2.a(next, current, progress, current);
    }
}
