/*
 * Builds an outer-glow effect from two mesh nodes, a trail and a glow. Each node is painted by a
 * ShaderEffect created from the inherited EventQueue and given the same position, origin and
 * offset arrays. The constructor sets the shaders' starting uniforms, calls initShader and tunes
 * the inherited end element. It then stores a per-frame updater and registers four keyed
 * animations. drawEffect wraps the base drawing in a layer padded by saveLayerPadding on every
 * side.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import jalnetor.animation.MelleVexOuterGrowCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import render.MeshNode;

import app.lighteffect.Animation;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.flow.ShaderEffect;

public class MelleVexOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    public final float flowLength = 1200f;
    public float flowPeriod = 2000.0f;
    public final float edgeRatio = 0.2f;
    public ShaderEffect trailShader = null;
    public MeshNode trailDrawable = null;
    public ShaderEffect glowShader = null;
    public MeshNode glowDrawable = null;
    public float progress = 0;
    public float offset = 0;

    public final float saveLayerPadding = 47.0f;

    public MelleVexOuterGrowEffect(final Context context) {
        // The last argument 20f * 10 evaluates to 200f.
        super(context, 301, 1.0f, 20f * 10);
        // The same three arrays are passed to both shaders, so the trail and the glow start with
        // identical settings for them.
        float[] positions = new float[]{1, 0, 1, 1};
        float[] origins = new float[]{1, 0, 1, 0};
        float[] offsets = new float[]{1, 0.52f, 1, 1};
        trailShader = new ShaderEffect(EventQueue, 5);
        // progress and offset are both 0 here, so both shaders start from zero.
        trailShader.applyProgress(progress);
        trailShader.applyFeatherValue(offset);
        trailShader.applyPositions(positions);
        trailShader.applyOrigins(origins);
        trailShader.applyOffsets(offsets);
        Paint trailPaint = new Paint();
        trailPaint.setShader(trailShader);
        trailDrawable = new MeshNode(trailPaint);
        addNode(trailDrawable);

        initShader();
        end.setScale(1.4f);
        end.glow.setRadius(20f);

        glowShader = new ShaderEffect(EventQueue, 4);
        glowShader.applyProgress(progress);
        // White is 255/255 on every channel, so the glow color is (1, 1, 1, 1).
        glowShader.applyColor(Color.red(Color.WHITE) / 255f, Color.green(Color.WHITE) / 255f,
                Color.blue(Color.WHITE) / 255f,
                Color.alpha(Color.WHITE) / 255f);
        glowShader.applyFeatherValue(offset);
        glowShader.applyPositions(positions);
        glowShader.applyOrigins(origins);
        glowShader.applyOffsets(offsets);

        glowShader.applyHlWidthRatio(0.44f);
        glowShader.applyHlAlpha(0.3f);

        Paint glowPaint = new Paint();
        glowPaint.setShader(glowShader);
        glowDrawable = new MeshNode(glowPaint);
        addNode(glowDrawable);

        // Callback index 0 is kept as effectUpdater and is not registered as a keyed animation.
        effectUpdater = new MelleVexOuterGrowCallback(this, 0);

        // Keys 1001 and 2001 are built with length Integer.MAX_VALUE and keys 1002 and 2002 with
        // 500; the four use callback indexes 1 through 4.
        registerAnimation(1001, new Animation(Integer.MAX_VALUE,
                new MelleVexOuterGrowCallback(this, 1)));

        registerAnimation(1002, new Animation(500, new MelleVexOuterGrowCallback(this, 2)));

        registerAnimation(2001, new Animation(Integer.MAX_VALUE,
                new MelleVexOuterGrowCallback(this, 3)));

        registerAnimation(2002, new Animation(500, new MelleVexOuterGrowCallback(this, 4)));
    }

    @Override
    public final void drawEffect(Canvas canvas) {
        // Padding of 47 on each side keeps drawing just outside the effect bounds inside the
        // layer.
        canvas.saveLayer(getLeft() - saveLayerPadding,
                getTop() - saveLayerPadding,
                getRight() + saveLayerPadding,
                getBottom() + saveLayerPadding,
                null, 31);
        super.drawEffect(canvas);
        canvas.restore();
    }
}
