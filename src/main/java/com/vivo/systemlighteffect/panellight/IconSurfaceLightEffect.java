/*
 * Clips a surface light to what is already drawn beneath it. The base is built with 101 and 1.5.
 * The shader size and blur radius are set to 5 before initAnimators runs. Drawing goes through a
 * layer whose paint uses SRC_IN, so the light shows only where the canvas below is already opaque.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import render.BlurNode;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class IconSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint iconPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.5f);
        initPaint();
        this.shaderSize = 5.0f;
        BlurNode blurNode = this.glowAnimator;
        if (blurNode != null) {
            blurNode.blurRadius.setValue(5.0f);
        }
        initAnimators();
        this.iconPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public final void drawWithMask(Canvas canvas) {
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), this.iconPaint);
        super.drawWithMask(canvas);
        canvas.restore();
    }
}
