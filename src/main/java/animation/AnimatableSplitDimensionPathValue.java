/*
 * Combines two independent float keyframe lists, one per axis, into a single path animation whose
 * x and y are animated separately.
 */
package animation;

import keyframe.FloatKeyframeAnimation;
import keyframe.KeyframeAnimation;
import keyframe.SplitDimensionPathKeyframeAnimation;

import java.util.List;

public final class AnimatableSplitDimensionPathValue implements AnimatableValue {
    public final KeyframeListValue xValue;
    public final KeyframeListValue yValue;

    public AnimatableSplitDimensionPathValue(KeyframeListValue xValue, KeyframeListValue yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    /**
     * Builds each axis's animation and casts both to FloatKeyframeAnimation before pairing them,
     * so a list that produces another animation type fails here with a ClassCastException.
     */
    @Override
    public final KeyframeAnimation createValue() {
        KeyframeAnimation xAnimation = this.xValue.createValue();
        KeyframeAnimation yAnimation = this.yValue.createValue();
        FloatKeyframeAnimation xFloatAnimation = (FloatKeyframeAnimation) xAnimation;
        return new SplitDimensionPathKeyframeAnimation(xFloatAnimation, (FloatKeyframeAnimation) yAnimation);
    }

    /**
     * There is no single keyframe list to return, so every call throws and callers must use
     * createValue instead.
     */
    @Override
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return this.xValue.isStatic() && this.yValue.isStatic();
    }
}
