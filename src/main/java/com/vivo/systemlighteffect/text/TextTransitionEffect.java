/*
 * Sets up an animation controller with one drawing node: a TextTransitionDrawer given this
 * controller and a paint whose shader is ShaderHelper's transition shader.
 */
package com.vivo.systemlighteffect.text;

import core.AnimationController;

import android.content.Context;
import android.graphics.Paint;

import app.flow.ShaderHelper;
import app.textfx.TextTransitionDrawer;

public class TextTransitionEffect extends AnimationController {
    public TextTransitionEffect(Context context) {
        super(context);
        Paint shaderPaint = new Paint();
        shaderPaint.setShader(ShaderHelper.transitionShader());
        addNode(new TextTransitionDrawer(this, shaderPaint));
    }
}
