/*
 * Animates a random-wave flow glow. onStart builds one mesh and shares its arrays between the
 * noise and flow drawables. In mode 1, each tick fades the noise shader in and runs a cycle: wait
 * out a delay, start a wave with random parameters, sweep its position to the end, then draw a new
 * random delay. Other modes only fade the shader's alpha out.
 */
package jalnetor.animation;

import render.MeshNode;

import app.graphics.LightMesh;
import app.flow.EffectUniforms;
import app.flow.FlowShader;
import app.flow.ShaderUniforms;
import app.flow.WaveGenerator;
import app.light.EffectStep;
import app.lighteffect.IntUpdateListener;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullRandomFlowOuterGrowEffect;

public final class RandomFlowOuterGrowCallback implements EffectStep, IntUpdateListener {

    public final FullRandomFlowOuterGrowEffect effect;
    public final int mode;

    public RandomFlowOuterGrowCallback(FullRandomFlowOuterGrowEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onStart() {
        FullRandomFlowOuterGrowEffect e = this.effect;
        LightMesh mesh = e.buildMesh(5.0f, e.flowRange);
        float[] vertices = (float[]) mesh.vertices;
        // Without vertices the drawables keep their previous mesh, but bounds are still updated.
        if (vertices != null) {
            MeshNode noiseDrawable = e.noiseDrawable;
            noiseDrawable.vertices = vertices;
            float[] texCoords = noiseDrawable.texCoords = (float[]) mesh.texCoords;
            short[] indices = noiseDrawable.indices = (short[]) mesh.indices;
            MeshNode flowDrawable = e.flowDrawable;
            flowDrawable.vertices = vertices;
            flowDrawable.texCoords = texCoords;
            flowDrawable.indices = indices;
        }
        e.updateBounds();
    }

    @Override
    public final void onTick(int dt) {
        FullRandomFlowOuterGrowEffect e = this.effect;
        switch (mode) {
            case 1:
                e.flowProgress = Math.min(1.0f, e.flowProgress + (dt / 500.0f));
                FlowShader fs = e.noiseShader;
                ShaderUniforms.setAlpha(fs, e.flowProgress);
                WaveGenerator gen = fs.generator;
                // start a new random wave once the delay has run out
                if (!gen.active && fs.delay <= 0.0f) {
                    gen.active = true;
                    gen.progress = 0.0f;
                    gen.wave1 = FlowShader.randomBetween(fs.minFrequency, fs.maxFrequency);
                    gen.wave2 = FlowShader.randomBetween(fs.minSpeed, fs.maxSpeed);
                    gen.wave3 = FlowShader.randomBetween(fs.minFrequency, fs.maxFrequency);
                    float frac = FlowShader.randomBetween(fs.minDuration, fs.maxDuration);
                    // The wave lasts the sum of the three random wave values times a random
                    // factor; for example, values 1, 2 and 3 with a factor of 100 give a total
                    // length of 600 dt units.
                    gen.totalLength = (gen.wave1 + gen.wave2 + gen.wave3) * frac;
                    gen.amplitude1 = FlowShader.randomBetween(fs.minAmplitude, fs.maxAmplitude);
                    gen.amplitude2 = FlowShader.randomBetween(fs.minWaveLength, fs.maxWaveLength);
                    gen.amplitude3 = FlowShader.randomBetween(fs.minAmplitude, fs.maxAmplitude);
                    ShaderUniforms.setStartPos(fs, fs.minAlpha);
                    ShaderUniforms.setEndPos(fs, fs.maxAlpha);
                    EffectUniforms.setActive(fs, 1.0f);
                    // A waveCount of 2 picks the direction at random for each wave; any other
                    // value is passed straight through as the clockwise uniform.
                    int dir = fs.waveCount;
                    if (dir == 2) {
                        ShaderUniforms.setClockWise(fs, Math.random() > 0.5 ? 1.0f : 0.0f);
                    } else {
                        ShaderUniforms.setClockWise(fs, dir);
                    }
                    fs.setWaveLength(gen.wave1, 0);
                    fs.setWaveLength(gen.wave2, 1);
                    fs.setWaveLength(gen.wave3, 2);
                } else if (!gen.active) {
                    fs.delay -= (float) dt;
                }
                // This block also runs on the tick a wave starts, so a new wave already advances
                // by dt on its first tick.
                if (gen.active) {
                    if (gen.progress < gen.totalLength) {
                        gen.progress = gen.progress + (float) dt;
                        float norm = Math.min(1.0f, gen.progress / gen.totalLength);
                        // The wave position moves linearly from minAlpha at norm 0 to maxAlpha
                        // plus the three wave values at norm 1; for example, minAlpha 0, maxAlpha
                        // 1, wave values summing to 6 and norm 0.5 give 3.5.
                        float startPos = (fs.maxAlpha + gen.wave1 + gen.wave2 + gen.wave3 - fs.minAlpha) * norm;
                        ShaderUniforms.setWavePos(fs, startPos + fs.minAlpha);
                        fs.setAmplitude(gen.amplitude1, 0);
                        fs.setAmplitude(gen.amplitude2, 1);
                        fs.setAmplitude(gen.amplitude3, 2);
                    } else {
                        // Once progress reaches totalLength the wave ends, and the next ticks
                        // count the freshly drawn delay down before another wave begins.
                        gen.active = false;
                        fs.delay = FlowShader.randomBetween(fs.minSize, fs.maxSize);
                        EffectUniforms.setActive(fs, 0.0f);
                    }
                }
                e.refreshShader();
                break;
            default:
                // Outside mode 1 only the alpha fades, over 500 dt units, and the generator's wave
                // state is left untouched.
                e.flowProgress = Math.max(0.0f, e.flowProgress - (dt / 500.0f));
                FlowShader fs2 = e.noiseShader;
                ShaderUniforms.setAlpha(fs2, e.flowProgress);
                e.refreshShader();
                break;
        }
    }
}
