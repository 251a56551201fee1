/*
 * Builds a keyboard surface light from up to three optional layers chosen by the constructor
 * flags: a scan particle emitter, an input-box particle emitter and a DST_IN gradient mask. The
 * constructor sets up the base paint and sets the glow node's HDR to 1.6. It then adds each
 * requested layer as a node, and registers each emitter's animation under its own key. On size
 * changes the mask is resized, and the gradient gets color stops, transition, fade and ranges from
 * density-based offsets, chosen by animationMode and expanded. The scan emitter is then stretched
 * across the width.
 */
package com.vivo.systemlighteffect.panellight;

import motion.MotionCurve;

import app.lighteffect.Animation;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import render.ParticleSystem;
import render.BlurNode;
import render.RoundRectNode;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lighteffect.KeyboardLightListener;

import app.flow.GradientEffect;
import app.flow.EffectUniforms;
import app.flow.ShaderEffect;
import app.flow.ShaderUniforms;

import hdr.LogUtils;

import motion.FloatRange;

public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    public Paint scanPaint;
    public ParticleSystem scanParticles;
    public Paint inputPaint;
    public ParticleSystem inputParticles;
    public Paint maskPaint;
    public GradientEffect maskShader;
    public RoundRectNode maskNode;
    /**
     * These initializers run right after the super call and read the context field held by the
     * base class; at density 3.0, baseOffset is 150 px and edgeOffset is 120 px.
     */
    public final float baseOffset = (context.getResources().getDisplayMetrics().density * 50.0f);
    public final float edgeOffset = (context.getResources().getDisplayMetrics().density * 40.0f);
    public long lastTime = 0;
    /**
     * Chooses the gradient setup in onSizeChanged: 3000 and 1000 have their own branches, and any
     * other value gets only the shared settings.
     */
    public final int animationMode;
    public final float edgeSize;
    public float[] colorStops;
    public final boolean expanded;
    public float viewWidth;
    public float viewHeight;

    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        new MotionCurve().configure(0.3f, 1.0f);
        new MotionCurve().configure(1.0f, 1.0f);
        this.animationMode = 1000;
        this.expanded = true;
        // The transition width is the same value as edgeOffset, 40 dp in pixels.
        this.edgeSize = edgeOffset;
        // Both animations are built whatever the flags are, but each is registered under its key
        // only when its emitter is created below.
        Animation inputBoxAnimation = new Animation(0, Integer.MAX_VALUE, new KeyboardLightListener(this, 0));
        Animation scanAnimation = new Animation(350, 3000, new KeyboardLightListener(this, 1), new KeyboardLightListener(this, 2));
        MiscUtils.d("KeyboardSurfaceLightEffect", "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initPaint();
        BlurNode blurNode = this.glowAnimator;
        if (blurNode != null) {
            // HDR 1.6 goes to the glow node set up by initPaint; if there is none, only an error
            // is logged and construction goes on.
            blurNode.applyHdrInfo(1.6f);
            MiscUtils.d("BaseSurfaceLightEffect", "setHdr:1.6");
        } else {
            MiscUtils.e("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
        // Scan emitter: at most 120 particles, lifetime 2000, one per emit within radius 80. Sizes
        // go from 1 down to 0.5, with an OVERLAY blend, a shader with feather 1.0 and HDR ratio
        // 3.0. It does not start by itself and is driven by key 4003.
        if (isNeedScanParticle) {
            MiscUtils.d("KeyboardSurfaceLightEffect", "addScanParticleEmitter");
            ShaderEffect scanShader = new ShaderEffect(context, 1);
            EffectUniforms.setFeather(scanShader, 1.0f);
            scanPaint = new Paint();
            scanPaint.setBlendMode(BlendMode.OVERLAY);
            LogUtils.applyHdr(scanPaint, true, 3.0f);
            scanPaint.setShader(scanShader);
            scanParticles = new ParticleSystem(scanPaint);
            scanParticles.autoStart = false;
            scanParticles.particleScale = 1.0f;
            scanParticles.randomDirection = false;
            scanParticles.maxParticles = 120;
            scanParticles.lifetime = 2000;
            scanParticles.emitRadius = 80.0f;
            scanParticles.emitCount = 1;
            scanParticles.startSize = 1.0f;
            scanParticles.endSize = 0.5f;
            scanParticles.shapeType = 1;
            // Each range is stored on the emitter before its bounds are set; the field holds the
            // same object, so the min and max written afterwards still apply.
            FloatRange range1 = new FloatRange();
            scanParticles.velocityRange = range1;
            // Equal min and max give every particle the same velocity value of 2.
            range1.min = 2.0f;
            range1.max = 2.0f;
            scanParticles.fadeOut = true;
            FloatRange range2 = new FloatRange();
            scanParticles.scaleRange = range2;
            range2.min = 0.5f;
            range2.max = 1.0f;
            FloatRange range3 = new FloatRange();
            scanParticles.alphaRange = range3;
            range3.min = 0.5f;
            range3.max = 1.0f;
            scanParticles.setStartColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            scanParticles.setEndColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            addNode(scanParticles);
            addAnimation(4003, scanAnimation);
        }
        // Input-box emitter: at most 80 particles, lifetime 500, scale 2, random directions within
        // radius 40. Its end color repeats the start color except that the fourth value drops from
        // 1 to 0. It is driven by key 4001.
        if (isNeedInputBoxParticle) {
            MiscUtils.d("KeyboardSurfaceLightEffect", "addInputBoxParticleEmitter");
            ShaderEffect inputShader = new ShaderEffect(context, 1);
            EffectUniforms.setFeather(inputShader, 0.9f);
            inputPaint = new Paint();
            inputPaint.setBlendMode(BlendMode.OVERLAY);
            LogUtils.applyHdr(inputPaint, true, 3.0f);
            inputPaint.setShader(inputShader);
            inputParticles = new ParticleSystem(inputPaint);
            // The local name shadows the field and refers to the emitter just assigned, so the
            // settings below go to that same emitter.
            ParticleSystem inputParticles = this.inputParticles;
            inputParticles.autoStart = false;
            inputParticles.particleScale = 2.0f;
            inputParticles.randomDirection = true;
            inputParticles.maxParticles = 80;
            inputParticles.lifetime = 500;
            inputParticles.emitRadius = 40.0f;
            inputParticles.emitCount = 1;
            inputParticles.startSize = 2.0f;
            inputParticles.endSize = 2.0f;
            inputParticles.shapeType = 1;
            FloatRange range1 = new FloatRange();
            inputParticles.velocityRange = range1;
            range1.min = 2.0f;
            range1.max = 2.0f;
            inputParticles.fadeOut = true;
            FloatRange range2 = new FloatRange();
            inputParticles.scaleRange = range2;
            range2.min = 0.5f;
            range2.max = 1.0f;
            FloatRange range3 = new FloatRange();
            inputParticles.alphaRange = range3;
            range3.min = 0.5f;
            range3.max = 1.0f;
            inputParticles.setStartColor(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f);
            inputParticles.setEndColor(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f);
            addNode(inputParticles);
            addAnimation(4001, inputBoxAnimation);
        }
        // The mask exists only when the gradient is requested; otherwise maskNode and maskShader
        // stay null, and both drawWithMask and onSizeChanged check for that.
        if (isNeedSurfaceGradient) {
            maskPaint = new Paint(1);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskShader = new GradientEffect(context, 3);
            maskPaint.setShader(maskShader);
            maskNode = new RoundRectNode(maskPaint);
            addNode(maskNode);
        }
    }

    @Override
    public final void drawWithMask(Canvas canvas) {
        RoundRectNode roundRectNode = maskNode;
        // Layer and restore share one null check, so without a mask the base draws straight onto
        // the canvas and the save stack stays balanced.
        if (roundRectNode != null) {
            canvas.saveLayer(0.0f, 0.0f, roundRectNode.width, roundRectNode.height, null);
        }
        super.drawWithMask(canvas);
        if (maskNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        GradientEffect gradientEffect = maskShader;
        super.onSizeChanged(w, h, oldw, oldh);
        MiscUtils.d("KeyboardSurfaceLightEffect", "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", Padding: [0, 0, 0, 0], mIsExpandKeyboardView:" + expanded);
        viewWidth = w;
        viewHeight = h;
        RoundRectNode roundRectNode = maskNode;
        if (roundRectNode != null) {
            roundRectNode.width = w;
            roundRectNode.height = h;
            roundRectNode.cornerRadiusX = 0.0f;
            roundRectNode.cornerRadiusY = 0.0f;
        }
        if (gradientEffect != null) {
            gradientEffect.applySize(w, h);
            // Default stops are created on the first resize and reused later; an array set earlier
            // is left as it is.
            if (colorStops == null) {
                colorStops = new float[]{1.0f, 0.0f, 0.0f, 0.0f};
            }
            EffectUniforms.applyColorStops(gradientEffect, colorStops);
            EffectUniforms.setTransition(gradientEffect, edgeSize);
            EffectUniforms.setFade(gradientEffect, baseOffset);
            // Mode 3000 uses gradient type 1; it sets up focus values when expanded and a ripple
            // range otherwise.
            if (animationMode == 3000) {
                switch (gradientEffect.mode) {
                    case 3:
                    default:
                        EffectUniforms.setGradientType(gradientEffect, 1);
                        break;
                }
                if (expanded) {
                    switch (gradientEffect.mode) {
                        case 3:
                            EffectUniforms.setupExpandedLayer(gradientEffect);
                            EffectUniforms.setupExpandedMask(gradientEffect);
                            EffectUniforms.setupExpandedGlow(gradientEffect);
                            break;
                        default:
                            ShaderUniforms.setupExpandedLayer(gradientEffect);
                            ShaderUniforms.setupExpandedMask(gradientEffect);
                            ShaderUniforms.setupExpandedGlow(gradientEffect);
                            break;
                    }
                    // Focus starts at edgeSize plus baseOffset and ends 60 percent of the way from
                    // there to the bottom: at density 3 and height 900, the offset is 120, the
                    // start 270, and the end 270 + 0.6 × 630 = 648.
                    float startPosition = edgeSize;
                    float height = viewHeight;
                    float alpha = baseOffset + startPosition;
                    EffectUniforms.setFocusMode(gradientEffect);
                    EffectUniforms.setGradientOffset(gradientEffect, startPosition);
                    EffectUniforms.setFocusStart(gradientEffect, alpha);
                    EffectUniforms.setFocusEnd(gradientEffect, ((height - alpha) * 0.6f) + alpha);
                } else {
                    // The collapsed case uses ring limit 0.78 and a range from edgeSize to
                    // edgeSize plus baseOffset, which is 120 to 270 at density 3.
                    EffectUniforms.setRingLimits(gradientEffect, 0.78f);
                    EffectUniforms.enableRipple(gradientEffect);
                    EffectUniforms.setRangeStart(gradientEffect, edgeSize);
                    EffectUniforms.setRangeEnd(gradientEffect, baseOffset + edgeSize);
                }
            } else if (animationMode == 1000) {
                switch (gradientEffect.mode) {
                    case 3:
                    default:
                        EffectUniforms.setGradientType(gradientEffect, 0);
                        break;
                }
                if (expanded) {
                    EffectUniforms.setRingLimits(gradientEffect, 1.0f);
                } else {
                    EffectUniforms.setRingLimits(gradientEffect, 1.0f);
                }
                EffectUniforms.enableRipple(gradientEffect);
                EffectUniforms.setRangeStart(gradientEffect, edgeSize);
                EffectUniforms.setRangeEnd(gradientEffect, baseOffset + edgeSize);
            }
        }
        // The scan emitter spans the full width in a band 300 tall, with x at half the width and y
        // at edgeOffset + 150; at density 3 that is y = 270.
        float viewWidth = this.viewWidth;
        ParticleSystem scanParticles = this.scanParticles;
        if (scanParticles != null) {
            scanParticles.emitWidth = viewWidth;
            scanParticles.emitHeight = 300.0f;
            float offsetY = edgeOffset + 150.0f;
            scanParticles.x = viewWidth / 2.0f;
            scanParticles.y = offsetY;
        }
    }
}
