/*
 * Shows or hides one ambient effect node, looked up by effectId in the effect's cache, depending
 * on mode. Showing first dispatches to the drawable's View, then checks realtime blur support,
 * re-adds the node's drawer, applies HDR to its paint, and either posts at once for a zero
 * duration or starts the appear animation after dropping the hide animation from the node's group.
 * Hiding mirrors this: a zero duration removes the drawer at once; otherwise the appear animation
 * is stopped and the hide animation started with a JobHolder listener. Each path that reaches the
 * node lookup wraps its work in a Trace section.
 */
package app.ambientlight;

import android.graphics.Paint;
import android.os.Trace;

import com.torviria.core.utils.CoreUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.HashMap;
import java.util.function.Consumer;

import ambient.effect.AmbientEffectNode;
import dialog.ConfigHolder;
import hdr.LogUtils;
import ui.actionmode.JobHolder;
import app.lighteffect.Animation;
import app.lighteffect.AnimationGroup;
import render.DrawNode;
import sdk.HideEffectAction;
import app.vibrancy.AmbientLightUtils;

/**
 * Actions that toggle ambient light effect visibility (show or hide).
 * Implements {@link Consumer} to safely perform operations on the effect target.
 */
public final class AmbientVisibilityAction implements Consumer {
    public final int mode; // 0 = show, otherwise hide
    /**
     * Used for runOnView when showing and handed to HideEffectAction when hiding.
     */
    public final AmbientLightDrawable drawable;
    public final int effectId;

    public AmbientVisibilityAction(AmbientLightDrawable drawable, int effectId, int mode) {
        this.mode = mode;
        this.drawable = drawable;
        this.effectId = effectId;
    }

    @Override
    public void accept(Object target) {
        // The cast relies on runOnAmbientEffect, which passes an AmbientLightEffect.
        AmbientLightEffect effect = (AmbientLightEffect) target;

        if (mode == 0) {
            // Show ambient effect
            drawable.runOnView(new DispatchAction(1,
                    effect));
            // Without realtime blur support the method returns here, before Trace.beginSection, so
            // no section is left open.
            if (!AmbientLightUtils.isRealtimeBlurEnabled(
                    effect.context)) {
                CoreUtils.log("AmbientLightEffect",
                        "showAmbientEffect effectId = "
                                + effectId
                                + " is not support ambient light");
                return;
            }
            CoreUtils.log("AmbientLightEffect",
                    "showAmbientEffect effectId = "
                            + effectId);
            Trace.beginSection(
                    "AmbientLightEffect.showAmbientEffect");
            // A missing node is not an error: nothing is drawn or animated, and the section is
            // still ended.
            AmbientEffectNode node = (AmbientEffectNode) effect.cache.get(effectId);
            if (node != null) {
                DrawNode drawer = node.drawer;
                effect.removeNode(drawer);
                effect.addNode(drawer);
                float hdrRatio = node.hdrRatio;
                Paint paint = node.paint;
                // A ratio of exactly 1.0 calls applyHdr with false; any other ratio, including
                // values below 1.0, passes true with that ratio.
                if (hdrRatio == 1.0f) {
                    LogUtils.applyHdr(paint, false,
                            hdrRatio);
                } else {
                    LogUtils.applyHdr(paint, true,
                            hdrRatio);
                }
                // 如果动画时长是0.则不需要执行动画
                if (node.duration == 0) {
                    effect.runPostAction();
                } else {
                    node.lastAppearValue = 0.0f;
                    node.showListener = new ConfigHolder(effect, 9,
                            node);
                    // The appear animation is marked running and added under the node's effectId
                    // before the hide animation is stopped and removed from the same
                    // AnimationGroup, and only then is startAnimation called.
                    Animation appear = node.appearAnimation;
                    appear.running = true;
                    effect.addAnimation(node.effectId, appear);
                    CoreUtils.log(
                            "AmbientLightEffect",
                            "effectId:" + node.effectId
                                    + " startAppearAnimation remove hideAnimation:"
                                    + node.getHideAnimation().hashCode());
                    node.getHideAnimation().running = false;
                    int nodeId = node.effectId;
                    Animation hide = node.getHideAnimation();
                    if (hide != null) {
                        // The group is looked up in configHolder.groups by effectId; when none
                        // exists, the hide animation is only marked stopped.
                        AnimationGroup group = (AnimationGroup) effect.configHolder.groups.get(nodeId);
                        if (group != null) {
                            group.animations.remove(hide);
                        }
                    }
                    effect.startAnimation(node.effectId);
                }
            }
            // Reached whether or not a node was found, closing the section opened above.
            Trace.endSection();
        } else {
            // Hide ambient effect
            HideEffectAction hideAction
                    = new HideEffectAction(drawable, effect, 27);
            CoreUtils.log("AmbientLightEffect",
                    "hideAmbientLightEffect effectId = " + effectId);
            Trace.beginSection(
                    "AmbientLightEffect.hideAmbientLightEffect");
            AmbientEffectNode node = (AmbientEffectNode) effect.cache.get(effectId);
            if (node != null) {
                // A zero duration removes the drawer and posts immediately, with no hide
                // animation.
                if (node.duration == 0) {
                    effect.removeNode(node.drawer);
                    effect.runPostAction();
                } else {
                    Animation hide = node.getHideAnimation();
                    int nodeId = node.effectId;
                    Animation appear = node.appearAnimation;
                    CoreUtils.log(
                            "AmbientLightEffect",
                            "effectId:" + nodeId
                                    + " hideAnimation remove appearAnimation:"
                                    + appear.hashCode());
                    // The appear animation is stopped and dropped from its group before the hide
                    // animation is added and started.
                    appear.running = false;
                    AnimationGroup group = (AnimationGroup) effect.configHolder.groups.get(node.effectId);
                    if (group != null) {
                        group.animations.remove(appear);
                    }
                    hide.running = true;
                    effect.addAnimation(node.effectId, hide);
                    node.hideListener = new JobHolder(effect, hideAction, node, hide, 12);
                    effect.startAnimation(node.effectId);
                }
                // After either branch, an HDR ratio above 1.0 puts the paint back to non-HDR at
                // ratio 1.0; ratios at or below 1.0 leave the paint as it is.
                if (node.hdrRatio > 1.0f) {
                    LogUtils.applyHdr(node.paint, false, 1.0f);
                }
            }
            Trace.endSection();
        }
    }
}
