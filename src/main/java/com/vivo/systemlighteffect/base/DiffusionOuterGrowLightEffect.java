/*
 * Holds outer-grow settings: plateIndex and intensity go into the inherited fields. radius is kept
 * alongside doubleRadius, twice its value, one margin per side.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import lighteffect.ScanLightEffect;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    public ScanLightEffect outerGrowAnimator;
    public final float radius;
    public final float doubleRadius;

    public DiffusionOuterGrowLightEffect(Context context, int plateIndex, float intensity, float radius) {
        super(context);
        this.plateIndex = plateIndex;
        this.intensity = intensity;
        this.radius = radius;
        this.doubleRadius = radius * 2.0F;
    }
}
