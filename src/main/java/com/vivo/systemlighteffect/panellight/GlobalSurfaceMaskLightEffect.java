/*
 * Fades a full-view surface light with a gradient mask. A round-rect node painted with DST_IN and
 * a mode 5 gradient shader sits over the base content. drawContent brackets the base drawing in a
 * layer so the mask cuts only this effect. On resize the mask covers the whole view with square
 * corners. The shader then receives the size, gradient type 0, a reset of the bottoms with alpha
 * 0.4, and a range from 32 percent of the height to the full height.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import render.RoundRectNode;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.flow.GradientEffect;
import app.flow.EffectUniforms;

public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    public final Paint maskPaint;
    public float surfaceHeight;
    public final RoundRectNode maskNode;
    public final GradientEffect maskShader;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);
        initPaint();
        initAnimators();
        this.maskPaint = new Paint(1);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskShader = new GradientEffect(context, 5);
        this.maskPaint.setShader(this.maskShader);
        this.maskNode = new RoundRectNode(this.maskPaint);
        addNode(this.maskNode);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        RoundRectNode roundRectNode = this.maskNode;
        if (roundRectNode != null) {
            // Without this layer, DST_IN would also cut whatever was already on the canvas beneath
            // the effect; the same null check guards the restore below.
            canvas.saveLayer(0.0f, 0.0f, roundRectNode.width, roundRectNode.height, null);
        }
        super.drawContent(canvas);
        if (this.maskNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MiscUtils.d("GlobalSurfaceMaskLightEffect", "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", Padding: [0, 0, 0, 0]");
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
            // Every mode reaches the same branch, so the gradient type is 0 whatever the shader's
            // mode; the switch after it works the same way for the bottoms.
            switch (gradientEffect.mode) {
                case 3:
                default:
                    EffectUniforms.setGradientType(gradientEffect, 0);
                    break;
            }
            switch (gradientEffect.mode) {
                case 1:
                default:
                    EffectUniforms.resetNotExpandedBottoms(gradientEffect);
                    EffectUniforms.setNotExpandedBottomsAlpha(gradientEffect, 0.4f);
                    break;
            }
            // The range runs from 0.32 h to 0.32 h + 0.68 h, which is the full height; for h =
            // 1000 that is 320 to 1000.
            float nodeA = this.surfaceHeight * 0.32f;
            EffectUniforms.setRangeStart(gradientEffect, nodeA);
            EffectUniforms.setRangeEnd(gradientEffect, (this.surfaceHeight * 0.68f) + nodeA);
        }
    }
}
