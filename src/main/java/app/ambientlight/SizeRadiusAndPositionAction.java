/*
 * Applies a stored width, height, radius and centre to one node of an AmbientLightEffect, looked
 * up by its effect id, then has the effect run its post action. The values are fixed at
 * construction, so one action can be applied to several effects.
 */
package app.ambientlight;

import com.torviria.core.utils.CoreUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

import ambient.effect.AmbientEffectNode;

/**
 * Actions that update ambient light effect size and position.
 * Implements {@link Consumer} to safely perform transform operations
 * on the effect target.
 */
public final class SizeRadiusAndPositionAction implements Consumer {
    public final int effectId;
    public final float width;
    public final float height;
    public final float radius;
    public final float centerX;
    public final float centerY;

    public SizeRadiusAndPositionAction(int effectId, float width, float height, float radius,
            float centerX, float centerY) {
        this.effectId = effectId;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void accept(Object target) {
        AmbientLightEffect effect
                = (AmbientLightEffect) target;
        // Logs every call before the lookup, so calls for an unknown id show in the log too.
        CoreUtils.log("AmbientLightEffect",
                "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + width
                        + ",effectHeight=" + height + ",centerX=" + centerX
                        + ",centerY=" + centerY);
        // An id missing from the cache ends the call here: no values are set and no post action
        // runs.
        AmbientEffectNode node = (AmbientEffectNode) effect.cache.get(effectId);
        if (node != null) {
            // Size, radius and center are applied only to node types 1 and 4. Other types are
            // refreshed unchanged.
            int nodeType = node.effectType;
            if (nodeType == AmbientEffectNode.EFFECT_TYPE_CIRCLE || nodeType == AmbientEffectNode.EFFECT_TYPE_ELLIPSE) {
                node.setSize(width, height);
                node.setRadius(radius);
                // The centre goes to the node's drawer rather than to the node, after size and
                // radius.
                node.drawer.setPosition(centerX, centerY);
            }
            // The refresh runs for any existing node, even when its type ignored the new values.
            effect.runPostAction();
        }
    }
}
