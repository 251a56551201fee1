/*
 * Adds one rounded-rectangle node with 50-pixel corners and reflection turned on. Its paint has
 * the white linear gradient, which is passed to LogUtils.applyGradient with 8. The paint is
 * anti-aliased and softened by a 100-pixel normal blur mask.
 */
package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import render.RoundRectNode;

import drawing.LogUtils;

public class RoundRectAmbientLightEffect extends AnimationController {
    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        int startColor = Color.parseColor("#ffffff");
        int endColor = Color.parseColor("#ffffff");
        // Alpha 127 is about 50% and 13 about 5%; they are the gradient's two stops below.
        int beginColor = Color.argb(127, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
        int end = Color.argb(13, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
        Paint paint = new Paint();
        RoundRectNode roundRectNode = new RoundRectNode(paint);
        roundRectNode.cornerRadiusX = 50.0f;
        roundRectNode.cornerRadiusY = 50.0f;
        roundRectNode.useReflection = true;
        // The white fade is the paint's shader. The 0,0 to 0,0 gradient has no length.
        LinearGradient shader = new LinearGradient(0.0f, 0.0f, 0.0f, 0.0f, beginColor, end, Shader.TileMode.CLAMP);
        LogUtils.applyGradient(8.0f, shader);
        paint.setShader(shader);
        // Anti-aliasing smooths the edges of the rounded corners before the blur spreads them.
        paint.setAntiAlias(true);
        // NORMAL blurs both inside and outside the shape's edge, so the glow reaches past the
        // node's outline by up to the 100 radius.
        paint.setMaskFilter(new BlurMaskFilter(100.0f, BlurMaskFilter.Blur.NORMAL));
        addNode(roundRectNode);
    }
}
