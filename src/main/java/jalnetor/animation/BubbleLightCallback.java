/*
 * Drives the bubble ambient light. onStart refreshes the effect's bounds. Each onTick then moves
 * the shared bubbleProgress toward 1 when mode is 1, or toward 0 for any other mode, and pushes
 * the value into the bubble shader before refreshing it.
 */
package jalnetor.animation;

import com.vivo.systemlighteffect.jalnetor.outergrow.BubbleAmbientLightEffect;

import app.light.EffectStep;
import app.lighteffect.IntUpdateListener;

public final class BubbleLightCallback implements EffectStep, IntUpdateListener {

    public final BubbleAmbientLightEffect effect;
    public final int mode;

    public BubbleLightCallback(BubbleAmbientLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onStart() {
        BubbleAmbientLightEffect e = this.effect;
        e.updateBounds();
    }

    @Override
    public final void onTick(int dt) {
        BubbleAmbientLightEffect e = this.effect;
        if (mode == 1) {
            // A full sweep takes 500 dt units and is clamped at 1; with dt 16, progress climbs
            // 0.032 per tick, so it takes about 32 ticks.
            e.bubbleProgress = Math.min(1.0f, e.bubbleProgress + (dt / 500.0f));
            e.bubbleShader.applyProgress(e.bubbleProgress);
            e.refreshShader();
        } else {
            e.bubbleProgress = Math.max(0.0f, e.bubbleProgress - (dt / 500.0f));
            e.bubbleShader.applyProgress(e.bubbleProgress);
            e.refreshShader();
        }
    }
}
