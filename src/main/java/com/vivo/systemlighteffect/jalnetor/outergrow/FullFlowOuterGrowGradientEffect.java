/*
 * Outer glow made of three stroked, blurred PathNodes (inner, middle, outer) that share one
 * GradientOuterGrowCallback variant as their layer callback. Each starts fully transparent, and
 * setLayerAlphas scales all three from one factor against their own peak alphas. Other
 * GradientOuterGrowCallback variants serve as updater, keyed animation handlers and outer grow
 * handler, and onDraw renders into a layer padded by 100 px.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import jalnetor.animation.GradientOuterGrowCallback;

import app.lighteffect.Animation;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import render.PathNode;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {

    /**
     * Runs from white at 20% alpha at position 0 to opaque white at position 1.
     */
    public static final int[] GRADIENT_COLORS = new int[]{Color.argb(0.2f, 1.0f, 1.0f, 1.0f), Color.WHITE};
    public static final float[] GRADIENT_POSITIONS = new float[]{0.0f, 1.0f};
    public PathNode innerLayer = null;
    /**
     * Peak alphas on the 0..255 scale, multiplied by the factor passed to setLayerAlphas.
     */
    public final float innerAlpha;
    public PathNode middleLayer;
    public final float middleAlpha;
    public PathNode outerLayer;
    public final float outerAlpha;
    public final Path innerPath;
    public final Path outerPath;
    public float sweepProgress;

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        this.innerAlpha = 183.0f;
        this.middleLayer = null;
        this.middleAlpha = 153.0f;
        this.outerLayer = null;
        this.outerAlpha = 107.0f;
        this.innerPath = new Path();
        this.outerPath = new Path();
        this.sweepProgress = 0.0f;
        // Stroke widths of 6, 26 and 52 px (twice the half width) with blur radii 9, 18 and 45;
        // nodes are added to the render list in this order.
        this.innerLayer = createBlurLayer(3.0f, 9.0f);
        this.middleLayer = createBlurLayer(13.0f, 18.0f);
        this.outerLayer = createBlurLayer(26.0f, 45.0f);
        initShader();
        this.effectUpdater = new GradientOuterGrowCallback(this, 0);
        registerAnimation(1001, new Animation(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new GradientOuterGrowCallback(this, 1)));
        registerAnimation(1002, new Animation(new GradientOuterGrowCallback(this, 2), new GradientOuterGrowCallback(this, 3)));
        registerAnimation(2000, new Animation (Integer.MAX_VALUE, new GradientOuterGrowCallback(this, 4)));
        registerAnimation(1003, new Animation (Integer.MAX_VALUE, new GradientOuterGrowCallback(this, 6)));
        initOuterGrow(new GradientOuterGrowCallback(this, 7));
    }

    public final PathNode createBlurLayer(float halfWidth, float blurRadius) {
        Paint paint = new Paint();
        paint.setStrokeWidth(halfWidth * 2.0f);
        paint.setStyle(Paint.Style.STROKE);
        // Opaque black is set and then its alpha dropped to 0, leaving the stroke invisible until
        // setLayerAlphas raises it.
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        PathNode pathNode = new PathNode(paint);
        pathNode.layerCallback = new GradientOuterGrowCallback(this, 5);
        addRenderNode(pathNode);
        return pathNode;
    }

    /**
     * For alpha in 0..1 each result stays within 0..255; the cast truncates, so 0.5 gives 91, 76
     * and 53.
     */
    public final void setLayerAlphas(float alpha) {
        this.innerLayer.paint.setAlpha((int) (this.innerAlpha * alpha));
        this.middleLayer.paint.setAlpha((int) (this.middleAlpha * alpha));
        this.outerLayer.paint.setAlpha((int) (alpha * this.outerAlpha));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.saveLayer(getLeft() - 100.0f, getTop() - 100.0f, getRight() + 100.0f, getBottom() + 100.0f, null, 31);
        super.onDraw(canvas);
        canvas.restore();
    }
}
