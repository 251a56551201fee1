/*
 * Inner glow built from one gradient-shaded mesh node. The constructor sets the shader's alpha,
 * position, color, glow width and control points, wraps the shader in a paint and MeshNode, and
 * registers that node for rendering. TrailFlowInnerGlowCallback instances, each with its own
 * variant index, serve as the updater and as the handlers for three keyed animations, so the
 * animated behaviour lives in that callback class.
 */
package com.vivo.systemlighteffect.jalnetor;

import android.content.Context;
import android.graphics.Paint;

import render.MeshNode;

import com.vivo.systemlighteffect.base.BaseInnerLightEffect;

import app.flow.GradientEffect;
import app.flow.ShaderUniforms;

import glow.LogUtils;

import callback.TrailFlowInnerGlowCallback;

import app.lighteffect.Animation;

public class MelleVexInnerGlowEffect extends BaseInnerLightEffect {
    public final float trailLength;
    public final float trailSpeed;
    public final float trailBlurRadius = 36.0f;
    public GradientEffect trailShader = null;
    public MeshNode trailDrawable = null;
    public float trailProgress = 0.0f;
    public final float trailThreshold = 0.6f;
    public float trailOffset = 0.0f;

    public MelleVexInnerGlowEffect(Context context) {
        super(context);
        this.trailLength = 1200.0f;
        this.trailSpeed = 0.2f;
        float[] verIndentCp = {1.0f, 1.0f, 1.0f, 1.0f};
        float[] verCp = {1.0f, 0.0f, 1.0f, 0.0f};
        float[] horCp = {1.0f, 1.0f, 1.0f, 1.0f};
        (this.trailShader = new GradientEffect(this.eventQueue, 6)).applyAlpha(this.trailProgress);
        ShaderUniforms.setPos(this.trailShader, this.trailOffset);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        this.trailShader.applyColor(-1);
        ShaderUniforms.setVerIndentCp1(this.trailShader, verIndentCp[0], verIndentCp[1]);
        ShaderUniforms.setVerIndentCp2(this.trailShader, verIndentCp[2], verIndentCp[3]);
        ShaderUniforms.setVerCp1(this.trailShader, verCp[0], verCp[1]);
        ShaderUniforms.setVerCp2(this.trailShader, verCp[2], verCp[3]);
        ShaderUniforms.setHorCp1(this.trailShader, horCp[0], horCp[1]);
        ShaderUniforms.setHorCp2(this.trailShader, horCp[2], horCp[3]);
        Paint paint = new Paint();
        paint.setShader(this.trailShader);
        MeshNode meshNode = new MeshNode(paint);
        this.trailDrawable = meshNode;
        addRenderNode(meshNode);
        // The shader's glow width and the mesh paint receive the same 1.4 factor.
        LogUtils.setGlowWidth(1.4f, this.trailShader);
        LogUtils.applyPaint(this.trailDrawable.paint, true, 1.4f);
        this.effectUpdater = new TrailFlowInnerGlowCallback(this, 0);
        registerAnimation(1001, new Animation(500, new TrailFlowInnerGlowCallback(this, 1)));
        // Integer.MAX_VALUE as duration, against 500 for the other two, leaves this animation
        // effectively without an end.
        registerAnimation(2001, new Animation(Integer.MAX_VALUE, new TrailFlowInnerGlowCallback(this, 2)));
        registerAnimation(2002, new Animation(500, new TrailFlowInnerGlowCallback(this, 3)));
    }
}
