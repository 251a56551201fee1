/*
 * Surface light effect built from nodes and animations registered on the inherited controller.
 * initPaint sets up a BlurNode with a gradient-shaded RectNode as its child, and registers the
 * sweep animation under id 2000. initAnimators registers a fade-in under 1001 and the light
 * animation under 1002. setupOuterGrow adds a ScanLightEffect node and starts it. onDraw can
 * isolate the whole draw in a saved layer.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.compat2.MultiModeHandler;

import app.flow.BaseColorEffect;

import app.light.AlphaEffectAnimator;
import app.light.CallbackHandler;

import app.lighteffect.Animation;
import app.lighteffect.AnimationEndListener;

import lighteffect.ScanLightEffect;

import render.BlurNode;
import render.RectNode;

import java.util.ArrayList;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {
    public final float minScale;
    public ScanLightEffect scanEffect;
    public RectNode paintDrawer;
    /**
     * 16 is the blur's first argument, and it scales shaderRadius in initPaint.
     */
    public final float edgeWidth;
    public BlurNode glowAnimator;
    public BaseColorEffect gradientShader;
    public float shaderSize;
    public float shaderRadius;
    public Paint paint;
    public final Path tempPath;
    public float scale;
    public final Animation sweepAnimator;
    public Animation lightAnimator;
    public boolean useSaveLayer;
    public final ArrayList pendingDraws;

    public BaseSurfaceLightEffect(Context context) {
        // Defaults to plate 201 at full intensity.
        this(context, 201, 1.0F);
    }

    public BaseSurfaceLightEffect(Context context, int plateIndex, float alpha) {
        super(context);
        this.edgeWidth = 16.0F;
        this.tempPath = new Path();
        this.minScale = 1.0F;
        this.scale = 1.0F;
        this.useSaveLayer = true;
        this.pendingDraws = new ArrayList<>();
        // Built here but only registered, with its repeat fields set, in initPaint.
        this.sweepAnimator = (new Animation(0, 1000000, new AlphaEffectAnimator(this, 3)));
        this.plateIndex = plateIndex;
        this.intensity = alpha;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Restore runs only when a layer was saved, so saves and restores stay paired around
        // super.onDraw.
        if (this.useSaveLayer) {
            canvas.saveLayer(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), null);
        }

        super.onDraw(canvas);
        if (this.useSaveLayer) {
            canvas.restore();
        }

    }

    public final void initAnimators() {
        PathInterpolator fadeInInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        AlphaEffectAnimator fadeInAnim = new AlphaEffectAnimator(this, 4);
        Animation fadeInAnimation = new Animation(fadeInInterpolator, fadeInAnim);
        this.addAnimation(1001, fadeInAnimation);
        MultiModeHandler callback = new MultiModeHandler(18, this);
        AlphaEffectAnimator lightAnim = new AlphaEffectAnimator(this, 5);
        AlphaEffectAnimator trailingAnim = new AlphaEffectAnimator(this, 6);
        LinearInterpolator lightInterpolator = new LinearInterpolator();
        this.lightAnimator = new Animation(1000, lightInterpolator, callback, lightAnim, trailingAnim);
        this.addAnimation(1002, this.lightAnimator);
    }

    /**
     * The ScanLightEffect starts at full glow alpha and progress. listener is wrapped in a
     * CallbackHandler, not passed directly as initOuterGrow does.
     */
    public final void setupOuterGrow(AnimationEndListener listener) {
        this.scanEffect = new ScanLightEffect(this.context);
        this.scanEffect.setGlowAlpha(1.0F);
        this.scanEffect.setGlowProgress(1.0F);

        this.scanEffect.backgroundPainter = (new AlphaEffectAnimator(this, 0));

        this.addNode(this.scanEffect);
        CallbackHandler handler = new CallbackHandler(this, 0, listener);
        this.scanEffect.startAnimation(this, handler);
    }

    /**
     * The BlurNode takes shaderSize before it is set to 39 below. The kernel is then rebuilt
     * through buildKernel with the new size. The shaded RectNode is drawn as a child of the blur.
     */
    public final void initPaint() {
        this.glowAnimator = new BlurNode(16.0F, this.shaderSize);
        this.glowAnimator.backgroundPainter = new AlphaEffectAnimator(this, 7);
        this.addNode(this.glowAnimator);
        this.gradientShader = new BaseColorEffect(this.context, this.plateIndex, this.intensity);
        this.paint = new Paint();
        this.paint.setShader(this.gradientShader);
        this.paintDrawer = new RectNode(this.paint);
        if (this.gradientShader != null) {
            this.shaderSize = 39.0F;
            // 39 * 16 * 0.7 = 436.8.
            this.shaderRadius = this.shaderSize * this.edgeWidth * 0.7F;
        }
        if (this.glowAnimator != null) {
            this.glowAnimator.effect.buildKernel(this.shaderSize);
        }
        this.glowAnimator.children.add(this.paintDrawer);
        this.effectUpdater = new AlphaEffectAnimator(this, 1);
        this.sweepAnimator.repeatMode = 1;
        this.sweepAnimator.repeatCount = -1;
        this.addAnimation(2000, this.sweepAnimator);
    }
}
