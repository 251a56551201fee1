/*
 * Resizes and repositions an existing cached node by id, using rules that depend on its shape
 * type, then runs the effect's post action. It never creates a node: an unknown id returns before
 * the post action.
 */
package app.ambientlight;

import ambient.effect.AmbientEffectNode;
import app.flow.ShaderHelper;
import shader.CameraSettings;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import render.DrawNode;

import java.util.function.Consumer;

public final class SizeAndPositionAction implements Consumer<AmbientLightEffect>{

    public final int effectId;
    public final float effectWidth;
    public final float effectHeight;
    public final float centerX;
    public final float centerY;

    public SizeAndPositionAction(int effectId, float effectWidth, float effectHeight, float centerX, float centerY) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override // java.util.function.Consumer
    public final void accept(AmbientLightEffect ambientLightEffect) {
        int id = this.effectId;
        float width = this.effectWidth;
        float height = this.effectHeight;
        float centerX = this.centerX;
        float centerY = this.centerY;
        ambientLightEffect.getClass();
        MiscUtils.d("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + id + ",effectWidth=" + width + ",effectHeight=" + height + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode node = (AmbientEffectNode) ambientLightEffect.cache.get(id);
        if (node == null) {
            return;
        }
        DrawNode drawNode = node.drawer;
        int type = node.effectType;
        if (type != AmbientEffectNode.EFFECT_TYPE_CIRCLE) {
            if (type == AmbientEffectNode.EFFECT_TYPE_ROUND_RECT) {
                node.setSize(width, height);
                // Round rects get the center plus half the size. A 300 by 100 rect at (500, 400)
                // passes (500, 400, 150, 50).
                node.setPosition(centerX, centerY, width / 2.0f, height / 2.0f);
            } else if (type == 3) {
                // Type 3 switches to shader mode 5, pushes that mode into a runtime shader when
                // one is present, and places the drawer at the top-left corner.
                node.setSize(width, height);
                node.shaderMode = 5;
                if (ShaderHelper.isRuntimeShader(node.shader)) {
                    CameraSettings.setShaderMode(ShaderHelper.toRuntimeShader(node.shader), node.shaderMode);
                }
                // The offsets read the node's stored size after setSize. A center of (500, 400)
                // with a size of 300 by 100 gives (350, 350).
                float offsetX = centerX - (node.effectWidth / 2.0f);
                node.offsetX = offsetX;
                float offsetY = centerY - (node.effectHeight / 2.0f);
                node.offsetY = offsetY;
                drawNode.setPosition(offsetX, offsetY);
            } else if (type == AmbientEffectNode.EFFECT_TYPE_ELLIPSE) {
                node.setSize(width, height);
                drawNode.setPosition(centerX, centerY);
            }
        } else {
            node.setSize(width, height);
            drawNode.setPosition(centerX, centerY);
        }
        // This is reached only when a node exists. A type outside the four handled ones is left
        // unchanged but still triggers the post action.
        ambientLightEffect.runPostAction();
    }
}
