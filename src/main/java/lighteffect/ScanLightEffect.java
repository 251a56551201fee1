/*
 * Masks the content beneath it with a black gradient shader drawn in DST_IN mode, and queues a
 * four-part scan animation on a shared controller. startAnimation registers every part under id
 * 1003, each with its own cubic-Bezier easing and listener, and the two setters push a value into
 * the shader's diffusion scales.
 */
package lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import core.AnimationController;
import app.compat2.MultiModeHandler;
import app.concurrent.ViewBridge;
import app.flow.EffectUniforms;
import app.flow.GradientEffect;
import app.lighteffect.Animation;
import app.lighteffect.AnimationEndListener;
import dialog.ConfigHolder;
import render.RectNode;

public final class ScanLightEffect extends RectNode {
    public final GradientEffect shader;
    public final float shaderWidth = 200.0f;
    public final float shaderHeight = 200.0f;
    public final float shaderRadius = 400.0f;

    public ScanLightEffect(Context context) {
        this(context, new Paint());
    }

    // Keeps the paint handed to the node so the mask shader can be set on it.
    private ScanLightEffect(Context context, Paint paint) {
        super(paint);
        this.shader = new GradientEffect(context, 2);
        this.shader.applyColor(Color.BLACK);
        paint.setShader(this.shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    public final void startAnimation(final AnimationController animationController, final AnimationEndListener animationEndListener) {
        final PathInterpolator pathInterpolator = new PathInterpolator(0.78f, 0.0f, 0.92f, 0.47f);
        // Each PathInterpolator curve runs from (0,0) to (1,1) through the two control points
        // given, so changing them reshapes the easing without changing its range.
        animationController.addAnimation(1003, new Animation(0, 500, pathInterpolator, new LightPhaseListener(0, this), null));
        final PathInterpolator pathInterpolator2 = new PathInterpolator(0.44f, 0.0f, 0.76f, 0.0f);
        animationController.addAnimation(1003, new Animation(0, 250, pathInterpolator2, new LightPhaseListener(1, this), null));
        final PathInterpolator pathInterpolator3 = new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f);
        // The caller's end listener is passed into this part only, wrapped in a ConfigHolder along
        // with this effect.
        animationController.addAnimation(1003, new Animation(500, 750, pathInterpolator3, null, new MultiModeHandler(19, this), new ConfigHolder(this, 10, animationEndListener)));
        final PathInterpolator pathInterpolator4 = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
        animationController.addAnimation(1003, new Animation(250, 250, pathInterpolator4, new ViewBridge(16, this), null));
    }

    public final void setGlowProgress(final float scale) {
        EffectUniforms.setDiffusionHeightScale(this.shader, scale);
    }

    public final void setGlowAlpha(final float scale) {
        // This setter feeds the diffusion width scale, while setGlowProgress feeds the height
        // scale.
        EffectUniforms.setDiffusionWidthScale(this.shader, scale);
    }
}
