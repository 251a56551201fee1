/*
 * A float-valued animatable property whose keyframe list goes straight to Lottie's
 * AnimatableFloatValue, and whose animation is always a FloatKeyframeAnimation over those
 * keyframes.
 */
package animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

import java.util.List;

public final class KeyframeListValue extends AnimatableFloatValue {
    public KeyframeListValue(List keyframes) {
        super(keyframes);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // The keyframes are taken unchecked as float keyframes.
        return new FloatKeyframeAnimation((List) this.getKeyframes());
    }
}
