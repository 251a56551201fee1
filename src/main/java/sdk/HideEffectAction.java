/*
 * Built with a drawable, its effect and a kind. onAnimationEnd may clear vibrancy through a
 * VibrancyFlagAction(0) run on the drawable's view, then always runs the effect's post action,
 * whether or not vibrancy was cleared.
 */
package sdk;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.effect.AnimationEndListener;
import app.ambientlight.AmbientLightDrawable;
import app.ambientlight.VibrancyFlagAction;

/**
 * Runs when an ambient node's hide animation ends (before the node is taken off the effect):
 * once the last node goes, the host view's vibrancy, set when an effect was shown, is cleared;
 * the host is asked to redraw.
 */
public final class HideEffectAction implements AnimationEndListener {
    public final AmbientLightDrawable drawable;
    public final AmbientLightEffect effect;
    public final int kind;

    public HideEffectAction(AmbientLightDrawable drawable, AmbientLightEffect effect, int kind) {
        this.drawable = drawable;
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd() {
        // The node whose animation ended is still counted, so a size of 1 means it is the last.
        // Example: with two nodes left, vibrancy stays on.
        if (effect.vibrancyEnabled && effect.nodes.size() <= 1) {
            drawable.runOnView(new VibrancyFlagAction(0));
        }
        effect.runPostAction();
    }
}
