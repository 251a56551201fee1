/*
 * Contract for animatable properties: build an animation, expose the keyframes, and report whether
 * the value is static.
 */
package animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

public interface AnimatableValue {
    BaseKeyframeAnimation createValue();

    List getKeyframes();

    boolean isStatic();
}
