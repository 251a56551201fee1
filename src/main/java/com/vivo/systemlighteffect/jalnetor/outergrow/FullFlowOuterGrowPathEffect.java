/*
 * Deprecated path-based outer glow matching FullFlowOuterGrowGradientEffect except for a 44 px
 * outer stroke, a glow width of 2 on glowAnimator and a 300 px layer padding. Three blurred stroke
 * PathNodes start transparent and are faded together by setLayerAlphas, while
 * PathOuterGrowCallback variants act as updater, animation handlers, layer callback and outer grow
 * handler.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import jalnetor.animation.PathOuterGrowCallback;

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

@Deprecated
public class FullFlowOuterGrowPathEffect extends ColorPlateBasedOuterGrowLightEffect {
    public PathNode innerLayer = null;
    /**
     * Peak alphas on a 0..255 scale, multiplied by the factor given to setLayerAlphas.
     */
    public final float innerAlpha = 183.0f;
    public PathNode middleLayer;
    public final float middleAlpha;
    public PathNode outerLayer;
    public final float outerAlpha;
    public final Path innerPath;
    public final Path outerPath;
    public float sweepProgress;

    public FullFlowOuterGrowPathEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        this.middleAlpha = 153.0f;
        this.middleLayer = null;
        this.outerLayer = null;
        this.outerAlpha = 107.0f;
        this.innerPath = new Path();
        this.outerPath = new Path();
        this.sweepProgress = 0.0f;
        this.innerLayer = createBlurLayer(3.0f, 9.0f);
        this.middleLayer = createBlurLayer(13.0f, 18.0f);
        // Strokes are 6, 26 and 44 px wide with blur radii 9, 18 and 45.
        this.outerLayer = createBlurLayer(22.0f, 45.0f);
        initShader();
        this.glowAnimator.setGlowWidth(2.0f);
        this.effectUpdater = new PathOuterGrowCallback(this, 0);
        // Eases along the cubic curve (0.33, 0) to (0.67, 1); 1002 is built from two callback
        // variants rather than an interpolator or duration.
        registerAnimation(1001, new Animation(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new PathOuterGrowCallback(this, 1)));
        registerAnimation(1002, new Animation(new PathOuterGrowCallback(this, 2), new PathOuterGrowCallback(this, 3)));
        registerAnimation(2000, new Animation(Integer.MAX_VALUE, new PathOuterGrowCallback(this, 4)));
        registerAnimation(1003, new Animation(Integer.MAX_VALUE, new PathOuterGrowCallback(this, 6)));
        initOuterGrow(new PathOuterGrowCallback(this, 7));
    }

    public final PathNode createBlurLayer(float halfWidth, float blurRadius) {
        Paint paint = new Paint();
        paint.setStrokeWidth(halfWidth * 2.0f);
        paint.setStyle(Paint.Style.STROKE);
        // Alpha is forced to 0 after setting opaque black, so each layer stays hidden until
        // setLayerAlphas runs.
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        PathNode pathNode = new PathNode(paint);
        pathNode.layerCallback = new PathOuterGrowCallback(this, 5);
        addRenderNode(pathNode);
        return pathNode;
    }

    public final void setLayerAlphas(float alpha) {
        // The cast truncates: with alpha 1 the layers get 183, 153 and 107; with 0.25 they get 45,
        // 38 and 26.
        this.innerLayer.paint.setAlpha((int) (this.innerAlpha * alpha));
        this.middleLayer.paint.setAlpha((int) (this.middleAlpha * alpha));
        this.outerLayer.paint.setAlpha((int) (alpha * this.outerAlpha));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each side of the layer extends 300 px past the view, well beyond the widest stroke plus
        // its 45 px blur.
        canvas.saveLayer(getLeft() - 300.0f, getTop() - 300.0f, getRight() + 300.0f, getBottom() + 300.0f, null, 31);
        super.onDraw(canvas);
        canvas.restore();
    }
}
