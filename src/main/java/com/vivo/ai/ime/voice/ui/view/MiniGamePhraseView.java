/*
 * Draws a dark panel whose left edge is a concave arc and whose other corners are rounded, and
 * clips child views to the same outline. onSizeChanged rebuilds the shared path from the size,
 * dispatchDraw clips children to it, and onDraw fills and then strokes it; before the first size
 * change the path is empty.
 */
package com.vivo.ai.ime.voice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ime.core.common.util.DensityUtils;
import app.ime.core.common.framework.ContextHolder;

public class MiniGamePhraseView extends RelativeLayout {

    public Path path;
    public Paint fillPaint;

    public int arcRadius;
    public int cornerSize;


    public MiniGamePhraseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        path = new Path();

        arcRadius = DensityUtils.dp2px(ContextHolder.instance, 110);
        cornerSize = DensityUtils.dp2px(ContextHolder.instance, 5);

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(2);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#cc181818"));
        fillPaint.setAntiAlias(true);
        // Layouts skip onDraw by default; turning this off lets the panel and its border be
        // painted.
        setWillNotDraw(false);
    }

    public MiniGamePhraseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景
        fillPaint.setStyle(Paint.Style.FILL);
        // Style and colour are reset on every pass because the border step leaves the paint in
        // STROKE mode; filling first keeps the border on top.
        fillPaint.setColor(Color.parseColor("#cc181818"));
        canvas.drawPath(path, fillPaint);

        // 画边框
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(Color.parseColor("#4D4D4D"));
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 画弧
        path.reset();
        RectF rectF = new RectF();
        rectF.top = (int) (getHeight() / 2 - arcRadius);
        // sin(PI/6) is 0.5, so with arcRadius 110 dp the oval spans -165 to 55 dp: a circle
        // centred 55 dp left of the view that bulges 55 dp into it at mid-height.
        rectF.left = (float) (-arcRadius - arcRadius * Math.sin(Math.PI / 6));
        rectF.right = (float) (+arcRadius - arcRadius * Math.sin(Math.PI / 6));
        rectF.bottom = (int) (getHeight() / 2 + arcRadius);
        // The sweep runs clockwise from -62 to 62 degrees down the circle's right side; the later
        // arcTo calls join on with straight lines since forceMoveTo is false.
        path.addArc(rectF, -62, 124);

        int smallRadius = DensityUtils.dp2px(ContextHolder.instance, 3);
        path.arcTo(0, getHeight() - smallRadius * 2, smallRadius * 2, getHeight(), 210, -120, false);

        path.lineTo(getWidth() - cornerSize, getHeight());
        path.arcTo(getWidth() - cornerSize * 2 - 4, getHeight() - cornerSize * 2 - 2, getWidth() - 4, getHeight() - 1,
                90, -90, false);

        path.lineTo(getWidth(), cornerSize);
        path.arcTo(getWidth() - cornerSize * 2 - 2, cornerSize * 0 + 4, getWidth() - 2, cornerSize * 2 + 4,
                0, -90, false);

        path.lineTo(cornerSize, 0);
        path.arcTo(0, 0, smallRadius * 2, smallRadius * 2, -90, -130, false);

        path.close();
    }
}
