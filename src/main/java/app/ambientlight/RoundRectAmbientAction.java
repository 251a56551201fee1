/*
 * Creates or updates a rounded-rectangle ambient node for effectId, then passes its draw node to
 * the effect's updateNode. A new node has its paint set up, is cached under the id and gets an
 * inactive drawer. An id held by another shape type is refused with a warning. Size, corner radii
 * and position are applied in that order, and debug settings may then override size, HDR ratio,
 * duration and blur. All of this runs inside a trace section.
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
import render.RoundRectNode;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/**
 * 用于控制矩形的位置大小和圆角
 */
public final class RoundRectAmbientAction implements Consumer<AmbientLightEffect>{

    public final int effectId;
    public final float effectWidth;
    public final float effectHeight;
    public final float centerX;
    public final float centerY;
    public final float posX;
    public final float posY;
    public final float roundX;
    public final float roundY;

    public RoundRectAmbientAction(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float posX, float posY, float roundX, float roundY) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.centerX = centerX;
        this.centerY = centerY;
        this.posX = posX;
        this.posY = posY;
        this.roundX = roundX;
        this.roundY = roundY;
    }

    @Override // java.util.function.Consumer
    public final void accept(AmbientLightEffect ambientLightEffect) {
        int id = this.effectId;
        float width = this.effectWidth;
        float height = this.effectHeight;
        float centerX = this.centerX;
        float centerY = this.centerY;
        float posX = this.posX;
        float posY = this.posY;
        float roundX = this.roundX;
        float roundY = this.roundY;
        // This only checks for null: a null effect throws before logging or tracing begins.
        ambientLightEffect.getClass();
        MiscUtils.d("AmbientLightEffect", "addRoundRectAmbientEffect effectId = " + id + ", effectWidth = " + width + ", effectHeight = " + height + ", centerX = " + centerX + ", centerY = " + centerY + ", posX =" + posX + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) ambientLightEffect.cache.get(id);
        Context context = ambientLightEffect.context;
        if (ambientEffectNode == null) {
            ambientEffectNode = new AmbientEffectNode(context, AmbientEffectNode.EFFECT_TYPE_ROUND_RECT);
            ambientEffectNode.effectId = id;
            ambientLightEffect.cache.put(id, ambientEffectNode);
            ambientEffectNode.setupPaint();
            if (ambientLightEffect.vibrancyEnabled) {
                Paint paint = ambientEffectNode.paint;
                Class<?>[] paramTypes = {Boolean.TYPE};
                // This is the same optional vibrancy setup as for circle nodes. If the paint class
                // lacks the boolean setter, or the call fails, the paint is left unchanged.
                Method method = AgentUtils.findMethod(paint.getClass(), "setVibrancyEffect", paramTypes);
                if (method != null) {
                    try {
                        method.setAccessible(true);
                        method.invoke(paint, Boolean.TRUE);
                    } catch (Exception unused) {
                    }
                }
            }
            // The drawer is deactivated after paint setup and only for a node created here, so a
            // reused node keeps its current active state.
            ambientEffectNode.drawer.active = false;
        } else if (ambientEffectNode.effectType != AmbientEffectNode.EFFECT_TYPE_ROUND_RECT) {
            // A non-rect node under this id is left as it is, and the call stops before
            // updateNode.
            MiscUtils.w("AmbientLightEffect", "addRoundRectAmbientEffect effectId is not rect");
            return;
        }
        ambientEffectNode.setSize(width, height);
        // The corner radii are also stored as the drift values, so after this call both hold the
        // same numbers.
        ambientEffectNode.driftX = roundX;
        ambientEffectNode.driftY = roundY;
        DrawNode drawNode = ambientEffectNode.drawer;
        // The corner radii reach the drawer only when it is a RoundRectNode; other drawer types
        // get only the drift copy.
        if (drawNode instanceof RoundRectNode) {
            RoundRectNode roundRectNode = (RoundRectNode) drawNode;
            roundRectNode.cornerRadiusX = roundX;
            roundRectNode.cornerRadiusY = roundY;
        }
        ambientEffectNode.setPosition(centerX, centerY, posX, posY);
        if (MiscUtils.getGlobalInt(context, 0, "ambient_debug_key") == 1) {
            ambientEffectNode.setHdrRatio(MiscUtils.getGlobalFloat(context, "ambient_debug_hdr_key", 1.0f));
            ambientEffectNode.setDuration(MiscUtils.getGlobalInt(context, 200, "ambient_debug_animation_duration_radius_key"));
            // The debug size replaces the size set above by adding per-axis dp offsets converted
            // to pixels. Width 200 with an offset that converts to 24 px becomes 224.
            ambientEffectNode.setSize(width + ScreenUtils.dpToPx(context, MiscUtils.getGlobalInt(context, 0, "ambient_debug_react_width_d_radius_key")), height + ScreenUtils.dpToPx(context, MiscUtils.getGlobalInt(context, 0, "ambient_debug_react_height_d_radius_key")));
            ambientEffectNode.setBlurRadius(MiscUtils.getGlobalInt(context, 100, "ambient_debug_radius_key"));
        }
        // This runs only after every change, debug overrides included.
        ambientLightEffect.updateNode(drawNode);
        Trace.endSection();
    }
}
