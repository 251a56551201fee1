/*
 * Outer-grow effect whose glow extends edgeWidth beyond the region on every side. initShader
 * creates a blurred, gradient-shaded RectNode, and initOuterGrow adds an optional ScanLightEffect.
 * updateBounds then sizes both to the region plus outerWidth, and it and refreshShader advance the
 * gradient a frame. initShader must run before updateBounds or refreshShader, which use its fields
 * without null checks.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.flow.BaseColorEffect;
import app.flow.EffectUniforms;
import app.flow.GradientEffect;

import app.lighteffect.AnimationEndListener;

import lighteffect.ScanLightEffect;

import render.BlurNode;
import render.RectNode;
import render.ShaderFactory;

public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    public final float edgeWidth;
    /**
     * Twice edgeWidth, one margin per side. With edgeWidth 8, a 100x50 region gets a 116x66 glow.
     */
    public final float outerWidth;
    public BlurNode glowAnimator;
    public RectNode paintDrawer;
    public BaseColorEffect gradientShader;
    public Paint shaderPaint = null;
    public ScanLightEffect scanEffect;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int plateIndex, float intensity, float edgeWidth) {
        super(context);
        this.glowAnimator = null;
        this.paintDrawer = null;
        this.gradientShader = null;
        this.plateIndex = plateIndex;
        this.intensity = intensity;
        this.edgeWidth = edgeWidth;
        this.outerWidth = edgeWidth * 2.0F;
    }

    /**
     * Unlike setupOuterGrow, the listener goes straight to startAnimation.
     */
    public final void initOuterGrow(AnimationEndListener listener) {
        this.scanEffect = new ScanLightEffect(this.context);
        this.scanEffect.setGlowAlpha(1.0F);
        this.scanEffect.setGlowProgress(1.0F);
        GradientEffect shader = this.scanEffect.shader;
        EffectUniforms.setEffectType(shader);

        this.addChild(this.scanEffect);

        this.scanEffect.startAnimation(this, listener);
    }

    public final void initShader() {
        this.gradientShader = new BaseColorEffect(this.context, this.plateIndex, this.intensity);
        this.shaderPaint = new Paint();
        this.shaderPaint.setShader(this.gradientShader);
        this.paintDrawer = new RectNode(this.shaderPaint);
        this.glowAnimator = new BlurNode(16.0F, 39.0F);
        float paintOffset = -this.edgeWidth;
        if (this.glowAnimator.blendPaint == null) {
            this.glowAnimator.blendPaint = new Paint();
        }
        // blendPaint is created on demand, so an existing paint keeps its other settings.
        this.glowAnimator.blendPaint.setBlendMode(BlendMode.SRC_IN);
        // Shifts the blur by edgeWidth up and left, matching the margin updateBounds adds.
        this.glowAnimator.offsetX = paintOffset;
        this.glowAnimator.offsetY = paintOffset;
        this.addChild(this.glowAnimator);
        this.glowAnimator.attachNode(this.paintDrawer);
    }

    public final void refreshShader() {
        this.gradientShader.updateFrame();
    }

    public final void updateBounds() {
        // The region at (10,20), sized 100x50, with edgeWidth 8 gives a glow at (2,12) sized
        // 116x66.
        this.glowAnimator.setPosition(this.getLeft() - this.edgeWidth, this.getTop() - this.edgeWidth);
        this.glowAnimator.setSize(this.getWidth() + this.outerWidth, this.getHeight() + this.outerWidth);
        this.paintDrawer.drawWidth = this.getWidth() + this.outerWidth;
        this.paintDrawer.drawHeight = this.getHeight() + this.outerWidth;
        ShaderFactory.applySize(this.gradientShader, this.getWidth() + this.outerWidth, this.getHeight() + this.outerWidth);
        this.gradientShader.setViewSize(this.screenWidth, this.screenHeight);
        if (this.scanEffect != null) {
            GradientEffect shader = this.scanEffect.shader;
            // The diffusion starts edgeWidth in, so it lines up with the region inside the
            // enlarged glow area.
            EffectUniforms.setDiffusionPos(shader, this.edgeWidth, this.edgeWidth);
            ScanLightEffect effect = this.scanEffect;
            float effectWidth = this.getWidth();
            float effectHeight = this.getHeight();
            EffectUniforms.setDiffusionSize(effect.shader, effectWidth, effectHeight);
            this.scanEffect.drawX = this.getLeft() - this.edgeWidth;
            this.scanEffect.drawY = this.getTop() - this.edgeWidth;
            this.scanEffect.drawWidth = this.getWidth() + this.outerWidth;
            this.scanEffect.drawHeight = this.getHeight() + this.outerWidth;
        }

        // Runs after all sizes are set, so the frame uses the new dimensions.
        this.gradientShader.updateFrame();
    }
}
