/*
 * Puts a 200x30 rounded rectangle inside a BlurNode that the controller draws. A square_gradient
 * RuntimeShader shades the rectangle from white at alpha 0.8 inside to 0.1 outside. The blur group
 * is resized to the view in onSizeChanged.
 */
package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.util2.Intrinsics;

import render.BlurNode;
import render.RoundRectNode;

import com.vivo.systemlighteffect.R;

public class CustomSquareAmbientEffect extends AnimationController {
    public final BlurNode effectGroup;

    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        RoundRectNode node = new RoundRectNode(paint);
        node.width = 200.0f;
        node.height = 30.0f;
        node.cornerRadiusX = 50.0f;
        node.cornerRadiusY = 50.0f;
        node.x = 0.0f;
        node.y = 0.0f;
        String source = Intrinsics.readRawText(this.context, R.raw.square_gradient);
        RuntimeShader runtimeShader = new RuntimeShader(source);
        runtimeShader.setFloatUniform("innerColor", 1.0f, 1.0f, 1.0f, 0.8f);
        runtimeShader.setFloatUniform("outerColor", 1.0f, 1.0f, 1.0f, 0.1f);
        runtimeShader.setFloatUniform("blend", 1.0f);
        // size is given the node's own 200x30 dimensions.
        runtimeShader.setFloatUniform("size", 200.0f, 30.0f);
        paint.setShader(runtimeShader);
        this.effectGroup = new BlurNode(2.0f, 69.0f);
        addNode(this.effectGroup);
        this.effectGroup.addChild(node);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs after the base handler, so the blur group follows every resize of the view.
        this.effectGroup.setSize(w, h);
    }
}
