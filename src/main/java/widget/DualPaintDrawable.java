/*
 * Draws a rounded, bordered rectangle: a startColor fill, the whole bounds in endColor over it,
 * then the bounds inset by alpha pixels in startColor. The result is an endColor ring alpha pixels
 * wide.
 */
package widget;

import app.compat2.DensityUtils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.SmoothCorners;

import skill.client.ReflectionUtils;

public final class DualPaintDrawable extends Drawable {
    /**
     * Starts at 0, which gives square corners until it is set; the inner rectangle reuses the same
     * radius.
     */
    public float cornerRadius;
    /**
     * Border width in pixels, by which the inner rectangle is inset on every side; it defaults to
     * one dp converted to pixels.
     */
    public int alpha = DensityUtils.dpToPx(1);
    public int startColor;
    public int endColor;
    public final Paint startPaint;
    public final Paint endPaint;

    /**
     * Colors are copied into the paints only here, so changing startColor or endColor afterwards
     * does not affect drawing.
     */
    public DualPaintDrawable(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.startPaint = new Paint();
        Paint startPaint = this.startPaint;
        startPaint.setColor(this.startColor);
        this.endPaint = new Paint();
        Paint endPaint = this.endPaint;
        endPaint.setColor(this.endColor);
        startPaint.setAntiAlias(true);
        endPaint.setAntiAlias(true);
    }

    public final void setAlpha2(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public final void draw(Canvas canvas) {
        ReflectionUtils.checkNotNull(canvas);

        Rect bounds = getBounds();
        float bottom = bounds.bottom;
        SmoothCorners.drawRoundRect(canvas, bounds.left, bounds.top, bounds.right, bottom,
                this.cornerRadius, this.cornerRadius, this.startPaint);
        float bottom2 = bounds.bottom;
        SmoothCorners.drawRoundRect(canvas, bounds.left, bounds.top, bounds.right, bottom2,
                this.cornerRadius, this.cornerRadius, this.endPaint);
        // inner rect, inset by alpha on every side
        float top = bounds.top + this.alpha;
        float right = bounds.right - this.alpha;
        float bottom3 = bounds.bottom - this.alpha;
        // For example, bounds 0,0,100,40 with alpha 3 give an inner rectangle of 3,3,97,37,
        // leaving a 3-pixel endColor ring.
        SmoothCorners.drawRoundRect(canvas, bounds.left + this.alpha, top, right, bottom3,
                this.cornerRadius, this.cornerRadius, this.startPaint);
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
    }
}
