/*
 * Wraps the base surface effect's drawing in a layer padded by 200 on every side of its bounds.
 * When effect-parameter debugging is on, brightness is first read from a system property before
 * the content is drawn.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemProperties;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.vibrancy.SystemEffectUtils;

public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {
    public float brightness = 1.0f;

    public GeneratingCtrlEffect(Context context) {
        super(context);
        useSaveLayer = false;
    }

    @Override
    public final void drawEffect(Canvas canvas) {
        // Padding of 200 on each side keeps drawing that reaches up to 200 beyond the bounds
        // inside the layer instead of clipping it.
        canvas.saveLayer(getLeft() - 200, getTop() - 200,
                getRight() + 200, getBottom() + 200,
                null, 31);
        super.drawEffect(canvas);
        canvas.restore();
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (!SystemEffectUtils.isEffectParamsDebugEnabled()) {
            super.drawContent(canvas);
        } else {
            // The default is the current brightness as text, so an unset property leaves the value
            // unchanged; a non-numeric value makes parseFloat throw NumberFormatException.
            brightness = Float.parseFloat(SystemProperties.get(
                    "persist.debug.systemeffect.generatingctrl.brightness", "" + brightness));
            // the debug path then draws the content as usual
            super.drawContent(canvas);
        }
    }
}
