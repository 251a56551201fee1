package shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.Log;

/**
 * Uniforms of an ambient light node's shader (raw color_gradient_alpha). That shader's source is
 * not in the tree: the uniform names here follow the u-prefixed names of render.ShaderFactory,
 * and a uniform the shader does not declare is logged and skipped (RuntimeShader throws for it).
 * The appear progress runs from 0 (hidden) to 1 (fully shown).
 */
public final class CameraSettings {
    private static final String TAG = "AmbientShader";

    private CameraSettings() {
    }

    public static boolean isRuntimeShader(Shader shader) {
        return shader instanceof RuntimeShader;
    }

    public static RuntimeShader asRuntimeShader(Shader shader) {
        return (RuntimeShader) shader;
    }

    public static RuntimeShader createRuntimeShader(String source) {
        return new RuntimeShader(source);
    }

    /** A new node starts hidden, drawn in the default mode. */
    public static void initUniforms(RuntimeShader shader) {
        setProgress(shader, 0f);
        setShaderMode(shader, 5);
    }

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

    public static void setEffectSize(RuntimeShader shader, float width, float height) {
        set(shader, () -> shader.setFloatUniform("uEffectSize", width, height));
    }

    public static void setProgress(RuntimeShader shader, float progress) {
        set(shader, () -> shader.setFloatUniform("uProgress", progress));
    }

    /** Which way the light spreads (AmbientEffectNode.setPosition picks 0 to 5). */
    public static void setShaderMode(RuntimeShader shader, int mode) {
        set(shader, () -> shader.setIntUniform("uShaderMode", mode));
    }

    private static void set(RuntimeShader shader, Runnable setter) {
        try {
            setter.run();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "uniform not declared by the shader: " + e.getMessage());
        }
    }
}
