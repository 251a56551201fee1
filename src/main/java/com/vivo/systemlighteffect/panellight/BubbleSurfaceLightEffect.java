/*
 * Masks a surface light with a gradient. The constructor sets up the base paint and animators,
 * then adds a round-rect node whose paint uses DST_IN with a gradient shader. On each size change
 * the mask node takes the full size with square corners. The shader then gets the new size, an
 * offset at three quarters of the height and a bottom alpha of 0.4. Drawing wraps the base draw in
 * an offscreen layer so the mask works only on this effect's pixels.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import render.RoundRectNode;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.flow.GradientEffect;
import app.flow.EffectUniforms;

public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint maskPaint;
    public final float gradientRatio;
    public final float fadeOffset;
    public float surfaceHeight;
    public final RoundRectNode maskNode;
    public final GradientEffect maskShader;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        this.gradientRatio = 0.75f;
        this.fadeOffset = 0.4f;
        initPaint();
        initAnimators();
        this.maskPaint = new Paint(1);
        this.maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps what is already drawn only where the mask is opaque, scaling it by the
        // mask's alpha.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskShader = new GradientEffect(context, 1);
        this.maskPaint.setShader(this.maskShader);
        this.maskNode = new RoundRectNode(this.maskPaint);
        addNode(this.maskNode);
    }

    @Override
    public final void drawWithMask(Canvas canvas) {
        RoundRectNode roundRectNode = this.maskNode;
        if (roundRectNode != null) {
            // The layer gathers what super draws so DST_IN cuts only that, not what lies under the
            // view; restore then composites the result back.
            canvas.saveLayer(0.0f, 0.0f, roundRectNode.width, roundRectNode.height, null);
        }
        super.drawWithMask(canvas);
        // saveLayer and restore share the same null check on the node, so the canvas save stack
        // stays balanced.
        if (this.maskNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.surfaceHeight = h;
        RoundRectNode roundRectNode = this.maskNode;
        if (roundRectNode != null) {
            roundRectNode.width = w;
            roundRectNode.height = h;
            roundRectNode.cornerRadiusX = 0.0f;
            roundRectNode.cornerRadiusY = 0.0f;
        }
        GradientEffect gradientEffect = this.maskShader;
        if (gradientEffect != null) {
            gradientEffect.applySize(w, h);
            // The offset is 0.75 of the height; a 400 px tall surface gives 300.
            EffectUniforms.setGradientOffset(gradientEffect, this.surfaceHeight * this.gradientRatio);
            // Both branches reset the bottoms and set the alpha to 0.4, so the shader mode does
            // not change the result here.
            switch (gradientEffect.mode) {
                case 1:
                    EffectUniforms.resetNotExpandedBottoms(gradientEffect);
                    EffectUniforms.setNotExpandedBottomsAlpha(gradientEffect, this.fadeOffset);
                    break;
                default:
                    EffectUniforms.resetNotExpandedBottoms(gradientEffect);
                    EffectUniforms.setNotExpandedBottomsAlpha(gradientEffect, this.fadeOffset);
                    break;
            }
        }
    }
}
