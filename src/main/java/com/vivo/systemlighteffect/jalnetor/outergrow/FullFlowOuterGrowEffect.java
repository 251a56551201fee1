/*
 * Outer glow drawn as a gradient-shaded mesh around the view, layered over the color-plate glow
 * from the base class. The constructor sets defaults, lets configureParams adjust them, creates
 * the shader and MeshNode, installs itself as effectUpdater and registers FlowOuterGrowCallback
 * variants for four keyed animations and the outer grow. refreshMesh turns startSize and extent
 * into mesh geometry, and onDraw pads its layer by extent so the mesh fits.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import updater.EffectUpdater;

import jalnetor.animation.FlowOuterGrowCallback;

import app.lighteffect.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import render.MeshNode;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.flow.GradientEffect;

import app.graphics.LightMesh;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect implements EffectUpdater {

    /**
     * Inputs to buildMesh; extent also sets how far onDraw's layer reaches past each edge.
     */
    public float startSize;
    public float extent;

    public final float maxAlphaScale;

    public GradientEffect flowShader;
    public MeshNode flowDrawable;
    public float flowProgress;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        this.startSize = 2.0f;
        this.extent = 50.0f;
        this.maxAlphaScale = 100.0f;
        this.flowShader = null;
        this.flowDrawable = null;
        this.flowProgress = 0.0f;
        // Called from the constructor, before the shader and mesh exist; a subclass override
        // therefore runs before that subclass's own field initializers.
        configureParams();
        this.flowShader = new GradientEffect(this.eventQueue, 4);
        Paint paint = new Paint();
        paint.setShader(this.flowShader);
        this.flowDrawable = new MeshNode(paint);
        // Alpha is flowProgress times 100 over 255: 0 at start, while a progress of 1 would give
        // about 0.39.
        this.flowShader.applyAlpha((this.flowProgress * this.maxAlphaScale) / 255.0f);
        addRenderNode(this.flowDrawable);
        initShader();
        this.effectUpdater = this;
        // Eases along the cubic curve with control points (0.33, 0) and (0.67, 1), slow at both
        // ends.
        registerAnimation(1001, new Animation(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new FlowOuterGrowCallback(this, 0)));
        registerAnimation(1002, new Animation(new FlowOuterGrowCallback(this, 1), new FlowOuterGrowCallback(this, 2)));
        registerAnimation(2000, new Animation(Integer.MAX_VALUE, new FlowOuterGrowCallback(this, 3)));
        registerAnimation(1003, new Animation(Integer.MAX_VALUE, new FlowOuterGrowCallback(this, 4)));
        initOuterGrow(new FlowOuterGrowCallback(this, 5));
    }

    // Lets subclasses adjust startSize and extent before the shader is created
    public void configureParams() {
    }

    @Override
    public final void refreshMesh() {
        LightMesh buildMesh = buildMesh(this.startSize, this.extent);
        // When buildMesh yields no vertices the node keeps its previous arrays, but bounds are
        // still updated.
        if (buildMesh.vertices != null) {
            this.flowDrawable.vertices = (float[]) buildMesh.vertices;
            this.flowDrawable.texCoords = (float[]) buildMesh.texCoords;
            this.flowDrawable.indices = (short[]) buildMesh.indices;
        }
        updateBounds();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With the default extent 50, a view spanning 0..1080 horizontally gets a layer from -50
        // to 1130.
        canvas.saveLayer(getLeft() - this.extent, getTop() - this.extent, getRight() + this.extent, getBottom() + this.extent, null, 31);
        super.onDraw(canvas);
        canvas.restore();
    }
}
