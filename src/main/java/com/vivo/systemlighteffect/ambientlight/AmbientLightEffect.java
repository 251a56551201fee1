package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;

import com.torviria.core.utils.MiscUtils;

import java.util.HashMap;

/**
 * Ambient light controller that only logs size changes on top of the base controller's behavior.
 */
public class AmbientLightEffect extends AnimationController {
    public final Context context;
    /** Ambient effect nodes by effect id. */
    public final HashMap cache;
    /** Whether the nodes' paints and the host view take the system's vibrancy effect. */
    public boolean vibrancyEnabled;
    /** Content type handed to the view's setVibrancyEffect. */
    public int contentType;

    public AmbientLightEffect(Context ctx) {
        super(ctx);
        // Initial capacity 2; the ambient actions put the nodes in.
        this.cache = new HashMap(2);
        this.context = ctx;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs at verbose level; the size handling itself is done by the superclass call above.
        MiscUtils.d("AmbientLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
