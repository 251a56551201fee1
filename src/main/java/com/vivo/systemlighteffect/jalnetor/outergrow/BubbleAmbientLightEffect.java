/*
 * Deprecated outer glow that adds a round-rect node drawn with a ShaderEffect over the whole view,
 * on top of the color-plate glow from the base class. The constructor sets the shader's uniforms,
 * brightens the glow paint with a color matrix and registers BubbleLightCallback variants as
 * updater and animation handlers. onSizeChanged keeps the node and shader dimensions equal to the
 * view, and drawContent renders everything inside an offscreen layer the size of the view.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import jalnetor.animation.BubbleLightCallback;

import app.lighteffect.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import render.RoundRectNode;
import render.ShaderFactory;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.flow.EffectUniforms;
import app.flow.ShaderEffect;

@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {

    public ShaderEffect bubbleShader = null;
    public RoundRectNode bubbleDrawable = null;
    public float bubbleProgress = 0.0f;

    public BubbleAmbientLightEffect(Context context) {
        super(context,101, 1.0F, 100.0f);
        (this.bubbleShader = new ShaderEffect(eventQueue, 0)).applyProgress(this.bubbleProgress);
        ShaderFactory.setStartPos(this.bubbleShader);
        ShaderFactory.setMidPos(this.bubbleShader);
        ShaderFactory.setEndPos(this.bubbleShader);
        ShaderFactory.setStartAlpha(this.bubbleShader);
        ShaderFactory.setMidAlpha(this.bubbleShader);
        EffectUniforms.resetEndAlpha(this.bubbleShader);

        Paint paint = new Paint();
        paint.setShader(this.bubbleShader);
        this.bubbleDrawable = new RoundRectNode(paint);
        addRenderNode(this.bubbleDrawable);
        initShader();
        Paint paint2 = this.glowAnimator.paint;
        // The glow paint may be absent; then the colour filter is skipped and only the fade
        // duration is set.
        if (paint2 != null) {
            ColorMatrix colorMatrix = new ColorMatrix();
            float f = 1.4f;
            // Scales red, green and blue by 1.4 and leaves alpha unchanged, with results clamped
            // to 0..255: a channel of 100 becomes 140, and anything above 182 saturates at 255.
            colorMatrix.set(new float[]{f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        this.glowAnimator.glowParams.setFadeDuration(40.0f);

        this.effectUpdater = new BubbleLightCallback(this, 0);
        registerAnimation(1001, new Animation(Integer.MAX_VALUE, new BubbleLightCallback(this, 1)));
        registerAnimation(1002, new Animation(500, new BubbleLightCallback(this, 2)));
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // The null checks skip either update if its object has not been created yet.
        if (bubbleDrawable != null) {
            bubbleDrawable.width = width;
            bubbleDrawable.height = height;
        }
        if (bubbleShader != null) {
            EffectUniforms.setShaderSize(bubbleShader, width, height);
        }
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // f is always 0, so the layer covers exactly the view's bounds; 31 is
        // Canvas.ALL_SAVE_FLAG.
        float f = 0.0f - 0.0f;
        canvas.saveLayer(getLeft() - f, getTop() - f, getRight() + f, f + getBottom(), null, 31);
        super.drawContent(canvas);
        canvas.restore();
    }
}
