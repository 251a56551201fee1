/*
 * An animation controller that adds no nodes and logs each size change after the base controller
 * has handled it.
 */
package com.vivo.systemlighteffect.ambientlight;

import core.AnimationController;

import android.content.Context;

import com.torviria.core.utils.MiscUtils;

import java.util.HashMap;

public class DiffuseLightEffect extends AnimationController {

    public DiffuseLightEffect(Context ctx) {
        super(ctx);
        HashMap hashMap = new HashMap(2);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The log line gives the new width and height, then the old ones.
        MiscUtils.d("DiffuseLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
