/*
 * Passes 301 and 1.0 to the base class, then sets up paint and animators and calls setupOuterGrow
 * with null, in that order.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {
    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        initPaint();
        initAnimators();
        setupOuterGrow(null);
    }
}
