package com.vivo.systemlighteffect.ambientlight;

import animation.AnimationController;

import android.content.Context;
import android.graphics.Paint;

/**
 * Controller with no nodes; the paint built here is discarded.
 */
public class AmbientLightEffectTest extends AnimationController {

    public AmbientLightEffectTest(Context context) {
        super(context);
        Paint paint = new Paint();
    }
}
