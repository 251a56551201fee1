/*
 * Animates gradient rings around the view centre that fade in while growing up to the base radius
 * and fade out as they grow past it. Three parallel lists hold one entry per ring; each onDraw
 * draws and advances every ring, appends a ring once the newest passes the base radius, drops the
 * oldest when three exist, and schedules the next frame.
 */
package com.vivo.ai.ime.voice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.ime.core.common.util.DensityUtils;
import app.ime.core.common.framework.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MiniGameVoiceAnimView extends View {
    public int radius;
    public int speed;
    public int frameDelay;
    public float centerX;
    public float centerY;
    public Paint ringPaint;
    /**
     * Index i of radiusOffsets, alphas and fadeAlphas describes the same ring, so all three lists
     * are added to and removed from together.
     */
    public List<Integer> radiusOffsets;
    public List<Integer> alphas;
    public List<Integer> fadeAlphas;

    public MiniGameVoiceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DensityUtils.dp2px(ContextHolder.instance, 29);
        speed = DensityUtils.dp2px(ContextHolder.instance,1);
        frameDelay = 150;
        radiusOffsets = new ArrayList<>();
        alphas = new ArrayList<>();
        fadeAlphas = new ArrayList<>();
        alphas.add(250);
        fadeAlphas.add(0);
        radiusOffsets.add(DensityUtils.dp2px(ContextHolder.instance, -4));
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAlpha(250);
        ringPaint.setStrokeWidth(DensityUtils.dp2px(ContextHolder.instance, 1));
    }

    public MiniGameVoiceAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < radiusOffsets.size(); i++) {
            int fadeAlpha = fadeAlphas.get(i);
            int alpha = alphas.get(i);
            int radiusOffset = radiusOffsets.get(i);
            // At or inside the base radius a ring uses its fade-in alpha, which rises 0, 50, ...
            // 250 over five frames and then stays at 250.
            if (radiusOffset <= 0) {
                ringPaint.setAlpha(fadeAlpha);
                canvas.drawCircle(centerX, centerY, radius + radiusOffset, ringPaint);
            } else {
                ringPaint.setAlpha(alpha);
                canvas.drawCircle(centerX, centerY, radius + radiusOffset, ringPaint);
            }
            if (fadeAlpha < 250) {
                fadeAlpha = fadeAlpha + 50;
                fadeAlphas.set(i, fadeAlpha);
            }
            if (alpha > 0) {
                // The floor of 1 keeps alpha > 0 true, so a ring grows by speed every frame until
                // it is removed. At 3 px per dp, alpha drops 30 per frame and the offset runs -12,
                // -9, -6, -3, 0, 3.
                alpha = (alpha - speed * 10) > 0 ? alpha - speed * 10 : 1;
                alphas.set(i, alpha);
                radiusOffset = radiusOffset + speed;
                radiusOffsets.set(i, radiusOffset);
            }
        }
        // The lists never shrink below one entry, since removal only happens once there are three.
        if (radiusOffsets.get(radiusOffsets.size() - 1) > 0) {
            fadeAlphas.add(0);
            radiusOffsets.add(DensityUtils.dp2px(ContextHolder.instance, -4));
            alphas.add(250);
        }
        if (radiusOffsets.size() >= 3) {
            fadeAlphas.remove(0);
            alphas.remove(0);
            radiusOffsets.remove(0);
        }
        // Each draw requests the next one about 150 ms later, so the animation keeps running as
        // long as the view is drawn.
        postInvalidateDelayed(frameDelay);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        //给ringPaint设置渐变
        ringPaint.setShader(
                new SweepGradient(centerX, centerY, new int[]{Color.parseColor("#579CF8"),
                        Color.parseColor("#5FD9FF"), Color.parseColor("#579CF8")}, new float[]{0f, 0.5f, 1f}));
    }
}
