/*
 * Holds, as immutable public fields, a shape context together with the animatable values for a
 * shape's keyframe source, color, opacity, stroke, width, dash, offset and miter. All of them are
 * fixed in the constructor and are read directly by whatever builds content from this model
 * through the ContentModel contract.
 */
package animation;

import com.airbnb.lottie.y_2;

import content.ContentModel;

import drawing.Content;

import layer.Layer;

import model.CompositeAnimatableValue;

import shape.ShapeContext;

public final class AnimatableShapeContent implements ContentModel {
    public final ShapeContext context;
    public final CompositeAnimatableValue strokeValue;
    public final KeyframeListValue widthValue;
    public final KeyframeListValue dashValue;
    public final KeyframeListValue offsetValue;
    public final KeyframeListValue miterValue;
    public final AnimatableValue keyframeProvider;
    public final CompositeAnimatableValue colorValue;
    public final KeyframeListValue opacityValue;

    /**
     * Parameter order differs from field order: context, keyframe provider, color, opacity,
     * stroke, then width, dash, offset and miter. The five KeyframeListValue arguments share one
     * type, so swapping two of them still compiles.
     */
    public AnimatableShapeContent(ShapeContext context, AnimatableValue keyframeProvider, CompositeAnimatableValue colorValue, KeyframeListValue opacityValue, CompositeAnimatableValue strokeValue, KeyframeListValue widthValue, KeyframeListValue dashValue, KeyframeListValue offsetValue, KeyframeListValue miterValue) {
        this.context = context;
        this.keyframeProvider = keyframeProvider;
        this.colorValue = colorValue;
        this.opacityValue = opacityValue;
        this.strokeValue = strokeValue;
        this.widthValue = widthValue;
        this.dashValue = dashValue;
        this.offsetValue = offsetValue;
        this.miterValue = miterValue;
    }

    @Override
    public final Content createContent(y_2 processor, Layer layer) {
        return null;
    }
}
