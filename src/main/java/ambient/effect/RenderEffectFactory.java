/*
 * Stateless static helpers. The create methods wrap a shader in a RenderEffect that feeds the
 * drawn content to the child named inputShader, and each setter writes one uniform. The blur
 * setters call the shader directly, so an undeclared uniform throws to the caller. The global
 * light setters go through set, which logs that IllegalArgumentException and drops it. Callers
 * should check checkSupport before using any of these, because RuntimeShader and runtime-shader
 * effects only exist from API 33.
 */
package ambient.effect;

import android.graphics.BitmapShader;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.os.SystemClock;
import android.util.Log;

import render.BlurShader;

/**
 * Builds the effects' RenderEffects and sets their shaders' uniforms. The blur uniforms (radius,
 * offset, weight, hdrRatio, the child "inputShader") are the ones the blur shaders in render/
 * declare. The global light shader's source (raw global_light_effect) is not in the tree; its
 * uniform names here follow the u-prefixed names of ShaderFactory and are set only where that
 * shader declares them (RuntimeShader throws for an unknown uniform, which is logged).
 */
public final class RenderEffectFactory {
    private static final String TAG = "RenderEffectFactory";
    /**
     * The name shared by both create methods and setInputShader; it must match the child shader
     * that the shader source declares.
     */
    private static final String INPUT = "inputShader";

    private RenderEffectFactory() {
    }

    // ---- blur ----

    public static RenderEffect createShaderEffect(RuntimeShader shader) {
        // The view's rendered content is bound to the INPUT child, so the shader samples that
        // content as its input.
        return RenderEffect.createRuntimeShaderEffect(shader, INPUT);
    }

    public static RenderEffect createBlurEffect(BlurShader shader) {
        // Builds the same kind of effect as createShaderEffect, for the BlurShader overload.
        return RenderEffect.createRuntimeShaderEffect(shader, INPUT);
    }

    /** Taps the horizontal pass reads (its radius uniform). */
    public static void setTapCount(RuntimeShader shader, int taps) {
        // Not wrapped in set, so a shader without an int radius uniform throws
        // IllegalArgumentException to the caller.
        shader.setIntUniform("radius", taps);
    }

    /** Taps the vertical pass reads (its radius uniform). */
    public static void setBlurTapCount(BlurShader shader, int taps) {
        shader.setIntUniform("radius", taps);
    }

    public static void setOffsets(RuntimeShader shader, float[] offsets) {
        // The array length must match the declared uniform's size, otherwise RuntimeShader throws;
        // nothing here catches that.
        shader.setFloatUniform("offset", offsets);
    }

    public static void setWeights(RuntimeShader shader, float[] weights) {
        shader.setFloatUniform("weight", weights);
    }

    public static void setHdrRatio(BlurShader shader, float ratio) {
        shader.setFloatUniform("hdrRatio", ratio);
    }

    // ---- global light ----

    /** RuntimeShader needs API 33; on older systems the effect is not drawn. */
    public static boolean checkSupport() {
        // TIRAMISU is API level 33, the first level with RuntimeShader.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU;
    }

    public static RuntimeShader createShader(String source) {
        // Compiles the source at once; source that fails to compile throws here, and that
        // exception is not caught.
        return new RuntimeShader(source);
    }

    /** The bitmap is sampled with linear filtering. */
    public static void prepareBitmapShader(BitmapShader shader) {
        // setFilterMode on BitmapShader also needs API 33, like the rest of this section.
        shader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
    }

    public static void setInputShader(RuntimeShader shader, BitmapShader input) {
        set(shader, () -> shader.setInputShader(INPUT, input));
    }

    public static void setResolution(RuntimeShader shader, float width, float height) {
        set(shader, () -> shader.setFloatUniform("uResolution", width, height));
    }

    public static void setImageSize(RuntimeShader shader, float width, float height) {
        set(shader, () -> shader.setFloatUniform("uImageSize", width, height));
    }

    /** Milliseconds since boot, wrapped at 100 minutes as the effect's own animation is. */
    public static void updateTime(RuntimeShader shader) {
        // The modulo keeps the value below 2^24, where a float still holds every whole
        // millisecond; e.g. 7,000,000 ms since boot passes 1,000,000.
        setTime(shader, SystemClock.elapsedRealtime() % 6000000L);
    }

    /** Time in ms (the light animation passes its 6,000,000 ms span times its progress). */
    public static void setTime(RuntimeShader shader, float time) {
        set(shader, () -> shader.setFloatUniform("uTime", time));
    }

    /** Neutral shift, full intensity and opacity, until the caller's values follow. */
    public static void applyDefaults(RuntimeShader shader) {
        // Each default goes through set on its own, so a shader that lacks one of these uniforms
        // still receives the others.
        setShiftX(shader, 0f);
        setShiftY(shader, 0f);
        setIntensity(shader, 1f);
        setAlpha(shader, 1f);
    }

    public static void setShiftX(RuntimeShader shader, float shift) {
        set(shader, () -> shader.setFloatUniform("uShiftX", shift));
    }

    public static void setShiftY(RuntimeShader shader, float shift) {
        set(shader, () -> shader.setFloatUniform("uShiftY", shift));
    }

    /** Colours as r, g, b, a quadruples. */
    public static void setColors(RuntimeShader shader, float[] colors) {
        set(shader, () -> shader.setFloatUniform("uColors", colors));
    }

    public static void setStops(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops", stops));
    }

    public static void setBaseColor(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uBaseColor", rgba));
    }

    public static void setIntensity(RuntimeShader shader, float intensity) {
        set(shader, () -> shader.setFloatUniform("uIntensity", intensity));
    }

    public static void setAlpha(RuntimeShader shader, float alpha) {
        set(shader, () -> shader.setFloatUniform("uAlpha", alpha));
    }

    private static void set(RuntimeShader shader, Runnable setter) {
        // Only IllegalArgumentException is caught; any other failure from the setter still reaches
        // the caller.
        try {
            setter.run();
        } catch (IllegalArgumentException e) {
            // The uniform is simply left unset and drawing goes on with the shader's current
            // values.
            Log.w(TAG, "uniform not declared by the shader: " + e.getMessage());
        }
    }
}
