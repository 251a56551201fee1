/*
 * Provides static helpers around android.graphics.RuntimeShader, a class that exists only from API
 * level 33. The helpers create a shader from AGSL source, test or cast a general Shader, and set
 * named uniforms. Those uniforms are size, direction, uAlpha and the numbered colorsN and stepsN
 * float arrays. Each setter forwards to setFloatUniform or setIntUniform under a fixed name, so
 * the AGSL source given to createRuntimeShader must declare a uniform with that name and a
 * matching type. Otherwise the platform call throws IllegalArgumentException.
 */
package app.ui.accessibility;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

public abstract class RuntimeShaderUtils {
    /**
     * Uploads the whole array; its length must match the float count the shader declares for
     * steps9. The same rule holds for every colorsN and stepsN setter below.
     */
    public static void setSteps9(final RuntimeShader runtimeShader, float[] array) {
        runtimeShader.setFloatUniform("steps9", array);
    }
    public static void setColors10(final RuntimeShader runtimeShader, float[] array) {
        runtimeShader.setFloatUniform("colors10", array);
    }

    public static void setSteps10(final RuntimeShader runtimeShader, float[] array) {
        runtimeShader.setFloatUniform("steps10", array);
    }

    public static void setColors2(final RuntimeShader runtimeShader, float[] array) {
        runtimeShader.setFloatUniform("colors2", array);
    }

    /**
     * This cast is unchecked, so call isRuntimeShader first; any other Shader subclass throws
     * ClassCastException here.
     */
    public static RuntimeShader asRuntimeShader(final Shader shader) {
        return (RuntimeShader) shader;
    }

    /**
     * Each call compiles a new shader from the source string, and the setters below then fill in
     * its uniforms.
     */
    public static RuntimeShader createRuntimeShader(String agslStr) {
        return new RuntimeShader(agslStr);
    }


    /**
     * Same as setAlpha(runtimeShader, 1.0f).
     */
    public static void setAlphaOpaque(final RuntimeShader runtimeShader) {
        runtimeShader.setFloatUniform("uAlpha", 1.0f);
    }

    public static void setAlpha(final RuntimeShader runtimeShader, float alpha) {
        runtimeShader.setFloatUniform("uAlpha", alpha);
    }

    /**
     * Sends width and height as one two-component value, so size must be declared with two float
     * components.
     */
    public static void setSize(final RuntimeShader runtimeShader, float width, float height) {
        runtimeShader.setFloatUniform("size", width, height);
    }

    /**
     * Uses the integer uniform call, so direction must be an int uniform in the shader.
     */
    public static void setDirection(final RuntimeShader runtimeShader, int direction) {
        runtimeShader.setIntUniform("direction", direction);
    }

    public static void setSteps6(final RuntimeShader runtimeShader, float[] array) {
        runtimeShader.setFloatUniform("steps6", array);
    }

    /**
     * Returns false for null, because instanceof never matches null.
     */
    public static boolean isRuntimeShader(final Shader shader) {
        return shader instanceof RuntimeShader;
    }

    /**
     * Same as setDirection(runtimeShader, 0).
     */
    public static void resetDirection(final RuntimeShader runtimeShader) {
        runtimeShader.setIntUniform("direction", 0);
    }

    /**
     * Does exactly the same as setSize.
     */
    public static void setSizeAlt(final RuntimeShader runtimeShader, final float n, final float n2) {
        runtimeShader.setFloatUniform("size", n, n2);
    }

    public static void setColors7(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors7", array);
    }
    public static void setSteps2(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("steps2", array);
    }

    public static void setColors3(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors3", array);
    }

    public static void setSteps3(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("steps3", array);
    }

    public static void setColors4(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors4", array);
    }

    public static void setSteps4(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("steps4", array);
    }

    public static void setColors5(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors5", array);
    }

    public static void setSteps5(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("steps5", array);
    }

    public static void setColors6(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors6", array);
    }
    /**
     * Same as setAlpha(runtimeShader, 0.0f).
     */
    public static void setAlphaZero(final RuntimeShader runtimeShader) {
        runtimeShader.setFloatUniform("uAlpha", 0.0f);
    }
    public static void setSteps7(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("steps7", array);
    }
    public static void setColors8(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors8", array);
    }
    public static void setSteps8(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("steps8", array);
    }
    public static void setColors9(final RuntimeShader runtimeShader, final float[] array) {
        runtimeShader.setFloatUniform("colors9", array);
    }

}
