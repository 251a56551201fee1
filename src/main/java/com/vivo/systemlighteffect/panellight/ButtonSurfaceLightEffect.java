/*
 * A surface light with the base class setup: the constructor sets up its paint first and then its
 * animators.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {
    public ButtonSurfaceLightEffect(Context context) {
        super(context);
        initPaint();
        initAnimators();
    }
}
