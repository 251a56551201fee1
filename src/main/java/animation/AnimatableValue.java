package animation;

import keyframe.KeyframeAnimation;

import java.util.List;

/**
 * Contract for a value that can be turned into a runtime keyframe animation.
 */
public interface AnimatableValue {
    KeyframeAnimation createValue();

    List getKeyframes();

    boolean isStatic();
}
