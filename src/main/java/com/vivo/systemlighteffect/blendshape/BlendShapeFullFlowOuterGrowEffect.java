/*
 * Vibrancy full-flow outer glow that differs from its parent only by turning on the inherited
 * blendShape flag once the parent constructor has run.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowVibrancyEffect;

public class BlendShapeFullFlowOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {
    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
        blendShape = true;
    }
}
