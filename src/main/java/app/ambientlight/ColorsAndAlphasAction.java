/*
 * Pushes colors, alphas and stops to the cached node for effectId, in a form that depends on the
 * node's shape type. Nothing is applied if any array is null, if the lengths differ or if there
 * are more than ten entries. A missing node ends the call silently. Circles take only the first
 * color, ellipses get a rebuilt radial gradient, and every other type gets a per-entry RGBA
 * matrix.
 */
package app.ambientlight;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import ambient.effect.AmbientEffectNode;
import app.flow.ShaderHelper;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

/**
 * 设置环境光节点的颜色和透明度
 */
public final class ColorsAndAlphasAction implements Consumer<AmbientLightEffect>{

    public final int effectId;
    public final int[] colors;
    public final float[] alphas;
    public final float[] stops;

    public ColorsAndAlphasAction(int effectId, int[] colors, float[] alphas, float[] stops) {
        this.effectId = effectId;
        this.colors = colors;
        this.alphas = alphas;
        this.stops = stops;
    }

    @Override // java.util.function.Consumer
    public final void accept(AmbientLightEffect ambientLightEffect) {
        int id = this.effectId;
        int[] colors = this.colors;
        float[] alphas = this.alphas;
        float[] stops = this.stops;
        AmbientEffectNode node = (AmbientEffectNode) ambientLightEffect.cache.get(id);
        if (node == null) {
            return;
        }
        // Each index pairs one color with one alpha and one stop, so all three arrays must have
        // the same length.
        if (colors == null || alphas == null || stops == null || colors.length != alphas.length || stops.length != alphas.length) {
            MiscUtils.d("AmbientEffectNode", "setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            return;
        }
        if (colors.length <= 10) {
            // The stops are stored before the type branch, so circle nodes also keep them, even
            // though they draw a solid color.
            node.gradientStops = stops;
            Paint paint = node.paint;
            if (node.effectType == AmbientEffectNode.EFFECT_TYPE_CIRCLE) {
                paint.setColor(colors[0]);
            } else {
                if (node.effectType != AmbientEffectNode.EFFECT_TYPE_ELLIPSE) {
                    node.colorMatrix = new float[colors.length][];
                    for (int index = 0; index < colors.length; index++) {
                        int color = colors[index];
                        // Red, green and blue are scaled to 0..1 and the alpha is kept raw:
                        // 0xFF8000 with alpha 0.5 gives {1.0, 0.50196, 0.0, 0.5}.
                        node.colorMatrix[index] = new float[]{Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, alphas[index]};
                    }
                    // The matrix goes into the shader only when it is a runtime shader; otherwise
                    // it is just stored on the node.
                    if (ShaderHelper.isRuntimeShader(node.shader)) {
                        node.applyColorMatrix(ShaderHelper.toRuntimeShader(node.shader));
                        return;
                    }
                    return;
                }
                node.gradientColors = new int[colors.length];
                for (int index = 0; index < colors.length; index++) {
                    // Fractional alphas are scaled to 0..255 and truncated, so 0.5 becomes 127,
                    // and each color's own alpha is replaced.
                    node.gradientColors[index] = Color.argb((int) (alphas[index] * 255.0f), Color.red(colors[index]), Color.green(colors[index]), Color.blue(colors[index]));
                }
                node.endAlpha = (int) (alphas[alphas.length - 1] * 255.0f);
                node.start = colors[0];
                node.end = colors[colors.length - 1];
                // The gradient uses the drawer's position and the node radius as they are at this
                // moment. CLAMP extends the edge colors past the last stop.
                node.shader = new RadialGradient(node.drawer.x, node.drawer.y, node.radius, node.gradientColors, stops, Shader.TileMode.CLAMP);
                paint.setShader(node.shader);
            }
        } else {
            MiscUtils.d("AmbientEffectNode", "setColorsAndAlphas colors 长度超过10");
        }
    }
}
