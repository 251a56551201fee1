/*
 * Static setters, each of which writes one named shader uniform on a GradientEffect, ShaderEffect
 * or FlowShader. Some pass a caller's value through, while others write a fixed constant: resets
 * to 0, the area alpha defaults 0.78, 0.5 and 0.3, and the 0/1 flags for uIsExpand, uEffectType
 * and uDiffusionEnable. Float uniforms go through setFloatUniform and integer ones through
 * setIntUniform. Each string must match a uniform declared with the same name and type in the
 * loaded shader source.
 */
package app.flow;

/**
 * Declared abstract and holding only static methods, so it serves as a namespace and is never
 * instantiated.
 */
public abstract class EffectUniforms {
    public static void setAlphaUniform(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uAlpha", value);
    }

    public static void setGradientWidth(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uGradientWidth", value);
    }

    /**
     * Writes the same uniform as setArea2BottomAlt, so the two are interchangeable; whichever is
     * called last wins.
     */
    public static void setArea2BottomUniform(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uArea2Bottom", value);
    }

    public static void setArea3BottomUniform(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uArea3Bottom", value);
    }

    /**
     * Always writes 0; use a different uniform setter to restore a non-zero value.
     */
    public static void resetArea1BottomAlpha(GradientEffect gradientEffect) {
        gradientEffect.setFloatUniform("uArea1BottomAlpha", 0.0f);
    }

    /**
     * Shares its uniform with setArea2BottomAlphaDefault, which writes a fixed 0.78; the later
     * call decides the value.
     */
    public static void setArea2BottomAlpha(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uArea2BottomAlpha", value);
    }

    /**
     * Width and height go into one two-component uniform, in that order.
     */
    public static void setSizeUniform(GradientEffect gradientEffect, float width, float height) {
        gradientEffect.setFloatUniform("uSize", width, height);
    }

    /**
     * Components are expected in 0..1; GradientEffect divides 0..255 channels by 255 before
     * calling this.
     */
    public static void setColorUniform(GradientEffect gradientEffect, float red, float green, float blue, float alpha) {
        gradientEffect.setFloatUniform("uColor", red, green, blue, alpha);
    }

    public static void setGradientType(GradientEffect gradientEffect, int type) {
        gradientEffect.setIntUniform("uGradientType", type);
    }

    /**
     * The whole array is passed, so its length sets how many components are written.
     */
    public static void setGradientDir(GradientEffect gradientEffect, float[] direction) {
        gradientEffect.setFloatUniform("uGradientDir", direction);
    }

    /**
     * ShaderEffect is a RuntimeShader, so a name that the loaded source does not declare makes
     * this call throw IllegalArgumentException.
     */
    public static void resetEndAlpha(ShaderEffect shaderEffect) {
        shaderEffect.setFloatUniform("endAlpha", 0.0f);
    }

    public static void setFeather(ShaderEffect shaderEffect, float value) {
        shaderEffect.setFloatUniform("feather", value);
    }

    public static void setShaderSize(ShaderEffect shaderEffect, float width, float height) {
        shaderEffect.setFloatUniform("size", width, height);
    }

    public static void enableDiffusion(FlowShader flowShader) {
        flowShader.setFloatUniform("uDiffusionEnable", 1.0f);
    }

    public static void setActive(FlowShader flowShader, float value) {
        flowShader.setFloatUniform("uActive", value);
    }

    public static void setEffectType(GradientEffect gradientEffect) {
        gradientEffect.setIntUniform("uEffectType", 1);
    }

    /**
     * Writes the same uniform as setArea1BottomAlt.
     */
    public static void setArea1Bottom(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uArea1Bottom", value);
    }

    public static void setDiffusionSize(GradientEffect gradientEffect, float width, float height) {
        gradientEffect.setFloatUniform("uDiffusionSize", width, height);
    }

    public static void setArea1BottomAlt(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uArea1Bottom", value);
    }

    public static void setArea2BottomAlt(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uArea2Bottom", value);
    }

    /**
     * Pairs with setExpanded: uIsExpand is an integer flag set to 0 here and to 1 there.
     */
    public static void setNotExpanded(GradientEffect gradientEffect) {
        gradientEffect.setIntUniform("uIsExpand", 0);
    }

    public static void setDiffusionHeightScale(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uDiffusionHeightScale", value);
    }

    public static void setDiffusionPos(GradientEffect gradientEffect, float x, float y) {
        gradientEffect.setFloatUniform("uDiffusionPos", x, y);
    }

    public static void setArea2BottomAlphaDefault(GradientEffect gradientEffect) {
        gradientEffect.setFloatUniform("uArea2BottomAlpha", 0.78f);
    }

    public static void setDiffusionWidthScale(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uDiffusionWidthScale", value);
    }

    /**
     * Fixed default for area 3; this class has no setter that takes a value for uArea3BottomAlpha.
     */
    public static void setArea3BottomAlphaDefault(GradientEffect gradientEffect) {
        gradientEffect.setFloatUniform("uArea3BottomAlpha", 0.5f);
    }

    public static void setDiffusionInGradientWidth(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uDiffusionInGradientWidth", value);
    }

    public static void setArea4BottomAlphaDefault(GradientEffect gradientEffect) {
        gradientEffect.setFloatUniform("uArea4BottomAlpha", 0.3f);
    }

    public static void setBlankWidth(GradientEffect gradientEffect, float value) {
        gradientEffect.setFloatUniform("uBlankWidth", value);
    }

    public static void setExpanded(GradientEffect gradientEffect) {
        gradientEffect.setIntUniform("uIsExpand", 1);
    }
}
