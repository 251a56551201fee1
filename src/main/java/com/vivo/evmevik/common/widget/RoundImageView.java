/*
 * Draws an image clipped to a rounded outline and, when enabled, strokes a rounded-rectangle
 * border on top of it. The constructor reads the radius, border color, border width and border
 * visibility from XML once and builds the border paint. draw lets the image paint first and adds
 * the border afterwards, so the border covers the image edge.
 */
package com.vivo.evmevik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import ui.chip.RoundOutlineProvider;

import color.ColorResolver;

public final class RoundImageView extends AppCompatImageView {
    public final Paint borderPaint;
    public final float cornerRadius;
    public boolean showBorder = false;

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);
        // The default radius of 5.0 is raw pixels, while the border width default below is 5 dp
        // scaled by density; at density 3 that gives 5 px versus 15 px.
        this.cornerRadius = array.getDimension(R.styleable.RoundImageView_circle_radius, 5.0f);
        int color1 = array.getColor(R.styleable.RoundImageView_border_color, ColorResolver.getColor(context, R.color.torviria_theme_color_white));
        float dimension = array.getDimension(R.styleable.RoundImageView_border_width, 5.0f * context.getResources().getDisplayMetrics().density);
        this.showBorder = array.getBoolean(R.styleable.RoundImageView_border_visible, false);
        array.recycle();
        // Rounding of the image itself comes from this outline clip. The stroked border in draw
        // only paints over it.
        setClipToOutline(true);
        setOutlineProvider(new RoundOutlineProvider(this, 3));
        Paint paint = new Paint();
        this.borderPaint = paint;
        paint.setAntiAlias(true);
        paint.setColor(color1);
        // The border width attribute is already in pixels and is rounded to whole pixels;
        // for example 2dp at density 2.75 gives (int)(5.5 + 0.5) = 6 px.
        paint.setStrokeWidth((int) (dimension + 0.5f));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.showBorder) {
            // The stroke is centred on the view's edges, so its outer half lies outside the bounds
            // and is cut off by the outline clip.
            canvas.drawRoundRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.cornerRadius, this.cornerRadius, this.borderPaint);
        }
    }

    public final void setShowBorder(boolean showBorder) {
        // No invalidate is requested, so a new value shows only at the next redraw.
        this.showBorder = showBorder;
    }
}
