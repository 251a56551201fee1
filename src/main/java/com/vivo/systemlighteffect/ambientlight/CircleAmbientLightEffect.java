/*
 * Sets up a single white circular glow: one circle node of radius 150, added at construction,
 * whose paint carries a radial gradient and a blur mask.
 */
package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import render.CircleNode;

import hdr.LogUtils;

public class CircleAmbientLightEffect extends AnimationController {
    public CircleAmbientLightEffect(Context ctx) {
        super(ctx);
        float[] posArray = {0.0f, 1.0f};
        int startColor = Color.parseColor("#ffffff");
        int endColor = Color.parseColor("#ffffff");
        // Both stops are rebuilt at alpha 255, so the gradient runs from opaque white to opaque
        // white and any fading comes from the blur.
        int beginColor = Color.argb(255, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
        int end = Color.argb(255, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
        Paint paint = new Paint();
        CircleNode circleNode = new CircleNode(paint);
        circleNode.setRadius(150.0f);
        // The gradient is centred at 0,0 with the same 150 radius as the circle. CLAMP repeats the
        // end color past that radius.
        RadialGradient shader = new RadialGradient(0.0f, 0.0f, 150.0f, new int[]{beginColor, end}, posArray, Shader.TileMode.CLAMP);
        LogUtils.applyHdr(paint, true, 1.2f);
        paint.setShader(shader);
        paint.setMaskFilter(new BlurMaskFilter(100.0f, BlurMaskFilter.Blur.NORMAL));
        addNode(circleNode);
    }
}
