/*
 * Blurs along y with weighted taps, then dithers, scales brightness and applies alpha. It also
 * carries the x-direction pass as a separate shader in its shader field. Uniforms are written
 * through ShaderFactory's setters.
 */
package render;

import android.graphics.RuntimeShader;

import ambient.effect.RenderEffectFactory;

/**
 * 竖直方向模糊Shader
 * 几个参数
 * radius     模糊半径
 * offset     每次采样的纹理偏移值
 * weight     对应偏移值的权重
 * texSize    纹理大小
 * uAlpha     输出透明度
 * hdrRatio   亮度系数
 **/
public final class BlurShader extends RuntimeShader {
    /**
     * Separate x-direction blur instance. Its uniforms are independent of this shader's and must
     * be set on it separately.
     */
    public final RuntimeShader shader;

    public BlurShader() {
        // Per pixel, the centre sample counts with weight[0] if radius > 0. Then, for each i below
        // radius (capped at 100), the taps at y±offset[i] each add weight[i] when they lie inside
        // 0..texSize, and the total is divided by the weights actually used. After a ±0.35/255
        // dither, rgb is multiplied by hdrRatio and clamped to 0..1, so 0.6 at hdrRatio 2 becomes
        // 1. A uAlpha above 0 scales all four channels; 0 or below leaves them as blurred.
        super("uniform shader inputShader;\n" +
                "uniform int radius;\n" +
                "const int MAX_BLUR_RADIUS = 100;\n" +
                "uniform float2 texSize;\n" +
                "uniform float offset[MAX_BLUR_RADIUS];\n" +
                "uniform float weight[MAX_BLUR_RADIUS];\n" +
                "uniform float uAlpha;\n" +
                "uniform float hdrRatio;\n" +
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
                "\n" +
                "vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {\n" +
                "    vec3 adjustedColor = srcColor * hdrRatio;\n" +
                "    return clamp(adjustedColor, 0.0, 1.0);\n" +
                "}\n" +
                "\n" +
                "float4 main(float2 fragCoord) {\n" +
                "    float sum = 0.0;\n" +
                "    float4 finalColor = inputShader.eval(fragCoord);\n" +
                "    if (radius > 0) {\n" +
                "        finalColor.rgba *= weight[0];\n" +
                "        sum += weight[0];\n" +
                "    }\n" +
                "    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {\n" +
                "        if (i < radius) {\n" +
                "           if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {\n" +
                "               finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];\n" +
                "               sum += weight[i];\n" +
                "           }\n" +
                "           if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {\n" +
                "               finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];\n" +
                "               sum += weight[i];\n" +
                "           }\n" +
                "        }\n" +
                "    }\n" +
                "    finalColor.rgba /= sum;\n" +
                "    float n = noise(fragCoord/texSize);\n" +
                "    finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);\n" +
                "    finalColor.rgb = processLinearBrightness(finalColor.rgb, hdrRatio);\n" +
                "    if (uAlpha > 0.) finalColor *= uAlpha;\n" +
                "    return finalColor;\n" +
                "}");
        shader = ShaderFactory.createHorizontalBlurShader();
        // Hands this shader a ratio of 1 through RenderEffectFactory.setHdrRatio during
        // construction, before any caller sets uniforms.
        RenderEffectFactory.setHdrRatio(this, 1f);
    }
}
