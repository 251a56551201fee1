/*
 * Adds a loading animation on top of a surface light. After initPaint, self hard light is enabled
 * on the base gradient shader if it exists, and a blur shader node is added. Three animations
 * keyed 6001 to 6003 run on that node, each with its own PathInterpolator curve, built from 950,
 * 550 and 950. Their listeners are bound to the node, and one listener in each also gets this
 * effect, with index 0, 1 or 2. The effect then adds itself to pendingDraws.
 */
package com.vivo.systemlighteffect.panellight;

import app.lighteffect.Animation;

import android.content.Context;
import android.view.animation.PathInterpolator;

import render.ShaderFactory;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lighteffect.ControllerListener;
import lighteffect.BlurShaderEffect;

import app.export.AccessibilityDelegate;

import app.command.ActionCallback;

import lighteffect.LightPhaseListener;

public class LoadingLightEffect extends BaseSurfaceLightEffect {
    public final BlurShaderEffect loadingNode;

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);
        initPaint();
        if (gradientShader != null) {
            ShaderFactory.setEnableSelfHardLight(gradientShader, 1);
        }
        this.loadingNode = new BlurShaderEffect(context);
        addNode(loadingNode);
        loadingNode.getClass();
        final float blurCurve = 0.0f;
        PathInterpolator blurInterpolator = new PathInterpolator(blurCurve, 0.43f, 0.2f, 1.0f);
        addAnimation(6001, new Animation(0, 950, blurInterpolator, new ControllerListener(loadingNode, this, 0), new AccessibilityDelegate(20, loadingNode), new ActionCallback(17, loadingNode)));
        final float scaleCurve = 0.25f;
        PathInterpolator scaleInterpolator = new PathInterpolator(scaleCurve, 0.1f, 0.25f, 1.0f);
        addAnimation(6002, new Animation(0, 550, scaleInterpolator, new LightPhaseListener(3, loadingNode), new LightPhaseListener(3, loadingNode), new ControllerListener(loadingNode, this, 1)));
        final float fadeCurve = 0.15f;
        PathInterpolator fadeInterpolator = new PathInterpolator(fadeCurve, 0.22f, 0.57f, 1.0f);
        addAnimation(6003, new Animation(0, 950, fadeInterpolator, new LightPhaseListener(2, loadingNode), new LightPhaseListener(2, loadingNode), new ControllerListener(loadingNode, this, 2)));
        pendingDraws.add(this);
    }
}
