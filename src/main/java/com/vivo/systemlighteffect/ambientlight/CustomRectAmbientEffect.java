/*
 * Draws one 400x200 rounded rectangle at 0,0, filled by a RuntimeShader from the
 * color_gradient_alpha raw text. The shader is given two red stops that go from alpha 0.8 to 0.2.
 * The paint also gets a 50-pixel normal blur mask. draw wraps the base drawing in a trace section,
 * so its cost shows up under this class's name.
 */
package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import app.util2.Intrinsics;

import render.RoundRectNode;

import com.vivo.systemlighteffect.R;

import hdr.LogUtils;

public class CustomRectAmbientEffect extends AnimationController {
    public CustomRectAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        RoundRectNode node = new RoundRectNode(paint);
        node.width = 400.0f;
        node.height = 200.0f;
        node.cornerRadiusX = 133.33333f;
        node.cornerRadiusY = 133.33333f;
        node.x = 0.0f;
        node.y = 0.0f;
        String source = Intrinsics.readRawText(this.context, R.raw.color_gradient_alpha);
        RuntimeShader runtimeShader = new RuntimeShader(source);
        // Each row is RGBA, and the two rows match colorCount 2 and the two positions in steps2.
        float[][] colorRows = {new float[]{1.0f, 0.0f, 0.0f, 0.8f}, new float[]{1.0f, 0.0f, 0.0f, 0.2f}};
        runtimeShader.setIntUniform("colorCount", 2);
        runtimeShader.setFloatUniform("colors2", Intrinsics.flattenRows(colorRows));
        runtimeShader.setFloatUniform("steps2", new float[]{0.0f, 1.0f});
        runtimeShader.setFloatUniform("blurRadius", 100.0f);
        runtimeShader.setIntUniform("direction", 0 | 0);
        runtimeShader.setFloatUniform("size", 400.0f, 200.0f);
        runtimeShader.setFloatUniform("uAlpha", 0.0f);
        paint.setMaskFilter(new BlurMaskFilter(50.0f, BlurMaskFilter.Blur.NORMAL));
        LogUtils.applyHdr(paint, true, 1.2f);
        paint.setShader(runtimeShader);
        addNode(node);
    }

    @Override
    public final void draw(Canvas canvas) {
        // beginSection and endSection must pair on the same thread, so any drawing added here
        // belongs between them.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.draw(canvas);
        Trace.endSection();
    }
}
