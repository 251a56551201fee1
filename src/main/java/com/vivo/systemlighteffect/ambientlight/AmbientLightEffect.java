package com.vivo.systemlighteffect.ambientlight;

import animation.AnimationController;

import android.content.Context;

import com.torviria.core.utils.n_2;

import java.util.HashMap;

/**
 * Ambient light controller that only logs size changes on top of the base controller's behavior.
 */
public class AmbientLightEffect extends AnimationController {
    public final Context context;
    public final HashMap cache;
    /** Whether the views this light sits on get the vibrancy effect, and which kind (set by VibrancyFlagsAction). */
    public boolean vibrancyEnabled;
    public int vibrancyType;

    public AmbientLightEffect(Context ctx) {
        super(ctx);
        // Initial capacity 2; the ambient actions fill it with their nodes by id.
        this.cache = new HashMap(2);
        this.context = ctx;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs at verbose level; the size handling itself is done by the superclass call above.
        n_2.v("AmbientLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
