/*
 * Creates or updates a circular ambient node for effectId, then passes its draw node to the
 * effect's updateNode. A new node is built, cached under the id, deactivated and given its paint.
 * An id already held by another shape type is refused with a warning. Radius and position are then
 * applied, debug settings may override them, and the work runs inside a trace section.
 */
package app.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.os.Trace;

import ambient.effect.AmbientEffectNode;
import app.compat2.AgentUtils;
import device.effect.ScreenUtils;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import render.DrawNode;

import java.lang.reflect.Method;
import java.util.function.Consumer;

public final class CircleAmbientAction implements Consumer<AmbientLightEffect> {

    public final float radius;
    public final float x;
    public final int effectId;
    public final float y;

    public CircleAmbientAction(float radius, float x, float y, int effectId) {
        this.effectId = effectId;
        this.radius = radius;
        this.x = x;
        this.y = y;
    }

    @Override // java.util.function.Consumer
    public final void accept(AmbientLightEffect ambientLightEffect) {
        int id = this.effectId;
        float radius = this.radius;
        float x = this.x;
        float y = this.y;
        // This only checks for null: a null effect throws here, before anything is logged or
        // traced.
        ambientLightEffect.getClass();
        MiscUtils.d("AmbientLightEffect", "addCircleAmbientEffect effectId = " + id + ", radius = " + radius + ", x = " + x + ", y = " + y);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) ambientLightEffect.cache.get(id);
        Context context = ambientLightEffect.context;
        if (ambientEffectNode == null) {
            ambientEffectNode = new AmbientEffectNode(context, AmbientEffectNode.EFFECT_TYPE_CIRCLE);
            ambientEffectNode.effectId = id;
            ambientLightEffect.cache.put(id, ambientEffectNode);
            // Only a node created here is deactivated, so a reused node keeps whatever active
            // state it already had.
            ambientEffectNode.drawer.active = false;
            ambientEffectNode.setupPaint();
            if (ambientLightEffect.vibrancyEnabled) {
                Paint paint = ambientEffectNode.paint;
                Class<?>[] paramTypes = {Boolean.TYPE};
                // The boolean vibrancy setter is looked up by reflection. If the paint class lacks
                // it, or the call throws, creation carries on with the paint unchanged.
                Method method = AgentUtils.findMethod(paint.getClass(), "setVibrancyEffect", paramTypes);
                if (method != null) {
                    try {
                        method.setAccessible(true);
                        method.invoke(paint, Boolean.TRUE);
                    } catch (Exception unused) {
                    }
                }
            }
        } else if (ambientEffectNode.effectType != AmbientEffectNode.EFFECT_TYPE_CIRCLE) {
            // An id held by a non-circle node is not converted, and the call ends without changing
            // that node.
            MiscUtils.w("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
            return;
        }
        ambientEffectNode.setRadius(radius);
        DrawNode drawNode = ambientEffectNode.drawer;
        drawNode.setPosition(x, y);
        // The debug values run after the normal radius and replace it. The radius grows by a dp
        // offset converted to pixels: radius 50 with an offset that converts to 30 px gives 80.
        if (MiscUtils.getGlobalInt(context, 0, "ambient_debug_key") == 1) {
            ambientEffectNode.setHdrRatio(MiscUtils.getGlobalFloat(context, "ambient_debug_hdr_key", 1.0f));
            ambientEffectNode.setDuration(MiscUtils.getGlobalInt(context, 200, "ambient_debug_animation_duration_radius_key"));
            ambientEffectNode.setRadius(radius + ScreenUtils.dpToPx(context, MiscUtils.getGlobalInt(context, 0, "ambient_debug_circle_d_key")));
            ambientEffectNode.setBlurRadius(MiscUtils.getGlobalInt(context, 100, "ambient_debug_radius_key"));
        }
        ambientLightEffect.updateNode(drawNode);
        Trace.endSection();
    }
}
