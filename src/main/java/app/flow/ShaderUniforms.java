/*
 * Static setters that write named float uniforms on GradientEffect, ShaderEffect and FlowShader
 * objects. Some take the value from the caller, while others write a built-in constant, and
 * setUniformFloat accepts a name built at run time. Several names are shared across overloads for
 * different receiver types, and Java chooses among them from the argument's declared type at
 * compile time.
 */
package app.flow;

public abstract class ShaderUniforms {

    /**
     * The three area bottom alphas take no argument and write fixed values, 0.3, 0.5 and 0.78 for
     * areas 3, 2 and 1; changing them means editing these constants.
     */
    public static void setArea3BottomAlpha(GradientEffect source) {
        source.setFloatUniform("uArea3BottomAlpha", 0.3f);
    }

    public static void setArea2BottomAlpha(GradientEffect source) {
        source.setFloatUniform("uArea2BottomAlpha", 0.5f);
    }

    public static void setArea1BottomAlpha(GradientEffect source) {
        source.setFloatUniform("uArea1BottomAlpha", 0.78f);
    }

    /**
     * Same uniform names as the ShaderEffect setters in ShaderHelper; this overload is picked when
     * the argument is declared as GradientEffect.
     */
    public static void setVerCp1(GradientEffect source, float x, float y) {
        source.setFloatUniform("uVerCP1", x, y);
    }

    public static void setVerCp2(GradientEffect source, float x, float y) {
        source.setFloatUniform("uVerCP2", x, y);
    }

    public static void setHorCp1(GradientEffect source, float x, float y) {
        source.setFloatUniform("uHorCP1", x, y);
    }

    public static void setHorCp2(GradientEffect source, float x, float y) {
        source.setFloatUniform("uHorCP2", x, y);
    }

    public static void setVerIndentCp1(GradientEffect source, float x, float y) {
        source.setFloatUniform("uVerIndentCP1", x, y);
    }

    public static void setVerIndentCp2(GradientEffect source, float x, float y) {
        source.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static void setColor(ShaderEffect source, float x, float y, float z, float w) {
        source.setFloatUniform("uColor", x, y, z, w);
    }

    public static void setDiffusionProgress(GradientEffect source, float value) {
        source.setFloatUniform("uDiffusionProgress", value);
    }

    /**
     * setLength has a GradientEffect form here and a ShaderEffect form below, both writing
     * uLength; setPos likewise has GradientEffect and ShaderEffect forms writing uPos.
     */
    public static void setLength(GradientEffect source, float value) {
        source.setFloatUniform("uLength", value);
    }

    public static void setPos(GradientEffect source, float value) {
        source.setFloatUniform("uPos", value);
    }

    public static void setLength(ShaderEffect source, float value) {
        source.setFloatUniform("uLength", value);
    }

    public static void setHlWidthRatio(ShaderEffect source, float value) {
        source.setFloatUniform("uHlWidthRatio", value);
    }

    /**
     * Always writes 36, whatever the caller expects.
     */
    public static void setDiffusionHeight(FlowShader source) {
        source.setFloatUniform("uDiffusionHeight", 36.0f);
    }

    public static void setFlowWidth(FlowShader source, float value) {
        source.setFloatUniform("uFlowWidth", value);
    }

    public static void setStartPos(FlowShader source, float value) {
        source.setFloatUniform("uStartPos", value);
    }

    public static void setEndPos(FlowShader source, float value) {
        source.setFloatUniform("uEndPos", value);
    }

    public static void setWavePos(FlowShader source, float value) {
        source.setFloatUniform("uWavePos", value);
    }

    /**
     * Always writes 20.
     */
    public static void setHighlightWaveAmplitude(FlowShader source) {
        source.setFloatUniform("uHighlightWaveAmplitude", 20.0f);
    }

    public static void setClockWise(FlowShader source, float value) {
        source.setFloatUniform("uClockWise", value);
    }

    public static void setAlpha(FlowShader source, float value) {
        source.setFloatUniform("uAlpha", value);
    }

    /**
     * Path for names built at run time, used by FlowShader for its indexed uAmplitude and
     * uWaveLength uniforms; an undeclared name makes RuntimeShader.setFloatUniform throw
     * IllegalArgumentException.
     */
    public static void setUniformFloat(FlowShader source, String name, float value) {
        source.setFloatUniform(name, value);
    }

    public static void setHlCp1(FlowShader source, float x, float y) {
        source.setFloatUniform("uHlCP1", x, y);
    }

    public static void setHlCp2(FlowShader source, float x, float y) {
        source.setFloatUniform("uHlCP2", x, y);
    }

    public static void setDifCp1(FlowShader source, float x, float y) {
        source.setFloatUniform("uDifCP1", x, y);
    }

    public static void setDifCp2(FlowShader source, float x, float y) {
        source.setFloatUniform("uDifCP2", x, y);
    }

    /**
     * Shadow intensity and size are fixed at 0.3 and 0.1 respectively.
     */
    public static void setShadowIntensity(ShaderEffect source) {
        source.setFloatUniform("uShadowIntensity", 0.3f);
    }

    public static void setShadowSize(ShaderEffect source) {
        source.setFloatUniform("uShadowSize", 0.1f);
    }
}
