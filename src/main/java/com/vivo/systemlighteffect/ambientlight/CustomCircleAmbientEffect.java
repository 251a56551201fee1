/*
 * Builds one circle node of radius 400 at 0,0, painted by a RuntimeShader compiled from the
 * color_gradient_alpha raw text. The shader gets a three-stop gradient of red, yellow and
 * half-transparent green. All uniforms are set before the shader is put on the node's paint and
 * the node is added.
 */
package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.util2.Intrinsics;

import render.CircleNode;

import com.vivo.systemlighteffect.R;

public class CustomCircleAmbientEffect extends AnimationController {
    public CustomCircleAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        CircleNode circleNode = new CircleNode(paint2);
        circleNode.setRadius(400.0f);
        circleNode.x = 0.0f;
        circleNode.y = 0.0f;
        String source = Intrinsics.readRawText(this.context, R.raw.color_gradient_alpha);
        RuntimeShader runtimeShader = new RuntimeShader(source);
        runtimeShader.setFloatUniform("size", 5.0f, 5.0f);
        float[][] colorRows = {new float[]{1.0f, 0.0f, 0.0f, 1.0f}, new float[]{1.0f, 1.0f, 0.0f, 1.0f}, new float[]{0.0f, 1.0f, 0.0f, 0.5f}};
        runtimeShader.setIntUniform("colorCount", 3);
        // The three RGBA rows flatten into 12 floats: red at indices 0-3, yellow at 4-7 and green
        // at 8-11. These pair with the steps3 positions 0, 0.5 and 1.
        float[] colors = new float[colorRows[0].length * 3];
        int offset = 0;
        for (int i = 0; i < 3; i++) {
            float[] row = colorRows[i];
            System.arraycopy(row, 0, colors, offset, row.length);
            offset += row.length;
        }
        runtimeShader.setFloatUniform("colors3", colors);
        runtimeShader.setFloatUniform("steps3", new float[]{0.0f, 0.5f, 1.0f});
        runtimeShader.setFloatUniform("blurRadius", 100.0f);
        runtimeShader.setIntUniform("direction", 4);
        // Setting size again replaces the 5x5 value set earlier, so the shader ends up with
        // 400x400.
        runtimeShader.setFloatUniform("size", 400.0f, 400.0f);
        runtimeShader.setFloatUniform("uAlpha", 0.0f);
        paint2.setShader(runtimeShader);
        addNode(circleNode);
    }
}
