/*
 * Builds a mesh-warp animation controller around one bitmap. The constructor wraps the bitmap, a
 * new Paint and the mesh bytes in a node placed at the origin with the given width and height, and
 * registers that node. It then prepares the controller, zeroes the node offsets and adds an
 * animation built from 100 and 1600. The node and the animation each report to their own adapter
 * bound to this controller.
 */
package com.vivo.systemlighteffect.caldeto;

import app.lighteffect.Animation;
import app.lighteffect.AnimationGroup;

import core.AnimationController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;

import com.torviria.core.utils.MiscUtils;

import java.util.HashMap;

import caldeto.MeshWarpingEffectAdapter;
import caldeto.MeshWarpingNode;

public class MeshWarpingEffect extends AnimationController {
    public Animation warpAnimator;
    public final MeshWarpingNode caldeTo;

    public MeshWarpingEffect(Context context, Bitmap bitmap, int width, int height, byte[] meshData) {
        super(context);
        Paint paint = new Paint();
        caldeTo = new MeshWarpingNode(bitmap, paint, meshData);
        caldeTo.x = 0.0f;
        caldeTo.y = 0.0f;
        caldeTo.width = width;
        caldeTo.height = height;
        caldeTo.updateListener = new MeshWarpingEffectAdapter(this);
        addNode(caldeTo);
        prepare();
        caldeTo.offsetX = 0.0f;
        caldeTo.offsetY = 0.0f;
        if (warpAnimator != null) {
            AnimationGroup animationGroup = (AnimationGroup) ((HashMap) animationManager.groups).get(0);
            if (animationGroup != null) {
                animationGroup.animations.remove(warpAnimator);
            }
        }
        warpAnimator = new Animation(100, 1600, new MeshWarpingEffectAdapter(this));
        Animation animation = warpAnimator;
        addAnimation(animation);
        SystemClock.elapsedRealtime();
        MiscUtils.d("BaseCanvasEffect", "play id:" + playId);
        // Group 0 is played at once, so the warp starts when the effect is constructed and callers
        // make no separate play call.
        animationManager.play(0);
    }
}
