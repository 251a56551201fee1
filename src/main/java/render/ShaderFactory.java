/*
 * Builds two runtime shaders and wraps uniform writes for several effect types behind typed static
 * helpers. createHorizontalBlurShader gives the x-direction pass that BlurShader keeps alongside
 * its own y-direction pass; both read the same radius, offset, weight and texSize uniforms. Each
 * setter forwards one named uniform, so the name must match a uniform the target shader declares;
 * Android's RuntimeShader rejects unknown names with an IllegalArgumentException. Helpers that
 * take no value write fixed constants.
 */
package render;

import android.graphics.RuntimeShader;

import app.flow.BaseColorEffect;
import app.flow.GradientEffect;
import app.flow.ShaderEffect;

public abstract class ShaderFactory {

    /**
     * 创建水平方向模糊Shader
     * 几个参数
     * radius     模糊半径
     * offset     每次采样的纹理偏移值
     * weight     对应偏移值的权重
     * texSize    纹理大小
     *
     * @return RuntimeShader
     */
    public static RuntimeShader createHorizontalBlurShader() {
        // Same sampling as BlurShader's pass but along x. The centre gets weight[0] when radius >
        // 0, then for i from 1 to radius-1 (at most 99) the pixels at x±offset[i] each add
        // weight[i] if inside 0..texSize. Dividing by the weights actually used renormalises near
        // edges: weights 0.5 and 0.25 with the left tap outside give (0.5·centre +
        // 0.25·right)/0.75. A dither of up to ±0.35/255 follows, with no brightness or alpha step.
        return new RuntimeShader(
                "uniform shader inputShader;\n" +
                        "uniform int radius;\n" +
                        "const int MAX_BLUR_RADIUS = 100;\n" +
                        "uniform float2 texSize;\n" +
                        "uniform float offset[MAX_BLUR_RADIUS];\n" +
                        "uniform float weight[MAX_BLUR_RADIUS];\n" +
                        "\n" +
                        "bool isBeyondEdge(float2 coord) {\n" +
                        "   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {\n" +
                        "       return true;\n" +
                        "   }\n" +
                        "   return false;\n" +
                        "}\n" +
                        "float noise(float2 st) {\n" +
                        "   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);\n" +
                        "}\n" +
                        "float4 main(float2 fragCoord) {\n" +
                        "    float sum = 0.0;\n" +
                        "    float4 finalColor = inputShader.eval(fragCoord);\n" +
                        "    if (radius > 0) {\n" +
                        "        finalColor.rgba *= weight[0];\n" +
                        "        sum += weight[0];\n" +
                        "    }\n" +
                        "    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {\n" +
                        "        if (i < radius) {\n" +
                        "           if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {\n" +
                        "               finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];\n" +
                        "               sum += weight[i];\n" +
                        "           }\n" +
                        "           if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {\n" +
                        "               finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];\n" +
                        "               sum += weight[i];\n" +
                        "           }\n" +
                        "        }\n" +
                        "    }\n" +
                        "    finalColor.rgba /= sum;\n" +
                        "    float n = noise(fragCoord/texSize);\n" +
                        "    finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);\n" +
                        "    return finalColor;\n" +
                        "}\n"
        );
    }

    /**
     * 创建纹理采样Shader
     *
     * @return RuntimeShader
     * 几个参数
     * uInputSrc       输入纹理
     * uBitmapSizeSrc  输入纹理图像大小
     * uResolution     输出图像大小
     */
    public static RuntimeShader createTextureShader() {
        // Stretches uInputSrc over the output. fragCoord is divided by uResolution to get 0..1
        // coordinates, which are then multiplied by uBitmapSizeSrc to get the source pixel. For a
        // 200×100 output and a 400×200 bitmap, fragCoord (100, 50) gives uv (0.5, 0.5) and samples
        // (200, 100).
        return new RuntimeShader(
                "uniform shader uInputSrc;\n" +
                        "uniform vec2 uBitmapSizeSrc;\n" +
                        "uniform float uAnimaValue;\n" +
                        "uniform vec2 uResolution;\n" +
                        "vec4 textureSrc(float2 uv) {\n" +
                        "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                        "}\n" +
                        "\n" +
                        "half4 main(in float2 fragCoord) {\n" +
                        "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                        "    vec4 color = textureSrc(uv);\n" +
                        "    return color;\n" +
                        "}"
        );
    }

    /**
     * Written with setIntUniform, so the uniform must be declared as an int in the
     * GradientEffect's shader.
     */
    public static void setArcMoving(GradientEffect shader, int moving) {
        shader.setIntUniform("isArcMoving", moving);
    }

    public static void setTime(GradientEffect shader, float time) {
        shader.setFloatUniform("iTime", time);
    }

    /**
     * Width and height go, in that order, into the two components of iResolution.
     */
    public static void setGradientResolution(GradientEffect shader, float width, float height) {
        shader.setFloatUniform("iResolution", width, height);
    }

    public static void setColor(GradientEffect shader, float[] color) {
        shader.setFloatUniform("color", color);
    }

    public static void setGradientBrightness(GradientEffect shader, float brightness) {
        shader.setFloatUniform("brightness", brightness);
    }

    public static void setDisplacementSpeed(GradientEffect shader, float displacementSpeed) {
        shader.setFloatUniform("displacementSpeed", displacementSpeed);
    }

    public static void setOuterRadius(GradientEffect shader, float outerRadius) {
        shader.setFloatUniform("outerRadius", outerRadius);
    }

    public static void setInsideRadius(GradientEffect shader, float insideRadius) {
        shader.setFloatUniform("insideRadius", insideRadius);
    }

    /**
     * Offsets are in pixels along the blur axis. Entry 0 is never read, because the centre sample
     * is taken at zero offset; the shader declares 100 entries and reads only 1 to radius-1.
     */
    public static void setOffset(BlurShader shader, float[] offset) {
        shader.setFloatUniform("offset", offset);
    }

    /**
     * weight[0] scales the centre sample and weight[i] each of the two taps at ±offset[i]. The
     * shader divides by the weights it used, so the array need not sum to 1.
     */
    public static void setWeight(BlurShader shader, float[] weight) {
        shader.setFloatUniform("weight", weight);
    }

    /**
     * Two floats, width then height: the blur skips taps outside 0..texSize and divides fragCoord
     * by it for the dither noise.
     */
    public static void setBlurTexSize(BlurShader shader, float[] texSize) {
        shader.setFloatUniform("texSize", texSize);
    }

    public static void setAnimaValue(RuntimeShader shader, float value) {
        shader.setFloatUniform("uAnimaValue", value);
    }

    /**
     * Sets the output size that createTextureShader divides fragCoord by.
     */
    public static void setResolution(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("uResolution", width, height);
    }

    /**
     * Same uniform as setBlurTexSize, but it accepts any RuntimeShader, such as the one from
     * createHorizontalBlurShader, which is not a BlurShader.
     */
    public static void setTexSize(RuntimeShader shader, float[] resolution) {
        shader.setFloatUniform("texSize", resolution);
    }

    public static void setActualBallNum(BaseColorEffect shader, int num) {
        shader.setIntUniform("uActualBallNum", num);
    }

    public static void setBallPosAndRadius(BaseColorEffect shader, float[] pos) {
        shader.setFloatUniform("uBallPosAndR", pos);
    }

    public static void setSaturation(BaseColorEffect shader, float saturation) {
        shader.setFloatUniform("uSaturation", saturation);
    }

    public static void setBrightness(BaseColorEffect shader, float brightness) {
        shader.setFloatUniform("uBrightness", brightness);
    }

    public static void setViewSize(BaseColorEffect shader, float width, float height) {
        shader.setFloatUniform("uViewSize", width, height);
    }

    /**
     * An int rather than a boolean, since it is written with setIntUniform.
     */
    public static void setEnableSelfHardLight(BaseColorEffect shader, int enableSelfHardLight) {
        shader.setIntUniform("uEnableSelfHardLight", enableSelfHardLight);
    }

    public static void setBackColor(BaseColorEffect shader, float[] color) {
        shader.setFloatUniform("uBackColor", color);
    }

    public static void setBallColor(BaseColorEffect shader, float[] ballColor) {
        shader.setFloatUniform("uBallColor", ballColor);
    }

    /**
     * This and the other ShaderEffect helpers without a value argument write fixed numbers: midPos
     * 0.84, startPos 1, endPos 0.53, startAlpha 0.9 and midAlpha 0.3.
     */
    public static void setMidPos(ShaderEffect shader) {
        shader.setFloatUniform("midPos", 0.84f);
    }

    public static void setStartPos(ShaderEffect shader) {
        shader.setFloatUniform("startPos", 1f);
    }

    public static void setStartAlpha(ShaderEffect shader) {
        shader.setFloatUniform("startAlpha", 0.9f);
    }

    public static void setMidAlpha(ShaderEffect shader) {
        shader.setFloatUniform("midAlpha", 0.3f);
    }

    /**
     * The only ShaderEffect alpha set from a caller's value; it writes the uniform named uAlpha,
     * the same name BlurShader declares.
     */
    public static void setAlpha(ShaderEffect shader, float alpha) {
        shader.setFloatUniform("uAlpha", alpha);
    }

    public static void setEndPos(ShaderEffect shader) {
        shader.setFloatUniform("endPos", 0.53f);
    }

}
