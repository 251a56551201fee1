/*
 * MelleVex outer glow variant whose only change is setting the inherited blendShape flag after the
 * parent constructor runs.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.jalnetor.outergrow.MelleVexOuterGrowEffect;

public class BlendShapeMelleVexOuterGrowEffect extends MelleVexOuterGrowEffect {
    public BlendShapeMelleVexOuterGrowEffect(Context context) {
        super(context);
        blendShape = true;
    }
}
