/*
 * Outer glow combining two meshes with the color-plate glow from the base class. flowDrawable,
 * shaded by a ShaderEffect with shadow uniforms, is not passed to addRenderNode and is drawn by
 * drawContent directly on the canvas. noiseDrawable, shaded by a FlowShader with highlight and
 * diffusion curves, is registered and so draws with the rest inside a layer padded by flowRange.
 * RandomFlowOuterGrowCallback variants serve as updater and as handlers for two keyed animations.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import noise.NoiseParams;

import jalnetor.animation.RandomFlowOuterGrowCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import render.MeshNode;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.flow.EffectUniforms;
import app.flow.ShaderEffect;
import app.flow.ShaderUniforms;
import app.flow.FlowShader;

import utils.Utils;

import app.lighteffect.Animation;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {

    /**
     * Padding of the drawContent layer on each side; setFlowWidth receives the same 200 as a
     * literal.
     */
    public final float flowRange;

    public MeshNode noiseDrawable;
    public FlowShader noiseShader;

    public ShaderEffect flowShader;
    public MeshNode flowDrawable;
    public float flowProgress;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1.0F, 200.0f);
        this.flowRange = 200.0f;
        this.noiseShader = null;
        this.noiseDrawable = null;
        this.flowShader = null;
        this.flowDrawable = null;
        // Each array is split into two pairs, elements 0 and 1 for the first control point and 2
        // and 3 for the second.
        float[] highlightCp = new float[]{1.0f, 0.1f, 1.0f, 0.2f};
        float[] diffusionCp = new float[]{1.0f, 0.0f, 1.0f, 0.24f};

        new NoiseParams().setRange(0.3f, 1.0f);
        new NoiseParams().setRange(1.0f, 1.0f);

        this.flowProgress = 0.0f;

        // The shader is created and assigned inline as the argument to setShadowSize.
        ShaderUniforms.setShadowSize(this.flowShader = new ShaderEffect(eventQueue, 3));
        ShaderUniforms.setShadowIntensity(this.flowShader);

        Paint paint = new Paint();
        paint.setShader(this.flowShader);
        this.flowDrawable = new MeshNode(paint);

        // Noise alpha starts at flowProgress, which is 0.
        ShaderUniforms.setAlpha(this.noiseShader = new FlowShader(this.eventQueue), this.flowProgress);
        ShaderUniforms.setFlowWidth(this.noiseShader, 200.0f);
        ShaderUniforms.setHighlightWaveAmplitude(this.noiseShader);
        ShaderUniforms.setHlCp1(this.noiseShader, highlightCp[0], highlightCp[1]);
        ShaderUniforms.setHlCp2(this.noiseShader, highlightCp[2], highlightCp[3]);
        EffectUniforms.enableDiffusion(this.noiseShader);
        ShaderUniforms.setDiffusionHeight(this.noiseShader);
        ShaderUniforms.setDifCp1(this.noiseShader, diffusionCp[0], diffusionCp[1]);
        ShaderUniforms.setDifCp2(this.noiseShader, diffusionCp[2], diffusionCp[3]);

        Paint paint2 = new Paint();
        paint2.setShader(this.noiseShader);
        this.noiseDrawable = new MeshNode(paint2);
        addRenderNode(this.noiseDrawable);

        initShader();
        this.glowAnimator.glowParams.setFadeDuration(40.0f);
        this.effectUpdater = new RandomFlowOuterGrowCallback(this, 0);
        // 1001 runs open-ended with Integer.MAX_VALUE, while 1002 runs for 500.
        registerAnimation(1001, new Animation(Integer.MAX_VALUE, new RandomFlowOuterGrowCallback(this, 1)));
        registerAnimation(1002, new Animation(500, new RandomFlowOuterGrowCallback(this, 2)));
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // The flow mesh is drawn directly on the canvas, outside the effect layer
        Utils.beginSection("drawMeshNode");
        // Drawn before saveLayer, so it is not part of the layer's content; the beginSection and
        // endSection pair brackets only this call.
        this.flowDrawable.draw(canvas);
        Utils.endSection();
        float f = this.flowRange;
        // With flowRange 200, a view spanning 0..1080 horizontally gets a layer from -200 to 1280.
        canvas.saveLayer(getLeft() - f, getTop() - f, getRight() + f, getBottom() + f, null, 31);
        super.drawContent(canvas);
        canvas.restore();
    }
}
