/*
 * Connects an animation driver and layout to a MeshWarpingEffect's caldeTo node. onUpdate stores
 * the progress for the node's next draw. setBounds places the node at the origin with the new
 * width and height and ignores the old size.
 */
package caldeto;

import app.lighteffect.FloatUpdateListener;

import com.vivo.systemlighteffect.caldeto.MeshWarpingEffect;

import render.BoundsSetter;
import render.DrawNode;

public final class MeshWarpingEffectAdapter implements BoundsSetter, FloatUpdateListener {
    public final MeshWarpingEffect effect;

    public MeshWarpingEffectAdapter(MeshWarpingEffect meshWarpingEffect) {
        this.effect = meshWarpingEffect;
    }

    @Override
    public final void onUpdate(float progress) {
        this.effect.caldeTo.progress = progress;
    }

    @Override
    public final void setBounds(int width, int height, int oldWidth, int oldHeight) {
        DrawNode drawNode = this.effect.caldeTo;
        drawNode.x = 0.0f;
        drawNode.y = 0.0f;
        drawNode.width = (float) width;
        drawNode.height = (float) height;
    }
}
