/*
 * Animates a full flow outer glow with one callback per mode. Ticks in modes 0 and 1 raise or
 * lower the effect's shared flowProgress and feed a scaled alpha to the flow shader. Every other
 * mode only refreshes the shader, and onEnd stops the effect only in mode 2.
 */
package jalnetor.animation;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowEffect;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.IntUpdateListener;

public final class FlowOuterGrowCallback implements IntUpdateListener, AnimationEndListener {

    public final FullFlowOuterGrowEffect effect;
    public final int mode;

    public FlowOuterGrowCallback(FullFlowOuterGrowEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onTick(int dt) {
        float alpha;
        FullFlowOuterGrowEffect e = this.effect;
        switch (mode) {
            case 0:
                // The rise takes 350 dt units and the fall in mode 1 takes 1000, so fading out is
                // slower than fading in.
                e.flowProgress = Math.min(1.0f, e.flowProgress + (dt / 350.0f));
                // The shader gets progress times maxAlphaScale divided by 255, so a maxAlphaScale
                // of 255 gives 1.0 at full progress and 127.5 gives 0.5.
                alpha = e.flowProgress * e.maxAlphaScale;
                e.flowShader.applyProgress(alpha / 255.0f);
                e.refreshShader();
                break;
            case 1:
                e.flowProgress = Math.max(0.0f, e.flowProgress - (dt / 1000.0f));
                alpha = e.flowProgress * e.maxAlphaScale;
                e.flowShader.applyProgress(alpha / 255.0f);
                e.refreshShader();
                break;
            case 3:
                e.refreshShader();
                break;
            default:
                e.refreshShader();
                break;
        }
    }

    @Override
    public final void onEnd() {
        FullFlowOuterGrowEffect e = this.effect;
        switch (mode) {
            case 2:
                e.stop();
                break;
        }
    }
}
