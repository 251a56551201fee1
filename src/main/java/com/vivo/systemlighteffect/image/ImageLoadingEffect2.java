package com.vivo.systemlighteffect.image;

import app.lighteffect.Animation;

import animation.AnimationController;

import loading.LoadingRotateCallback;
import loading.ResultCallbackAdapter;
import loading.SecondLoadingSweepCallback;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

import render.RoundRectNode;

/**
 * Same three-ring layout as ImageLoadingEffect. Here the sweeps use SecondLoadingSweepCallback and
 * the rotations use LoadingRotateCallback indices 2 and 3.
 */
public class ImageLoadingEffect2 extends AnimationController {
    public float sweepX = 0.0f;
    public float sweepY = 0.0f;

    public ImageLoadingEffect2(final Context context) {
        super(context);
        // Alpha 0x40 is about 25 % opacity, while the later rings use 0x80, about 50 %. The first
        // colour is repeated at the end, so each list starts and ends on the same colour.
        int[] boundaryColors = {
                Color.parseColor("#40ff0000"),
                Color.parseColor("#4000ff00"),
                Color.parseColor("#400000ff"),
                Color.parseColor("#40ff0000")
        };
        RoundRectNode roundRectNode = createGradientLayer(boundaryColors);
        Animation animation = new Animation(
                2000,
                2000,
                new SecondLoadingSweepCallback(this, roundRectNode, 0)
        );
        addAnimation(animation);

        int[] boundaryColors2 = {
                Color.parseColor("#804B0082"),
                Color.parseColor("#80ff0000"),
                Color.parseColor("#80ffa500"),
                Color.parseColor("#804B0082")
        };
        RoundRectNode roundRectNode2 = createGradientLayer(boundaryColors2);
        roundRectNode2.rotation = -30;
        // Rotate animations are created with 0, 2000 and sweeps with 2000, 2000.
        Animation animation2 = new Animation(
                0,
                2000,
                new LoadingRotateCallback(roundRectNode2, 2)
        );
        addAnimation(animation2);
        Animation animation3 = new Animation(
                2000,
                2000,
                new SecondLoadingSweepCallback(this, roundRectNode2, 1)
        );
        addAnimation(animation3);

        int[] colorList = {
                Color.parseColor("#804Bff82"),
                Color.parseColor("#80ff0012"),
                Color.parseColor("#80ffa8a1"),
                Color.parseColor("#804Bff82")
        };
        RoundRectNode roundRectNode4 = createGradientLayer(colorList);
        roundRectNode4.rotation = 30;
        Animation animation4 = new Animation(
                0,
                2000,
                new LoadingRotateCallback(roundRectNode4, 3)
        );
        addAnimation(animation4);
        Animation animation5 = new Animation(
                2000,
                2000,
                new SecondLoadingSweepCallback(this, roundRectNode4, 2)
        );
        addAnimation(animation5);
    }

    /**
     * Builds a 50 px stroke with a radius-30 blur, like ImageLoadingEffect, but passes mode 1 to
     * ResultCallbackAdapter. The node is added before it is returned.
     */
    public final RoundRectNode createGradientLayer(int[] colors) {
        Paint strokePaint = new Paint();
        strokePaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
        strokePaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = 50.0f;
        strokePaint.setStrokeWidth(strokeWidth);
        RoundRectNode strokeRoundRectDrawable = new RoundRectNode(strokePaint);
        strokeRoundRectDrawable.callback = new ResultCallbackAdapter(
                this,
                colors,
                strokePaint,
                strokeRoundRectDrawable,
                1
        );
        addNode(strokeRoundRectDrawable);
        return strokeRoundRectDrawable;
    }
}
