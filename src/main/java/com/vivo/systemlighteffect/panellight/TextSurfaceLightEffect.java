/*
 * Draws the base effect plus a faint white fill into an offscreen layer, then composites it with
 * SRC_IN, so both appear only where the canvas already has content.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class TextSurfaceLightEffect extends BaseSurfaceLightEffect {

    public final Paint maskPaint = new Paint();
    public final Paint fillPaint = new Paint();

    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0F);
        initPaint();
        fillPaint.setStyle(Paint.Style.FILL);
        // White at alpha 0x0F, which is 15/255, about 6%.
        fillPaint.setColor(0x0FFFFFFF);
        this.shaderSize = 5;
        if (glowAnimator != null) {
            glowAnimator.effect.buildKernel(5.0F);
        }
        initAnimators();
        maskPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer paint's SRC_IN takes effect at restore, keeping layer pixels only where the
        // destination has alpha. The fill comes after super.draw, so it covers the effect.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);

        super.draw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);

        canvas.restore();
    }

}
