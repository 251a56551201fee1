package app.effect;

import app.lighteffect.IntUpdateListener;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

/**
 * Advances or rewinds a border highlight's offsets by elapsed ticks; mode 0 fades in over 350
 * units, any other mode fades out over 1000.
 */
public final class BorderHighLightStepper implements IntUpdateListener {
    public final int mode;
    public final BorderHighLightEffect effect;

    public BorderHighLightStepper(BorderHighLightEffect effect, int i) {
        this.mode = i;
        this.effect = effect;
    }

    @Override // app.lighteffect.IntUpdateListener
    public final void onTick(int i) {
        int i2 = this.mode;
        BorderHighLightEffect effect = this.effect;
        switch (i2) {
            case 0:
                float f = effect.offsetY;
                float f2 = effect.unitScale;
                float f3 = i;
                float f4 = 350.0f;
                // Both offsets clamp at 1, so a long tick cannot overshoot; with unitScale 1, a
                // tick of 175 adds 0.5 to each.
                effect.offsetY = Math.min(1.0f, (f2 * (f3 / f4)) + f);
                effect.offsetX = Math.min(1.0f, effect.offsetX + (f3 / f4));
                effect.setLightAlpha(effect.offsetY, effect.offsetX);
                return;
            default:
                float f5 = effect.offsetY;
                float f6 = effect.unitScale;
                float f7 = i;
                float f8 = 1000.0f;
                // Fading out is slower than fading in and clamps at 0; a tick of 500 removes 0.5
                // times unitScale from offsetY.
                effect.offsetY = Math.max(0.0f, f5 - (f6 * (f7 / f8)));
                effect.offsetX = Math.max(0.0f, effect.offsetX - (f7 / f8));
                effect.setLightAlpha(effect.offsetY, effect.offsetX);
                return;
        }
    }
}
