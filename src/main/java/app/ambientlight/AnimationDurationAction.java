package app.ambientlight;

import android.content.Context;

import com.torviria.core.utils.CoreUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

import ambient.effect.AmbientEffectNode;

/**
 * Actions that set animation duration for ambient or border effect.
 * Implements {@link Consumer} to safely perform operations on the target.
 */
public final class AnimationDurationAction implements Consumer {
    /**
     * Zero targets an AmbientLightEffect; any other value targets a BorderHighLightEffect.
     */
    public final int mode; // 0 = ambient, otherwise border
    public final int effectId;
    public final int duration;

    public AnimationDurationAction(int effectId, int duration, int mode) {
        this.mode = mode;
        this.effectId = effectId;
        this.duration = duration;
    }

    @Override
    public void accept(Object target) {
        if (mode == 0) {
            // Ambient effect
            AmbientLightEffect effect = (AmbientLightEffect) target;
            CoreUtils.log("AmbientLightEffect",
                    "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
            AmbientEffectNode node = (AmbientEffectNode) effect.cache.get(effectId);
            if (node != null) {
                // This line is skipped when no node exists for effectId.
                node.setDuration(duration);
            }
            Context context = effect.context;
            // Debug settings may override the duration
            if (node != null && CoreUtils.getInt(context, 0, "ambient_debug_key") == 1) {
                node.setDuration(CoreUtils.getInt(context, 200, "ambient_debug_animation_duration_radius_key"));
            }
        } else {
            // Border highlight effect
            BorderHighLightEffect borderView = (BorderHighLightEffect) target;
            // In border mode, effectId and duration go to updateLayout rather than to a node.
            borderView.updateLayout(effectId, duration);
        }
    }
}
