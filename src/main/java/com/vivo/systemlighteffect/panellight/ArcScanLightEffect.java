/*
 * Adds a scanning arc to a surface light. One antialiased fill paint carries a gradient shader,
 * and a round-rect node drawn with that paint gets its bounds from a callback bound to this
 * effect. An animation built from 0 and 2000 is registered under key 3001, with listeners tied to
 * this instance. Two static helpers change the effect from outside. One passes an HDR flag and
 * ratio to applyHdr for the arc paint. The other turns the shader's arc motion on or off and, when
 * turning it off, resets the offset and progress fields.
 */
package com.vivo.systemlighteffect.panellight;

import app.lighteffect.Animation;

import android.content.Context;
import android.graphics.Paint;

import render.RoundRectNode;
import render.ShaderFactory;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.flow.GradientEffect;

import lighteffect.LightPhaseListener;

import app.ui2.CallbackAdapter;

import hdr.LogUtils;

public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    public final Paint arcPaint;
    public final RoundRectNode arcNode;
    public final GradientEffect arcShader;
    public final float arcRatio;
    public final float[] arcColor;
    public final float arcWidth;
    public final float scanSpeed;
    public float arcOffset;
    public float arcProgress;
    public final float scanScale;

    public ArcScanLightEffect(Context context) {
        super(context);
        this.arcWidth = 1.2f;
        this.arcOffset = 0.0f;
        this.arcRatio = 0.9f;
        this.arcProgress = 0.0f;
        this.arcColor = new float[]{1.0f, 1.0f, 1.0f};
        this.scanSpeed = 1.4f;
        this.scanScale = 2.0f;
        MiscUtils.d("ArcScanSurfaceLightEffect", "[initArcScanLight]");
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcPaint.setStyle(Paint.Style.FILL);
        this.arcShader = new GradientEffect(context, 0);
        this.arcPaint.setShader(this.arcShader);
        this.arcNode = new RoundRectNode(this.arcPaint);
        RoundRectNode roundRectNode = this.arcNode;
        roundRectNode.boundsSetter = new CallbackAdapter(9, this);
        roundRectNode.useReflection = false;
        addAnimation(3001, new Animation(0, 2000, new LightPhaseListener(4, this), new LightPhaseListener(4, this)));
        addNode(this.arcNode);
    }

    public static void switchHdrInfo(ArcScanLightEffect arcScanLightEffect, boolean z, float f) {
        // getClass() on the argument throws a NullPointerException at once when the effect passed
        // in is null.
        arcScanLightEffect.getClass();
        MiscUtils.d("ArcScanSurfaceLightEffect", "[switchHdrInfo] hdrEnable:" + z + ", hdrRatio:" + f);
        Paint paint = arcScanLightEffect.arcPaint;
        if (paint != null) {
            LogUtils.applyHdr(paint, z, f);
        }
    }

    public static void setArcMove(ArcScanLightEffect arcScanLightEffect, boolean z) {
        arcScanLightEffect.getClass();
        MiscUtils.d("ArcScanSurfaceLightEffect", "[setArcMove] move:" + z);
        GradientEffect gradientEffect = arcScanLightEffect.arcShader;
        if (gradientEffect != null) {
            // The shader takes motion as an int flag: 1 when moving, 0 when still.
            ShaderFactory.setArcMoving(gradientEffect, z ? 1 : 0);
        } else {
            MiscUtils.w("ArcScanSurfaceLightEffect", "[setArcMove] mArcShader is null");
        }
        // Stopping the motion returns offset and progress to 0, the values the constructor set, so
        // a later start begins from there.
        if (!z) {
            arcScanLightEffect.arcOffset = 0.0f;
            arcScanLightEffect.arcProgress = 0.0f;
        }
    }
}
