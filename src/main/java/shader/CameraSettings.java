/*
 * Static helpers that create a RuntimeShader and set its uniforms by name. Every setter goes
 * through set, so a uniform the shader lacks costs a log line and skips only that one value. The
 * numbered colour and stop setters each write their own uniform pair: a gradient of n rows uses
 * setColorsN and setStopsN, and the other pairs stay unset.
 */
package shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.Log;

/**
 * Uniforms of an ambient light node's shader (raw color_gradient_alpha). That shader's source is
 * not in the tree: the uniform names here follow the u-prefixed names of render.ShaderFactory,
 * and a uniform the shader does not declare is logged and skipped (RuntimeShader throws for it).
 * The appear progress runs from 0 (hidden) to 1 (fully shown); a gradient of n colour rows (2 to
 * 10) goes to the n-th colour and stop arrays.
 */
public final class CameraSettings {
    private static final String TAG = "AmbientShader";

    private CameraSettings() {
    }

    /**
     * An instanceof test, so null gives false.
     */
    public static boolean isRuntimeShader(Shader shader) {
        return shader instanceof RuntimeShader;
    }

    /**
     * Pair with isRuntimeShader: any other shader type throws ClassCastException here, while null
     * passes through as null.
     */
    public static RuntimeShader asRuntimeShader(Shader shader) {
        return (RuntimeShader) shader;
    }

    /**
     * RuntimeShader throws IllegalArgumentException for source it cannot compile; that is not
     * caught here, unlike the uniform setters.
     */
    public static RuntimeShader createRuntimeShader(String source) {
        return new RuntimeShader(source);
    }

    /** A new node starts hidden, drawn in the default mode. */
    public static void initUniforms(RuntimeShader shader) {
        // Progress is set first, then mode; each goes through set on its own, so a missing uniform
        // skips only itself.
        setProgress(shader, 0f);
        setShaderMode(shader, 5);
    }

    /**
     * Writes the same uniform as setEffectSize, so a later call of either one wins.
     */
    public static void setLightSize(RuntimeShader shader, float width, float height) {
        setEffectSize(shader, width, height);
    }

    /** The size is the light's own until the node is laid out. */
    public static void finishSetup(RuntimeShader shader) {
    }

    /** Shows the node at once, without its appear animation. */
    public static void completeAnimation(RuntimeShader shader) {
        setProgress(shader, 1f);
    }

    /**
     * Width then height go into one two-component uniform. Example: 1080 and 200 set uEffectSize
     * to (1080, 200).
     */
    public static void setEffectSize(RuntimeShader shader, float width, float height) {
        set(shader, () -> shader.setFloatUniform("uEffectSize", width, height));
    }

    /**
     * Nothing here clamps the value, so 1.5 is passed on as it is.
     */
    public static void setProgress(RuntimeShader shader, float progress) {
        set(shader, () -> shader.setFloatUniform("uProgress", progress));
    }

    /** Which way the light spreads (AmbientEffectNode.setPosition picks 0 to 5). */
    public static void setShaderMode(RuntimeShader shader, int mode) {
        set(shader, () -> shader.setIntUniform("uShaderMode", mode));
    }

    /** Number of colour rows the gradient uses (2 to 10). */
    public static void setColorCount(RuntimeShader shader, int count) {
        set(shader, () -> shader.setIntUniform("uColorCount", count));
    }

    /**
     * The array length must match the uniform's declared size, or RuntimeShader throws and set
     * logs it. Example: two RGBA rows need 8 floats.
     */
    public static void setColors2(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors2", rgba));
    }

    /**
     * One stop per colour row. Example: {0f, 1f} for the two-row gradient.
     */
    public static void setStops2(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops2", stops));
    }

    public static void setColors3(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors3", rgba));
    }

    public static void setStops3(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops3", stops));
    }

    public static void setColors4(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors4", rgba));
    }

    public static void setStops4(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops4", stops));
    }

    public static void setColors5(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors5", rgba));
    }

    public static void setStops5(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops5", stops));
    }

    public static void setColors6(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors6", rgba));
    }

    public static void setStops6(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops6", stops));
    }

    public static void setColors7(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors7", rgba));
    }

    public static void setStops7(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops7", stops));
    }

    public static void setColors8(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors8", rgba));
    }

    public static void setStops8(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops8", stops));
    }

    public static void setColors9(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors9", rgba));
    }

    public static void setStops9(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops9", stops));
    }

    /**
     * The ten-row pair: 40 colour floats here and 10 stops in setStops10.
     */
    public static void setColors10(RuntimeShader shader, float[] rgba) {
        set(shader, () -> shader.setFloatUniform("uColors10", rgba));
    }

    public static void setStops10(RuntimeShader shader, float[] stops) {
        set(shader, () -> shader.setFloatUniform("uStops10", stops));
    }

    /**
     * Catches only IllegalArgumentException, so other runtime errors from the setter still reach
     * the caller.
     */
    private static void set(RuntimeShader shader, Runnable setter) {
        try {
            setter.run();
        } catch (IllegalArgumentException e) {
            // The log line carries the exception's message; the shader keeps whatever that uniform
            // held before.
            Log.w(TAG, "uniform not declared by the shader: " + e.getMessage());
        }
    }
}
