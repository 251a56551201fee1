/*
 * Writes one stored float to the cached ambient node for effectId. Kind 0 applies it as a blur
 * radius, and any other kind writes it to the node's inset field. An id with no cached node is
 * skipped without error.
 */
package app.ambientlight;

import android.content.Context;

import ambient.effect.AmbientEffectNode;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

/**
 * kind 为 0 时设置模糊半径，否则设置 inset
 */
public final class BlurRadiusAction implements Consumer<AmbientLightEffect> {
    /**
     * Only 0 selects the blur-radius branch; every other value, negative ones included, takes the
     * inset path.
     */
    public final int kind;
    public final int effectId;
    public final float value;

    public BlurRadiusAction(int effectId, float value, int kind) {
        this.kind = kind;
        this.effectId = effectId;
        this.value = value;
    }

    @Override // java.util.function.Consumer
    public final void accept(AmbientLightEffect ambientLightEffect) {
        switch (this.kind) {
            case 0:
                int id = this.effectId;
                float blurRadius = this.value;
                AmbientEffectNode node = (AmbientEffectNode) ambientLightEffect.cache.get(id);
                if (node != null) {
                    MiscUtils.d("AmbientLightEffect", "setBlurRadius effectId = " + id + ", blurRadius = " + blurRadius);
                    node.setBlurRadius(blurRadius);
                }
                Context context = ambientLightEffect.context;
                // In debug mode the debug radius is applied after the stored value, so it replaces
                // it; the null check keeps a missing node untouched.
                if (MiscUtils.getGlobalInt(context, 0, "ambient_debug_key") == 1 && node != null) {
                    node.setBlurRadius(MiscUtils.getGlobalInt(context, 100, "ambient_debug_radius_key"));
                    break;
                }
                break;
            default:
                int id2 = this.effectId;
                float inset = this.value;
                AmbientEffectNode node2 = (AmbientEffectNode) ambientLightEffect.cache.get(id2);
                if (node2 != null) {
                    node2.inset = inset;
                    break;
                }
                break;
        }
    }
}
