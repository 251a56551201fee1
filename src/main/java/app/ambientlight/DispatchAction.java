/*
 * Runs one of three setups on a target View, chosen by kind, with the owner cast to whatever that
 * branch needs. Kind 0 attaches a new AmbientLightEffect to an AmbientLightDrawable when realtime
 * blur is available. Kind 1 applies vibrancy material settings to the view through reflection.
 * Every other kind attaches a BorderHighLightEffect in the same way. Both attach branches do
 * nothing once the drawable already holds an effect reference.
 */
package app.ambientlight;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.compat2.AgentUtils;
import drawing.EffectDelegate;
import app.lighteffect.AnimationDispatcher;
import app.ui2.CallbackAdapter;
import app.vibrancy.AmbientLightUtils;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * 按 kind 为 View 添加环境光或边框高光效果，或设置沉浸式效果
 */
public final class DispatchAction implements Consumer {
    /**
     * Kind fixes the owner's required type: kind 0 and the default branch need an
     * AmbientLightDrawable, and kind 1 needs an AmbientLightEffect. A mismatch throws
     * ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public DispatchAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The Consumer is raw, so the target arrives as an Object and every branch casts it to View.
     */
    @Override
    public final void accept(Object target) {
        switch (this.kind) {
            case 0:
                AmbientLightDrawable ambientLightDrawable = (AmbientLightDrawable) this.owner;
                View view = (View) target;
                // effectRef marks a drawable as already wired. A drawable is wired only once, with
                // whichever effect type reached it first.
                if (ambientLightDrawable.effectRef == null) {
                    if (AmbientLightUtils.isRealtimeBlurEnabled(view.getContext())) {
                        AmbientLightEffect ambientLightEffect = new AmbientLightEffect(view.getContext());
                        (ambientLightDrawable.delegate = new EffectDelegate()).effect = ambientLightEffect;
                        ambientLightDrawable.effectRef = new WeakReference<>(
                                ambientLightEffect);
                        // The post action and end callback both point back at this drawable. The
                        // numbers passed here, 6 and 2, are the only difference from the border
                        // branch, which passes 7 and 3.
                        ambientLightEffect.postAction = new androidx.activity.b_2(6, ambientLightDrawable);
                        CallbackAdapter callbackAdapter = new CallbackAdapter(2, ambientLightDrawable);
                        ambientLightEffect.dispatcher.endCallback = callbackAdapter;
                    } else {
                        // No effect is created and effectRef stays null, so a later call can still
                        // attach one.
                        MiscUtils.d("AmbientLightDrawable", "addAmbientLight: 当前环境不支持环境光");
                    }
                    return;
                }
                return;
            case 1:
                AmbientLightEffect ambientLightEffect2 = (AmbientLightEffect) this.owner;
                View view2 = (View) target;
                if (ambientLightEffect2.vibrancyEnabled) {
                    try {
                        // Every call goes through reflection by method name. A view without these
                        // methods throws, the exception is caught below, and the remaining calls
                        // are skipped.
                        AgentUtils.invokeMethod(view2, "setVibrancyEffect", 301, 1, ambientLightEffect2.contentType, 2);
                        Context context = view2.getContext();
                        // In debug mode each material argument is read from global settings, in
                        // the same order as the fixed calls below: blur radius, saturation, three
                        // mask color, opacity and fusion groups, then final opacity and fusion.
                        if (MiscUtils.getGlobalInt(context, 0, "ambient_debug_key") == 1) {
                            MiscUtils.d("VibrancyUtils", "setVibrancyEffect debug mode");
                            AgentUtils.invokeMethod(view2, "setMaterialCustomized",
                                    Float.valueOf(MiscUtils.getGlobalFloat(context, "ambient_debug_vibrance_blur_radius_key", 0.5f)),
                                    Float.valueOf(MiscUtils.getGlobalFloat(context, "ambient_debug_vibrance_saturation_key", 100.0f)),
                                    Color.rgb(MiscUtils.getGlobalInt(context, 255, "ambient_debug_vibrance_mask1_r_key"), MiscUtils.getGlobalInt(context, 255, "ambient_debug_vibrance_mask1_g_key"), MiscUtils.getGlobalInt(context, 255, "ambient_debug_vibrance_mask1_b_key")),
                                    MiscUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity1_key", 0.0f),
                                    MiscUtils.getGlobalInt(context, 10, "ambient_debug_vibrance_fusion1_key"),
                                    Color.rgb(MiscUtils.getGlobalInt(context, 200, "ambient_debug_vibrance_mask2_r_key"), MiscUtils.getGlobalInt(context, 200, "ambient_debug_vibrance_mask2_g_key"), MiscUtils.getGlobalInt(context, 200, "ambient_debug_vibrance_mask2_b_key")),
                                    MiscUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity2_key", 1.0f),
                                    MiscUtils.getGlobalInt(context, 6, "ambient_debug_vibrance_fusion2_key"),
                                    Color.rgb(MiscUtils.getGlobalInt(context, 0, "ambient_debug_vibrance_mask3_r_key"), MiscUtils.getGlobalInt(context, 0, "ambient_debug_vibrance_mask3_g_key"), MiscUtils.getGlobalInt(context, 0, "ambient_debug_vibrance_mask3_b_key")),
                                    MiscUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity3_key", 0.0f),
                                    MiscUtils.getGlobalInt(context, 0, "ambient_debug_vibrance_fusion3_key"),
                                    MiscUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity_final_key", 1.0f),
                                    MiscUtils.getGlobalInt(context, 0, "ambient_debug_vibrance_fusion_final_key"), 2);
                        } else if (context == null || (!"com.android.systemui".equals(context.getApplicationInfo().packageName) && !"com.vivo.systemuiplugin".equals(context.getApplicationInfo().packageName))) {
                            // This branch is used when the context is null or the app is neither
                            // listed system UI package. It differs from the system UI call only in
                            // saturation (100 versus 50) and the second mask gray (200 versus
                            // 120).
                            AgentUtils.invokeMethod(view2, "setMaterialCustomized", Float.valueOf(0.5f), Float.valueOf(100.0f), Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(200, 200, 200), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, 2);
                        } else {
                            AgentUtils.invokeMethod(view2, "setMaterialCustomized", Float.valueOf(0.5f), Float.valueOf(50.0f), Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(120, 120, 120), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, 2);
                        }
                        // This runs after whichever material call was chosen, so it applies in
                        // both debug and normal mode.
                        AgentUtils.invokeMethod(view2, "setVibrancyEffectOptLevel", 4, 2);
                        MiscUtils.d("VibrancyUtils", "setVibrancyEffect and setVibrancyEffectOptLevel success viewId = " + view2.getId() + "; contentType = " + ambientLightEffect2.contentType + "; materialPositionType = " + 2 + "; lightType = " + 1);
                    } catch (Exception e) {
                        // Any failure is logged as a warning and swallowed, so it never reaches
                        // the caller.
                        MiscUtils.w("VibrancyUtils", "setVibrancyEffectOptLevel error = " + e);
                    }
                    return;
                }
                return;
            default:
                // Any kind other than 0 or 1 lands here. Unlike kind 0, this branch creates the
                // effect without checking for realtime blur.
                AmbientLightDrawable ambientLightDrawable2 = (AmbientLightDrawable) this.owner;
                View view3 = (View) target;
                if (ambientLightDrawable2.effectRef == null) {
                    BorderHighLightEffect borderHighLightEffect = new BorderHighLightEffect(view3.getContext());
                    (ambientLightDrawable2.delegate = new EffectDelegate()).effect = borderHighLightEffect;
                    ambientLightDrawable2.effectRef = new WeakReference<>(borderHighLightEffect);
                    borderHighLightEffect.postAction = new androidx.activity.b_2(7, ambientLightDrawable2);
                    CallbackAdapter callbackAdapter2 = new CallbackAdapter(3, ambientLightDrawable2);
                    borderHighLightEffect.dispatcher.endCallback = callbackAdapter2;
                    return;
                }
                return;
        }
    }
}
