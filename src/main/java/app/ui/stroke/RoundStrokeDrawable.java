/*
 * Wraps another drawable so that chosen sides of its stroke can be hidden, and clips the result to
 * a rounded rectangle. updateBounds sizes the bounds to the host View minus insetRect, then pushes
 * each hidden side outward by the stroke width. draw shrinks the clip back by those widths and
 * aligns it with Gravity, so the hidden strokes fall outside the clip. strokeRect, insetRect and
 * cornerRadii must be assigned before updateBounds, setCornerRadius, draw or getOpacity run; only
 * clipPath is created on demand.
 */
package app.ui.stroke;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

public final class RoundStrokeDrawable extends InsetDrawable {
    public int hideFlags;
    public StrokeRect strokeRect;
    public Rect insetRect;
    public float[] cornerRadii;
    public Path clipPath;

    public RoundStrokeDrawable(Drawable drawable, int i, int i2, int i3, int i4) {
        super(drawable, i, i2, i3, i4);
    }

    /**
     * Bounds come from the View set as callback, not from the rect passed to setBounds; when the
     * callback is not a View the bounds stay as they are. Example: a 200x100 view with no insets,
     * stroke width 4 and hideLeft gives bounds (-4, 0, 200, 100).
     */
    public final void updateBounds() {
        Rect rect;
        Drawable.Callback callback = getCallback();
        if (callback instanceof View) {
            View view = (View) callback;
            rect = new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
        } else {
            rect = null;
        }
        if (rect == null) {
            return;
        }
        rect.left += this.insetRect.left;
        rect.top += this.insetRect.top;
        rect.right -= this.insetRect.right;
        rect.bottom -= this.insetRect.bottom;
        // Hidden sides are pushed out by the stroke width so their stroke falls outside the view.
        StrokeRect strokeRect = this.strokeRect;
        rect.left += (strokeRect.hideLeft ? -strokeRect.strokeWidth : 0);
        rect.top += (strokeRect.hideTop ? -strokeRect.strokeWidth : 0);
        rect.right -= (strokeRect.hideRight ? -strokeRect.strokeWidth : 0);
        rect.bottom -= (strokeRect.hideBottom ? -strokeRect.strokeWidth : 0);
        setBounds(rect);
        invalidateSelf();
    }

    public final void setCornerRadius(float f) {
        float[] fArr = this.cornerRadii;
        // Path.addRoundRect takes an x and a y radius for each of the four corners, so all eight
        // entries get the same value.
        fArr[0] = f;
        fArr[1] = f;
        fArr[2] = f;
        fArr[3] = f;
        fArr[4] = f;
        fArr[5] = f;
        fArr[6] = f;
        fArr[7] = f;
        updateBounds();
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        int horizontalGravity;
        int verticalGravity;
        if (this.clipPath == null) {
            this.clipPath = new Path();
        }
        Drawable drawable = getDrawable();
        Rect rect = new Rect();
        Rect bounds = getBounds();
        int iWidth = bounds.width();
        // With bit 1 set, each hidden left or right side takes its stroke width back off; in the
        // example above, 204 - 4 = 200.
        if ((this.hideFlags & 1) != 0) {
            StrokeRect strokeRect = this.strokeRect;
            iWidth = iWidth + (strokeRect.hideLeft ? -strokeRect.strokeWidth : 0) + (strokeRect.hideRight ? -strokeRect.strokeWidth : 0);
        }
        int iHeight = bounds.height();
        if ((this.hideFlags & 2) != 0) {
            StrokeRect strokeRect2 = this.strokeRect;
            iHeight = iHeight + (strokeRect2.hideTop ? -strokeRect2.strokeWidth : 0) + (strokeRect2.hideBottom ? -strokeRect2.strokeWidth : 0);
        }
        StrokeRect strokeRect3 = this.strokeRect;
        boolean hideLeft = strokeRect3.hideLeft;
        // Only left hidden aligns the clip right, only right hidden aligns it left, both hidden
        // centers it and neither fills. In the example, the 200-wide clip sits at x 0..200,
        // leaving the stroke drawn at -4..0 outside it.
        if (hideLeft || strokeRect3.hideRight) {
            if (hideLeft && strokeRect3.hideRight) {
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
            } else {
                horizontalGravity = Gravity.LEFT;
                if (hideLeft && !strokeRect3.hideRight) {
                    horizontalGravity = Gravity.RIGHT;
                }
            }
        } else {
            horizontalGravity = Gravity.FILL_HORIZONTAL;
        }
        StrokeRect strokeRect4 = this.strokeRect;
        boolean hideTop = strokeRect4.hideTop;
        if (hideTop || strokeRect4.hideBottom) {
            if (hideTop && strokeRect4.hideBottom) {
                verticalGravity = Gravity.CENTER_VERTICAL;
            } else if (hideTop && !strokeRect4.hideBottom) {
                verticalGravity = Gravity.BOTTOM;
            } else {
                verticalGravity = Gravity.TOP;
            }
        } else {
            verticalGravity = Gravity.FILL_VERTICAL;
        }
        Gravity.apply(horizontalGravity | verticalGravity, iWidth, iHeight, bounds, rect, getLayoutDirection());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        canvas.save();
        RectF rectF = new RectF(rect);
        this.clipPath.reset();
        this.clipPath.addRoundRect(rectF, this.cornerRadii, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public final int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public final int getOpacity() {
        Drawable drawable = getDrawable();
        // -2 and -3 are PixelFormat.TRANSPARENT and TRANSLUCENT; a transparent inner drawable
        // stays transparent.
        if (drawable.getOpacity() == -2) {
            return -2;
        }
        if (this.strokeRect.equals(new Rect(0, 0, 0, 0))) {
            return drawable.getOpacity();
        }
        return -3;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        // Replaces InsetDrawable's own handling, so the inner drawable gets the full bounds
        // computed by updateBounds. The setBounds inside updateBounds calls back here, but the
        // second pass computes the same rect from the view, so the recursion stops there.
        updateBounds();
        if (getDrawable() != null) {
            getDrawable().setBounds(getBounds());
        }
    }
}
