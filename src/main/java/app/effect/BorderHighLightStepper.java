/*
 * Advances the two light offsets of a BorderHighLightEffect on each integer tick and passes the
 * new pair to setLightAlpha. Mode 0 raises them toward 1, and any other mode lowers them toward 0.
 */
package app.effect;

import app.lighteffect.IntUpdateListener;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

public final class BorderHighLightStepper implements IntUpdateListener {
    public final int mode;
    public final BorderHighLightEffect effect;

    public BorderHighLightStepper(BorderHighLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override // app.lighteffect.IntUpdateListener
    public final void onTick(int delta) {
        BorderHighLightEffect effect = this.effect;
        switch (this.mode) {
            case 0:
                // The rise step is delta/350, so delta 35 adds 0.1 to offsetX. offsetY gets that
                // step times unitScale, and both are capped at 1.
                effect.offsetY = Math.min(1.0f, (effect.unitScale * (delta / 350.0f)) + effect.offsetY);
                effect.offsetX = Math.min(1.0f, effect.offsetX + (delta / 350.0f));
                effect.setLightAlpha(effect.offsetY, effect.offsetX);
                return;
            default:
                // The fall step is delta/1000, so delta 100 removes 0.1, and neither offset goes
                // below 0.
                effect.offsetY = Math.max(0.0f, effect.offsetY - (effect.unitScale * (delta / 1000.0f)));
                effect.offsetX = Math.max(0.0f, effect.offsetX - (delta / 1000.0f));
                effect.setLightAlpha(effect.offsetY, effect.offsetX);
                return;
        }
    }
}
