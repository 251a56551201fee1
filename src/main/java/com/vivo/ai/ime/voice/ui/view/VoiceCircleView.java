/*
 * Paints a filled circle behind a skinnable layout, coloured from the circleview_background
 * attribute (white if unset) or later from setBackGroundColor.
 */
package com.vivo.ai.ime.voice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout;

public class VoiceCircleView extends SkinRelativeLayout {
    public Paint circlePaint;
    public int backgroundColor;

    public VoiceCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        circlePaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceCircleView);
        backgroundColor =
                a.getColor(R.styleable.VoiceCircleView_circleview_background, Color.WHITE);
        // Recycled right after reading, as TypedArray requires.
        a.recycle();
        circlePaint.setColor(backgroundColor);
        // Layouts skip onDraw unless this is turned off.
        setWillNotDraw(false);
    }

    public VoiceCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width, so the circle fills a square view; a view shorter than it
        // is wide cuts it off at top and bottom.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
    }

    public void setBackGroundColor(int color) {
        this.backgroundColor = color;
        circlePaint.setColor(backgroundColor);
        // Only the paint changed, so a redraw must be requested.
        invalidate();
    }
}
