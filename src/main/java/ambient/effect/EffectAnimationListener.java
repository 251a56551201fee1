/*
 * Drives an AmbientEffectNode from its animation callbacks. Each appear progress value t fades the
 * paint in and sets the shape's size for that progress. The hide animation fades and shrinks the
 * shape from wherever the appear stopped, scaling by lastAppearValue. Circles and ellipses animate
 * a radius between inset and radius, and round rects resize along the axis that shaderMode picks
 * and pass progress and size to the runtime shader. Other types use a square held centred. End
 * events are forwarded to the node's show or hide listener.
 */
package ambient.effect;

import render.CircleNode;
import render.DrawNode;
import render.EllipseNode;
import render.RoundRectNode;

import util.StringUtils;

import app.lighteffect.FloatUpdateListener;

import shader.CameraSettings;

import android.graphics.RuntimeShader;

import com.torviria.core.utils.MiscUtils;

public final class EffectAnimationListener implements FloatUpdateListener, app.lighteffect.AnimationEndListener {
    /**
     * 0 handles appear progress and any other value hide progress; in onEnd, 1 fires the show
     * listener and any other value the hide listener.
     */
    public final int type;
    public final AmbientEffectNode effect;

    public EffectAnimationListener(AmbientEffectNode effect, int type) {
        this.type = type;
        this.effect = effect;
    }

    @Override // FloatUpdateListener
    public void onUpdate(float t) {
        switch (type) {
            case 0: // appear animation
                if (t > 0) {
                    MiscUtils.d("AmbientEffectNode", "doAppearAnimation effectId: " + effect.effectId + "; t = " + t + "; appearAnimation:" + effect.appearAnimation.hashCode());
                    if (t == 0) {
                        return;
                    }
                    // Recorded so that a later hide starts from this point and getHideAnimation
                    // can shorten its duration.
                    effect.lastAppearValue = t;
                    // Alpha follows progress and is truncated: t 0.5 gives 127.
                    effect.paint.setAlpha((int) (255 * t));
                    if (effect.effectType == AmbientEffectNode.EFFECT_TYPE_CIRCLE || effect.effectType == AmbientEffectNode.EFFECT_TYPE_ELLIPSE) {
                        // The radius for this frame comes from StringUtils.lerp on radius and
                        // inset; the radius field itself is not changed, so the hide animation can
                        // reuse it.
                        float r = StringUtils.lerp(effect.radius, effect.inset, t, effect.inset);
                        if (effect.effectType == AmbientEffectNode.EFFECT_TYPE_CIRCLE) {
                            ((CircleNode) effect.drawer).setRadius(r);
                        } else {
                            ((EllipseNode) effect.drawer).radius = r;
                        }
                    } else {
                        DrawNode drawer = effect.drawer;
                        if (effect.effectType == AmbientEffectNode.EFFECT_TYPE_ROUND_RECT) {
                            // Progress reaches the shader only when setupPaint built a runtime
                            // shader for this node.
                            if (CameraSettings.isRuntimeShader(effect.shader)) {
                                RuntimeShader runtimeShader = CameraSettings.asRuntimeShader(effect.shader);
                                CameraSettings.setProgress(runtimeShader, t);
                            }
                            // Modes 0 and 2 animate the width with the height fixed, and modes 1
                            // and 3 animate the height with the width fixed. Modes 2 and 3 also
                            // move the drawer along the animated axis, while 0 and 1 keep the
                            // top-left at the stored offsets. Mode 5 matches none of these, so
                            // size and position are left as they are.
                            if (effect.shaderMode == 0) {
                                CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), StringUtils.lerp(effect.effectWidth, effect.effectHeight, t, effect.effectHeight), effect.effectHeight);
                                drawer.setSize(StringUtils.lerp(effect.effectWidth, effect.effectHeight, t, effect.effectHeight), effect.effectHeight);
                                drawer.setPosition(effect.offsetX, effect.offsetY);
                            } else if (effect.shaderMode == 1) {
                                CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), effect.effectWidth, StringUtils.lerp(effect.effectHeight, effect.effectWidth, t, effect.effectWidth));
                                drawer.setSize(effect.effectWidth, StringUtils.lerp(effect.effectHeight, effect.effectWidth, t, effect.effectWidth));
                                drawer.setPosition(effect.offsetX, effect.offsetY);
                            } else if (effect.shaderMode == 2) {
                                CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), StringUtils.lerp(effect.effectWidth, effect.effectHeight, t, effect.effectHeight), effect.effectHeight);
                                drawer.setSize(StringUtils.lerp(effect.effectWidth, effect.effectHeight, t, effect.effectHeight), effect.effectHeight);
                                float offsetX = StringUtils.lerp(1, t, effect.effectWidth - effect.effectHeight, effect.offsetX);
                                drawer.setPosition(offsetX, effect.offsetY);
                            } else if (effect.shaderMode == 3) {
                                CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), effect.effectWidth, StringUtils.lerp(effect.effectHeight, effect.effectWidth, t, effect.effectWidth));
                                drawer.setSize(effect.effectWidth, StringUtils.lerp(effect.effectHeight, effect.effectWidth, t, effect.effectWidth));
                                float offsetY = StringUtils.lerp(1, t, effect.effectHeight - effect.effectWidth, effect.offsetY);
                                drawer.setPosition(effect.offsetX, offsetY);
                            }
                        } else if (CameraSettings.isRuntimeShader(effect.shader)) {
                            CameraSettings.setProgress(CameraSettings.asRuntimeShader(effect.shader), t);
                            float w = effect.inset * 2 + t * (effect.effectWidth - 2 * effect.inset);
                            CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), w, w);
                            drawer.setSize(w, w);
                            RoundRectNode roundRectNode = (RoundRectNode) drawer;
                            roundRectNode.cornerRadiusX = effect.driftX * t;
                            roundRectNode.cornerRadiusY = effect.driftY * t;
                            drawer.setPosition(effect.offsetX + (1 - t) * (effect.effectWidth / 2 - effect.inset), effect.offsetY + (1 - t) * (effect.effectWidth / 2 - effect.inset));
                        }
                    }
                }
                break;
            default: // hide animation
                MiscUtils.d("AmbientEffectNode", effect.effectId + "doHideAnimation value = " + t + " mLastAppearAnimationValue= " + effect.lastAppearValue + " animation:" + effect.hideAnimation.hashCode());
                if (t == Float.NaN) {
                    MiscUtils.w("AmbientEffectNode", effect.effectId + "doHideAnimation 直接结束");
                    if (effect.hideListener != null) {
                        effect.hideListener.onAnimationEnd();
                    }
                    return;
                }
                // Alpha starts from the level the appear reached and falls to zero:
                // lastAppearValue 0.6 at t 0.5 gives 76.
                effect.paint.setAlpha((int) (effect.lastAppearValue * (1 - t) * 255));
                if (effect.effectType == AmbientEffectNode.EFFECT_TYPE_CIRCLE || effect.effectType == AmbientEffectNode.EFFECT_TYPE_ELLIPSE) {
                    // Skipped when the appear never advanced, so the radius stays as last set.
                    if (effect.lastAppearValue > 0) {
                        // Shrinks from the radius the appear reached down to inset: radius 100,
                        // inset 20, lastAppearValue 1 and t 0.25 give 80.
                        float r = (effect.radius - effect.inset) * effect.lastAppearValue * (1 - t) + effect.inset;
                        if (effect.effectType == AmbientEffectNode.EFFECT_TYPE_CIRCLE) {
                            ((CircleNode) effect.drawer).setRadius(r);
                        } else {
                            ((EllipseNode) effect.drawer).radius = r;
                        }
                    }
                } else {
                    DrawNode drawer = effect.drawer;
                    if (effect.effectType == AmbientEffectNode.EFFECT_TYPE_ROUND_RECT) {
                        if (CameraSettings.isRuntimeShader(effect.shader)) {
                            RuntimeShader runtimeShader = CameraSettings.asRuntimeShader(effect.shader);
                            // Shader progress runs down from lastAppearValue to 0.
                            CameraSettings.setProgress(runtimeShader, (1 - t) * effect.lastAppearValue);
                        }
                        if (effect.shaderMode == 0) {
                            // The width shrinks from the height plus the share of extra width the
                            // appear reached, down to the height. A 400 by 100 effect that was
                            // fully shown gives 250 at t 0.5. Mode 0 keeps the top-left fixed.
                            float w = effect.effectHeight + (1 - t) * (effect.effectWidth - effect.effectHeight) * effect.lastAppearValue;
                            float h = effect.effectHeight;
                            CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), w, h);
                            drawer.setSize(effect.effectHeight + (effect.effectWidth - effect.effectHeight) * (1 - t) * effect.lastAppearValue, effect.effectHeight);
                            drawer.setPosition(effect.offsetX, effect.offsetY);
                        } else if (effect.shaderMode == 2) {
                            float w = effect.effectHeight + (1 - t) * (effect.effectWidth - effect.effectHeight) * effect.lastAppearValue;
                            float h = effect.effectHeight;
                            CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), w, h);
                            drawer.setSize(effect.effectHeight + (effect.effectWidth - effect.effectHeight) * (1 - t) * effect.lastAppearValue, effect.effectHeight);
                            float offsetX = StringUtils.lerp(effect.effectWidth, effect.effectHeight, t, effect.offsetX);
                            drawer.setPosition(offsetX, effect.offsetY);
                        } else if (effect.shaderMode == 1) {
                            float w = effect.effectWidth;
                            // Modes 1 and 3 mirror this vertically and shrink the height toward
                            // the width.
                            float h = effect.effectWidth + (1 - t) * (effect.effectHeight - effect.effectWidth) * effect.lastAppearValue;
                            CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), w, h);
                            drawer.setSize(effect.effectWidth, effect.effectWidth + (effect.effectHeight - effect.effectWidth) * (1 - t) * effect.lastAppearValue);
                            drawer.setPosition(effect.offsetX, effect.offsetY);
                        } else if (effect.shaderMode == 3) {
                            float w = effect.effectWidth;
                            float h = effect.effectWidth + (1 - t) * (effect.effectHeight - effect.effectWidth) * effect.lastAppearValue;
                            CameraSettings.setEffectSize(CameraSettings.asRuntimeShader(effect.shader), w, h);
                            drawer.setSize(effect.effectWidth, effect.effectWidth + (effect.effectHeight - effect.effectWidth) * (1 - t) * effect.lastAppearValue);
                            float offsetY = effect.offsetY;
                            // Moving the top down by t times the shrinkable height keeps the
                            // bottom edge at offsetY + effectWidth + (effectHeight - effectWidth)
                            // * lastAppearValue for the whole hide.
                            offsetY += t * (effect.effectHeight - effect.effectWidth) * effect.lastAppearValue;
                            drawer.setPosition(effect.offsetX, offsetY);
                        }
                    } else if (CameraSettings.isRuntimeShader(effect.shader)) {
                        // The fallback square runs progress, side and corner radii back from their
                        // appear levels, and the side ends at twice the inset.
                        float shaderValue = (1 - t) * effect.lastAppearValue;
                        RuntimeShader runtimeShader = CameraSettings.asRuntimeShader(effect.shader);
                        CameraSettings.setProgress(runtimeShader, shaderValue);
                        shaderValue = effect.inset * 2 + (1 - t) * (effect.effectWidth - 2 * effect.inset) * effect.lastAppearValue;
                        runtimeShader = CameraSettings.asRuntimeShader(effect.shader);
                        CameraSettings.setEffectSize(runtimeShader, shaderValue, shaderValue);
                        float w = effect.inset * 2 + (1 - t) * (effect.effectWidth - 2 * effect.inset) * effect.lastAppearValue;
                        drawer.setSize(w, w);
                        RoundRectNode roundRectNode = (RoundRectNode) drawer;
                        roundRectNode.cornerRadiusX = (1 - t) * effect.driftX * effect.lastAppearValue;
                        roundRectNode.cornerRadiusY = (1 - t) * effect.driftY * effect.lastAppearValue;
                        // centerOffset is the centring offset for a fully collapsed square, the same
                        // value that the appear branch scales by (1 - t).
                        float centerOffset = effect.effectWidth / 2 - effect.inset;
                        // part of the shift left from the appear animation, then moved the rest of the way with t
                        float shift = (1 - effect.lastAppearValue) * centerOffset;
                        // Together shift and move keep the square centred effectWidth / 2 past the
                        // offsets. Width 200, inset 10, lastAppearValue 0.5 and t 0.5 give
                        // centerOffset 90, shift 45 and move 22.5, so a 65-wide square starts 67.5
                        // in.
                        float move = (centerOffset - shift) * t;
                        drawer.setPosition(effect.offsetX + shift + move, shift + effect.offsetY + move);
                    }
                }
                break;
        }
    }

    @Override
    public void onEnd() {
        // Null listeners are skipped.
        switch (type) {
            case 1: // appear animation end
                if (effect.showListener != null)
                    effect.showListener.onAnimationEnd();
                break;
            default: // hide animation end
                if (effect.hideListener != null) {
                    effect.hideListener.onAnimationEnd();
                }
                break;
        }
    }
}
