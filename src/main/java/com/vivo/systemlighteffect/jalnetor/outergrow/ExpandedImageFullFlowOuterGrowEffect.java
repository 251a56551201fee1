/*
 * Full-flow mesh outer glow tuned for an expanded image: a wider extent, a larger start size and a
 * 1.54 blur factor on the glow.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import ambient.effect.RenderEffectFactory;

import android.content.Context;

import render.BlurShader;

public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {

    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        BlurShader blurShader = glowAnimator.glowParams.blurShader;
        RenderEffectFactory.setRadius(blurShader, 1.54f);
    }

    @Override
    public final void configureParams() {
        // Runs inside the parent constructor before the mesh shader exists, replacing the defaults
        // 50 and 2; the 200 extent also pads onDraw's layer by 200 px per side.
        this.extent = 200.0f;
        this.startSize = 10.0f;
    }
}
