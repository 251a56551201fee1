/*
 * Draws an image view with rounded corners or a circle, plus an optional stroke along the edge.
 * The constructor reads layout attributes into the shared roundState, widening any non-zero corner
 * radius. onSizeChanged builds roundState.clipPath (and clipRegion) from the new size. onDraw uses
 * that path to paint the stroke and erase everything outside the shape, so drawing relies on
 * bounds and clipPath having been set by onSizeChanged first.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.outline.OutlineDrawState;

/**
 * 圆角+描边+反锯齿
 **/
public class SmoothRoundImageView extends AppCompatImageView {
    /**
     * Holds all attributes, geometry and the reused Paint and Paths shared by the constructor,
     * onSizeChanged and onDraw.
     */
    public final OutlineDrawState roundState;

    public SmoothRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        roundState = new OutlineDrawState();
        roundState.visible = false;
        this.roundState.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutAttrs);
        // visible is true when round_as_circle is set; it picks the circle branch in onSizeChanged
        // and skips the radius widening below.
        roundState.visible = attributes.getBoolean(R.styleable.RoundLayoutAttrs_round_as_circle, false);
        ColorStateList strokeColors = attributes.getColorStateList(R.styleable.RoundLayoutAttrs_round_stroke_color);
        roundState.strokeColors = strokeColors;
        if (strokeColors != null) {
            // alpha holds the full stroke colour (the list's default colour, or white when no
            // stroke colour is given), and onDraw paints the stroke with it.
            roundState.alpha = strokeColors.getDefaultColor();
            roundState.strokeColors.getDefaultColor();
        } else {
            roundState.alpha = Color.WHITE;
        }
        roundState.strokeWidth = attributes.getDimensionPixelSize(R.styleable.RoundLayoutAttrs_round_stroke_width, 0);
        roundState.cornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundLayoutAttrs_round_corner, 0);
        roundState.topLeftRadius = attributes.getDimensionPixelSize(R.styleable.RoundLayoutAttrs_round_top_left_corner, 0);
        roundState.topRightRadius = attributes.getDimensionPixelSize(R.styleable.RoundLayoutAttrs_round_top_right_corner, 0);
        roundState.bottomLeftRadius = attributes.getDimensionPixelSize(R.styleable.RoundLayoutAttrs_round_bottom_left_corner, 0);
        roundState.bottomRightRadius = attributes.getDimensionPixelSize(R.styleable.RoundLayoutAttrs_round_bottom_right_corner, 0);
        attributes.recycle();
        roundState.bounds = new RectF();
        roundState.clipPath = new Path();
        roundState.clipRegion = new Region();
        roundState.paint = new Paint();
        roundState.paint.setColor(Color.WHITE);
        roundState.paint.setAntiAlias(true);
        if (!roundState.visible) {
            // Widens each non-zero radius by 3dp rounded to whole pixels. For example, at density
            // 3.0 the offset is (int) 9.5 = 9, so round_corner 20px becomes 29, a corner left at 0
            // takes 29, and a corner set to 10 becomes 19; with round_corner 0, unset corners stay
            // 0.
            int offset = (int) (3 * roundState.context.getResources().getDisplayMetrics().density + 0.5f);
            roundState.cornerRadius = roundState.cornerRadius > 0 ? roundState.cornerRadius + offset : 0;
            // 未单独设置的角使用统一圆角
            roundState.topLeftRadius = roundState.topLeftRadius > 0 ? roundState.topLeftRadius + offset : roundState.cornerRadius;
            roundState.topRightRadius = roundState.topRightRadius > 0 ? roundState.topRightRadius + offset : roundState.cornerRadius;
            roundState.bottomLeftRadius = roundState.bottomLeftRadius > 0 ? roundState.bottomLeftRadius + offset : roundState.cornerRadius;
            roundState.bottomRightRadius = roundState.bottomRightRadius > 0 ? roundState.bottomRightRadius + offset : roundState.cornerRadius;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        OutlineDrawState state = this.roundState;
        // Everything up to restore() goes into an offscreen layer, so the DST_OUT passes below
        // erase only the image pixels, not what lies under the view.
        canvas.saveLayer(state.bounds, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (state.strokeWidth > 0) {
            // Erases a band 2*strokeWidth wide centred on the outline, then redraws the same band
            // in the stroke colour. Since the final pass erases everything outside the path, only
            // the inner half (strokeWidth wide) stays visible.
            state.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            state.paint.setColor(Color.WHITE);
            state.paint.setStrokeWidth(state.strokeWidth * 2);
            state.paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(state.clipPath, state.paint);
            state.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            state.paint.setColor(state.alpha);
            state.paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(state.clipPath, state.paint);
        }
        // The paint keeps its state between draws, so colour, style and xfermode are all set again
        // before each pass.
        state.paint.setColor(Color.WHITE);
        state.paint.setStyle(Paint.Style.FILL);
        state.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // outlinePath is created once and reset on later draws, so no new Path is allocated per
        // frame.
        if (state.outlinePath == null) {
            state.outlinePath = new Path();
        } else {
            state.outlinePath.reset();
        }
        // The whole view rectangle minus the shape leaves just the corner or circle margins, which
        // this fill then erases.
        state.outlinePath.addRect(0.0f, 0.0f, (int) state.bounds.width(), (int) state.bounds.height(), Path.Direction.CW);
        state.outlinePath.op(state.clipPath, Path.Op.DIFFERENCE);
        canvas.drawPath(state.outlinePath, state.paint);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.roundState.bounds.set(0.0f, 0.0f, w, h);
        OutlineDrawState state = this.roundState;
        int width = (int) state.bounds.width();
        int height = (int) state.bounds.height();
        // rect is the padded content area; the corner branch traces the full width and height, so
        // padding only affects the circle and clipRegion.
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = width - getPaddingRight();
        rect.bottom = height - getPaddingBottom();
        this.roundState.clipPath.reset();
        OutlineDrawState state2 = this.roundState;
        if (!state2.visible) {
            state2.clipPath = new Path();
            this.roundState.clipPath.reset();
            // Each corner follows x^3 + y^3 = r^3 in 0.5px steps, which bulges past a circular arc
            // for a softer corner. For bottom-right with r = 8, i = 0 gives (w-8, h), i = 4 gives
            // y = cbrt(448) ≈ 7.65, and i = 8 gives (w, h-8). Radii are whole pixels, so the 0.5
            // steps land exactly on i = r.
            this.roundState.clipPath.moveTo(width - this.roundState.bottomRightRadius, height);
            for (float i = 0.0f; i <= this.roundState.bottomRightRadius; i += 0.5f) {
                double sqrt = Math.pow(Math.pow(this.roundState.bottomRightRadius, 3.0d) - Math.pow(i, 3.0d), 0.3333333432674408d);
                this.roundState.clipPath.lineTo((i + width) - this.roundState.bottomRightRadius, (float) ((sqrt + height) - this.roundState.bottomRightRadius));
            }
            // The straight edges join the corners in the order bottom-right, right, top-right,
            // top, top-left, left, bottom-left, and close() adds the bottom edge.
            this.roundState.clipPath.lineTo(width, this.roundState.topRightRadius);
            for (float i2 = this.roundState.topRightRadius; i2 >= 0.0f; i2 -= 0.5f) {
                double pow = Math.pow(Math.pow(this.roundState.topRightRadius, 3.0d) - Math.pow(i2, 3.0d), 0.3333333432674408d);
                this.roundState.clipPath.lineTo((i2 + width) - this.roundState.topRightRadius, (float) ((-pow) + this.roundState.topRightRadius));
            }
            this.roundState.clipPath.lineTo(this.roundState.topLeftRadius, 0.0f);
            for (float i3 = 0.0f; i3 <= this.roundState.topLeftRadius; i3 += 0.5f) {
                double sqrt2 = Math.pow(Math.pow(this.roundState.topLeftRadius, 3.0d) - Math.pow(i3, 3.0d), 0.3333333432674408d);
                this.roundState.clipPath.lineTo((-i3) + this.roundState.topLeftRadius, (float) ((-sqrt2) + this.roundState.topLeftRadius));
            }
            this.roundState.clipPath.lineTo(0.0f, height - this.roundState.bottomLeftRadius);
            for (float f = this.roundState.bottomLeftRadius; f >= 0.0f; f -= 0.5f) {
                double sqrt3 = Math.pow(Math.pow(this.roundState.bottomLeftRadius, 3.0d) - Math.pow(f, 3.0d), 0.3333333432674408d);
                this.roundState.clipPath.lineTo((-f) + this.roundState.bottomLeftRadius, (float) ((sqrt3 + height) - this.roundState.bottomLeftRadius));
            }
            this.roundState.clipPath.close();
        } else {
            // The radius is half the shorter padded side, so a 200x120 view with no padding gets
            // radius 60; the centre uses integer division, so a width of 101 gives x = 50.
            float radius = rect.width() >= rect.height() ? rect.height() / 2.0f : rect.width() / 2.0f;
            PointF center = new PointF(width / 2, height / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                this.roundState.clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
                this.roundState.clipPath.moveTo(0.0f, 0.0f);
                this.roundState.clipPath.moveTo(width, height);
            } else {
                this.roundState.clipPath.moveTo(rect.left, center.y - radius);
                // The y argument works out to center.y, so both branches draw the same circle.
                this.roundState.clipPath.addCircle(center.x, (center.y - radius) + radius, radius, Path.Direction.CW);
            }
        }
        // clipRegion is the area inside clipPath, limited to the padded content rectangle.
        this.roundState.clipRegion.setPath(this.roundState.clipPath, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
    }
}
