/*
 * Drives the keyboard surface light's two particle systems from animation callbacks. With type 0,
 * each update advances the input particles by wall-clock time since the first update; with any
 * other type, the scan particles follow the animation fraction. onEnd clears the scan system's
 * timing, counters and buffers so a later run starts empty.
 */
package lighteffect;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.FloatUpdateListener;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import render.ParticleSystem;

public final class KeyboardLightListener implements FloatUpdateListener, AnimationEndListener {
    public final int type;
    public final KeyboardSurfaceLightEffect effect;

    public KeyboardLightListener(KeyboardSurfaceLightEffect effect, int i) {
        this.type = i;
        this.effect = effect;
    }

    @Override
    public final void onUpdate(float f) {
        KeyboardSurfaceLightEffect keyboardSurfaceLightEffect = this.effect;
        switch (this.type) {
            case 0:
                if (keyboardSurfaceLightEffect.inputParticles == null) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // lastTime is set only while it is zero, so the delta below is time since the
                // first update rather than since the previous frame, and the first call passes 0.
                if (keyboardSurfaceLightEffect.lastTime == 0) {
                    keyboardSurfaceLightEffect.lastTime = currentTimeMillis;
                }
                keyboardSurfaceLightEffect.inputParticles.update(currentTimeMillis - keyboardSurfaceLightEffect.lastTime);
                return;
            default:
                ParticleSystem particleSystem = keyboardSurfaceLightEffect.scanParticles;
                if (particleSystem != null) {
                    // Maps the fraction onto a 3000 ms span: f = 0.5 advances the scan particles
                    // to 1500.
                    particleSystem.update((long) (f * 3000.0f));
                }
                return;
        }
    }

    @Override
    public final void onEnd() {
        KeyboardSurfaceLightEffect keyboardSurfaceLightEffect = this.effect;
        ParticleSystem particleSystem = keyboardSurfaceLightEffect.scanParticles;
        if (particleSystem != null) {
            particleSystem.startTime = 0L;
            particleSystem.lastFrameTime = 0L;
            particleSystem.particles = null;
            particleSystem.recycledParticles = null;
            particleSystem.particleIndex = 0;
            particleSystem.activeCount = 0;
            particleSystem.positions = null;
            particleSystem.velocities = null;
            particleSystem.lifetimes = null;
        }
    }
}
