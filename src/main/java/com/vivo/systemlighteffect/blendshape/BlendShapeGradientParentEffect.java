/*
 * Surface light effect set up like the gradient blend-shape effect but drawn with the inherited
 * onDraw and no extra layer; its outer glow is attached through an AccessibilityDelegate, and any
 * scan glow starts hidden.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.export.AccessibilityDelegate;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {

    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        initPaint();
        initAnimators();
        setupOuterGrow(new AccessibilityDelegate(19, this));
        if(scanEffect != null) {
            scanEffect.setGlowAlpha(0f);
            scanEffect.setGlowProgress(0f);
        }
    }
}
