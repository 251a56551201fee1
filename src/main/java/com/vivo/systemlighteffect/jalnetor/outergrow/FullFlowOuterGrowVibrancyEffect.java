/*
 * Outer glow drawn as one wide, blurred stroke PathNode on top of the diffusion glow from the base
 * class, with a ScanLightEffect created here as outerGrowAnimator. When SystemEffectUtils reports
 * vibrancy enabled, the stroke paint's setVibrancyEffect(true) is looked up and invoked by
 * reflection. VibrancyOuterGrowCallback variants act as updater, layer callback and handlers for
 * two keyed animations, and variant 4 is handed to the scan effect when it starts. onDraw renders
 * into a layer padded by 100 px and, when debug parameters are on, first reloads stroke width and
 * blur from system properties.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import app.compat2.AgentUtils;

import jalnetor.animation.VibrancyOuterGrowCallback;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.animation.PathInterpolator;

import render.DrawNode;
import render.PathNode;

import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;

import lighteffect.ScanLightEffect;

import app.vibrancy.SystemEffectUtils;

import java.lang.reflect.Method;

import app.lighteffect.Animation;

public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {

    public final float maxAlpha;
    public final Path outerPath;
    public final Path innerPath;
    public PathNode vibrancyLayer = null;
    public float sweepProgress;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);

        this.maxAlpha = 255.0f;
        this.outerPath = new Path();
        this.innerPath = new Path();
        this.sweepProgress = 0.0f;

        Paint paint = new Paint();
        // 21.2 is twice 10.6, the half width the debug property defaults to, so debug mode with
        // default properties draws the same stroke.
        paint.setStrokeWidth(21.2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        // Alpha 0 keeps the stroke invisible until its callback raises it.
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(22.8f, BlurMaskFilter.Blur.NORMAL));
        if (SystemEffectUtils.isVibrancyEnabled()) {
            // Turn on the vibrancy effect of the paint through reflection
            Class cls = Boolean.TYPE;
            boolean enabled = true;
            // A null result skips the call; any exception from invoking the method is swallowed
            // and the paint keeps its ordinary behaviour.
            Method findMethod = AgentUtils.findMethod(paint.getClass(), "setVibrancyEffect", new Class[]{cls});
            if (findMethod != null) {
                try {
                    findMethod.setAccessible(true);
                    Boolean valueOf = Boolean.valueOf(enabled);
                    findMethod.invoke(paint, new Object[]{valueOf});
                } catch (Exception e) {
                }
            }
        }

        PathNode pathNode = new PathNode(paint);
        pathNode.layerCallback = new VibrancyOuterGrowCallback(this, 5);
        addRenderNode(pathNode);
        this.vibrancyLayer = pathNode;

        this.effectUpdater = new VibrancyOuterGrowCallback(this, 0);
        registerAnimation(1001, new Animation(
                new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f),
                new VibrancyOuterGrowCallback(this, 1)
        ));
        registerAnimation(1002, new Animation(
                new VibrancyOuterGrowCallback(this, 2),
                new VibrancyOuterGrowCallback(this, 3)
        ));
        VibrancyOuterGrowCallback vibrancyExitCallback = new VibrancyOuterGrowCallback(this, 4);
        // The scan effect starts fully visible, with glow alpha and progress at 1, and is added as
        // a render node before it is started.
        this.outerGrowAnimator = new ScanLightEffect(this.eventQueue);
        this.outerGrowAnimator.setGlowAlpha(1.0f);
        this.outerGrowAnimator.setGlowProgress(1.0f);
        addRenderNode(this.outerGrowAnimator);
        this.outerGrowAnimator.startAnimation(this, vibrancyExitCallback);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.saveLayer(getLeft() - 100.0f, getTop() - 100.0f, getRight() + 100.0f, getBottom() + 100.0f, null, 31);
        if (SystemEffectUtils.isEffectParamsDebugEnabled()) {
            // Both properties are read on every draw, a half width and a blur radius; a value
            // parseFloat cannot read throws NumberFormatException, which this method does not
            // catch.
            float strokeWidth = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float blurRadius = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            DrawNode drawNode = this.vibrancyLayer;
            // Doubled to a full width: the default 10.6 gives 21.2, the constructor's value.
            drawNode.paint.setStrokeWidth(strokeWidth * 2.0f);
            // A new mask filter is built on every draw while debug parameters are enabled.
            drawNode.paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }

        super.onDraw(canvas);

        canvas.restore();
    }
}
