/*
 * Static helpers that test and cast a Shader to RuntimeShader, write named float uniforms on
 * GradientEffect and ShaderEffect objects, read typed Parcelable extras from an Intent or Bundle,
 * enable algorithmic darkening on WebView settings, and build a two-input transition shader. Each
 * helper is a single call with a fixed uniform or key name, so the names here must match the ones
 * the shader sources or senders use.
 */
package app.flow;

import android.content.Intent;
import android.graphics.RuntimeShader;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.vivo.evmevik.common.bean.ChatMessage;

import java.util.ArrayList;

public abstract class ShaderHelper {

    public static boolean isRuntimeShader(android.graphics.Shader shader) {
        return shader instanceof RuntimeShader;
    }

    /**
     * Unchecked cast that throws ClassCastException unless isRuntimeShader returns true for the
     * same shader, so callers test first.
     */
    public static RuntimeShader toRuntimeShader(android.graphics.Shader shader) {
        return (RuntimeShader) shader;
    }

    /**
     * setAlgorithmicDarkeningAllowed is a WebSettings method from API 33.
     */
    public static void enableAlgorithmicDarkening(WebSettings source) {
        source.setAlgorithmicDarkeningAllowed(true);
    }

    public static void setDownGradientFactor(GradientEffect source, float value) {
        source.setFloatUniform("downGradientFactor", value);
    }

    public static void setGradientFactor(GradientEffect source, float value) {
        source.setFloatUniform("uGradientFactor", value);
    }

    public static void setBaseLevel(GradientEffect source, float value) {
        source.setFloatUniform("uBaseLevel", value);
    }

    public static void setHumpSigma(GradientEffect source, float[] values) {
        source.setFloatUniform("uHumpSigma", values);
    }

    public static void setHumpX(GradientEffect source, float[] values) {
        source.setFloatUniform("uHumpX", values);
    }

    public static void setHumpHeight(GradientEffect source, float[] values) {
        source.setFloatUniform("uHumpHeight", values);
    }

    public static void setHlAlpha(ShaderEffect source, float value) {
        source.setFloatUniform("uHlAlpha", value);
    }

    /**
     * The two-float form fills the x and y components of the named uniform, in that order.
     */
    public static void setVerCp1(ShaderEffect source, float x, float y) {
        source.setFloatUniform("uVerCP1", x, y);
    }

    public static void setVerCp2(ShaderEffect source, float x, float y) {
        source.setFloatUniform("uVerCP2", x, y);
    }

    public static void setHorCp1(ShaderEffect source, float x, float y) {
        source.setFloatUniform("uHorCP1", x, y);
    }

    public static void setHorCp2(ShaderEffect source, float x, float y) {
        source.setFloatUniform("uHorCP2", x, y);
    }

    public static void setVerIndentCp1(ShaderEffect source, float x, float y) {
        source.setFloatUniform("uVerIndentCP1", x, y);
    }

    public static void setVerIndentCp2(ShaderEffect source, float x, float y) {
        source.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static void setPos(ShaderEffect source, float value) {
        source.setFloatUniform("uPos", value);
    }

    /**
     * Uses the class-typed getParcelableExtra overload from API 33; the result is null when the
     * intent has no output extra.
     */
    public static Object getOutputUri(Intent intent) {
        return intent.getParcelableExtra("output", Uri.class);
    }

    /**
     * Uses the class-typed getParcelableArrayList overload from API 33; the result is null when
     * the bundle has no chat_list entry.
     */
    public static ArrayList getChatList(Bundle bundle) {
        return bundle.getParcelableArrayList("chat_list", ChatMessage.class);
    }

    /**
     * A new shader is compiled on each call, and the caller must set both inputs, both bitmap
     * sizes, uResolution and uAnimaValue. uv is the pixel position over uResolution, then scaled
     * by each bitmap size to sample it. The y shift is zero at uAnimaValue 0 and 1 and largest at
     * 0.5. Rows with y above uAnimaValue show only the source; rows below uAnimaValue minus 0.5
     * show only the destination; between them both weights ramp through smoothstep.
     */
    public static RuntimeShader transitionShader() {
        return new RuntimeShader("uniform shader uInputSrc;\nuniform shader uInputDst;\nuniform vec2 uBitmapSizeSrc;\nuniform vec2 uBitmapSizeDst;\nuniform float uAnimaValue;\nuniform vec2 uResolution;\n\nconst float PI = 3.1415926535897932384626433832795;\n\nvec4 textureSrc(float2 uv) {\n    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n}\n\nvec4 textureDst(float2 uv) {\n    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n}\n\nhalf4 main(in float2 fragCoord) {\n    vec2 uv = fragCoord.xy / uResolution.xy;\n    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n}");
    }
}
