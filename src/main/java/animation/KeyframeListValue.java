package animation;

import animatable.BaseAnimatableValue;

import keyframe.FloatKeyframeAnimation;
import keyframe.KeyframeAnimation;

import java.util.List;

/**
 * Animatable value whose stored value is treated as a keyframe list of floats.
 */
public final class KeyframeListValue extends BaseAnimatableValue {
    public KeyframeListValue(int duration, Object endValue) {
        super(duration, endValue);
    }

    @Override
    public final KeyframeAnimation createValue() {
        // Casts the stored value unchecked; a non-list value fails here with ClassCastException.
        return new FloatKeyframeAnimation((List) this.value);
    }
}
