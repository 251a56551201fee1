/*
 * Wraps a runtime shader whose source text comes from a raw resource, and holds fixed minimum and
 * maximum bounds for alpha, size, duration, amplitude, frequency, wave length and speed. Per-wave
 * uniforms are written by index through ShaderUniforms.setUniformFloat, and randomBetween draws a
 * float inside one of these bound pairs.
 */
package app.flow;

import java.util.Random;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.util2.Intrinsics;

import com.vivo.systemlighteffect.R;

public final class FlowShader extends RuntimeShader {
    public final Random generator;
    public float phase;
    public final int waveCount;
    public final float minAlpha = 0.3f;
    public final float maxAlpha = 0.8f;
    public final float minSize = 600.0f;
    public final float maxSize = 600.0f;
    public final float minDuration = 5000.0f;
    public final float maxDuration = 5000.0f;
    public final float minAmplitude = 12.0f;
    public final float maxAmplitude = 30.0f;
    public final float minFrequency = 0.3f;
    public final float maxFrequency = 0.4f;
    public final float minWaveLength = 12.0f;
    public final float maxWaveLength = 30.0f;
    public final float minSpeed = 0.3f;
    public final float maxSpeed = 0.4f;

    /**
     * The uniform name is the prefix followed by the decimal index, so index 0 writes uAmplitude0;
     * RuntimeShader.setFloatUniform throws IllegalArgumentException for a name the shader does not
     * declare.
     */
    public final void setAmplitude(float value, int index) {
        ShaderUniforms.setUniformFloat(this, "uAmplitude" + index, value);
    }

    public final void setWaveLength(float value, int index) {
        ShaderUniforms.setUniformFloat(this, "uWaveLength" + index, value);
    }

    /**
     * Math.random returns a value in [0, 1), so the result lies in [min, max); with min 12 and max
     * 30 a draw of 0.5 gives 21. Equal bounds, as for size and duration, always return min.
     */
    public static float randomBetween(float min, float max) {
        return (float) (Math.random() * (max - min) + min);
    }

    public FlowShader(Context context) {
        // Java requires the super call first, so the shader source is read inline as the
        // constructor argument.
        super(Intrinsics.readRawText(context, R.raw.flow_full_random));
        this.phase = 0.0f;
        this.generator = new Random();
        this.waveCount = 1;
    }
}
