/*
 * Surface light effect whose drawing goes into an offscreen layer composited with DST_OVER, so the
 * finished glow lands behind pixels already on the canvas rather than over them. The constructor
 * prepares paint and animators, attaches an outer glow through a ViewBridge and hides any scan
 * glow.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.concurrent.ViewBridge;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {

    public final Paint blendPaint = new Paint();

    public BlendShapeGradientEffect(Context context) {
        super(context);
        initPaint();
        initAnimators();
        setupOuterGrow(new ViewBridge(15, this));
        // scanEffect may be null here; when it exists its glow starts at zero alpha and zero
        // progress.
        if(scanEffect != null) {
            scanEffect.setGlowAlpha(0f);
            scanEffect.setGlowProgress(0f);
        }
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    // Draws the effect into a layer composited with DST_OVER
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.onDraw(canvas);
        canvas.restore();
    }
}
