/*
 * Draws a rounded corner bracket at each of the four corners of every face box held in a shared
 * list, as an overlay view. setFaces and clearFaces replace that list under the lock and then
 * request a redraw. onDraw walks the list under the same lock and hands each box to drawFaceBox.
 * For each box, the stroke width and corner size switch between a small and a large style,
 * depending on whether the box's shorter edge falls under a density-scaled threshold.
 */
package com.vivo.evmevik.common.widget.drawview;

import app.util.VisionLog;
import app.util.UiUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import files.FileUtils;

public final class FaceDrawView extends View {
    public static final int DEFAULT_FACE_INDEX = 0;
    public final Paint arcPaint;
    public final Paint boxPaint;
    /**
     * Each entry holds four x,y corner points, eight floats in all. drawFaceBox reads only indices
     * 0, 1, 4 and 5, as left, top, right and bottom. The list itself is changed only while holding
     * lock.
     */
    public final ArrayList<Float[]> faceBoxes;
    public float cornerLength;
    public float cornerRadius;
    public final Object lock;
    public final float smallFaceThreshold;
    public float strokeWidth;

    /**
     * postInvalidate may be called from any thread, while invalidate must run on the UI thread, so
     * offMainThread has to match the caller's thread.
     */
    public final void clearFaces(boolean offMainThread) {
        synchronized (lock) {
            faceBoxes.clear();
            if (offMainThread) {
                postInvalidate();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Edges come from the first point (left, top) and the third point (right, bottom). An array of
     * any length other than 8 is logged and skipped. The style fields are rewritten on every call,
     * so each box gets its own style whatever the drawing order.
     */
    public final void drawFaceBox(Canvas canvas, Float[] point) {
        if (point.length != 8) {
            VisionLog.error("FaceDrawView", "illegal float array .");
            return;
        }

        float left = point[0] - 0f;
        float top = point[1] - 0f;
        float right = point[4] + 0f;
        float bottom = point[5] + 0f;

        float width = right - left;
        float height = bottom - top;
        float minEdge = Math.min(width, height);
        // Example at a scale of 1: an 80 by 200 box has minEdge 80, which is under 96, so it gets
        // stroke 3 and corners 8. A 120 by 200 box gets stroke 5 and corners 16.
        if (minEdge < smallFaceThreshold) {
            strokeWidth = UiUtils.scaleDensityPx(3.0f);
            boxPaint.setStrokeWidth(strokeWidth);
            arcPaint.setStrokeWidth(strokeWidth);
            cornerLength = UiUtils.scaleDensityPx(8.0f);
            cornerRadius = UiUtils.scaleDensityPx(8.0f);
        } else {
            strokeWidth = UiUtils.scaleDensityPx(5.0f);
            boxPaint.setStrokeWidth(strokeWidth);
            arcPaint.setStrokeWidth(strokeWidth);
            cornerLength = UiUtils.scaleDensityPx(16.0f);
            cornerRadius = UiUtils.scaleDensityPx(16.0f);
        }

        // Each corner is a quarter arc of radius r inside a 2r square at that corner, plus two
        // straight segments of cornerLength starting r away from the corner along each edge. With
        // left 100, r 16 and cornerLength 16, the top-left horizontal line runs from 116 to 132.
        float r = cornerRadius;

        canvas.drawLine(left + r, top, left + r + cornerLength, top, boxPaint);
        // Android angles grow clockwise from 3 o'clock, so starting at 270 (12 o'clock) and
        // sweeping -90 traces the top-left quarter.
        canvas.drawArc(left, top, left + r * 2, top + r * 2, 270f, -90f, false, arcPaint);
        canvas.drawLine(left, top + r, left, top + r + cornerLength, boxPaint);
        canvas.drawLine(right - r - cornerLength, top, right - r, top, boxPaint);
        canvas.drawArc(right - r * 2, top, right, top + r * 2, 270f, 90f, false, arcPaint);
        canvas.drawLine(right, top + r, right, top + r + cornerLength, boxPaint);

        // The bottom corners mirror the top ones, with the vertical segments ending r above
        // bottom.
        canvas.drawLine(right, bottom - r - cornerLength, right, bottom - r, boxPaint);
        canvas.drawArc(right - r * 2, bottom - r * 2, right, bottom, 90f, -90f, false, arcPaint);
        canvas.drawLine(right - r - cornerLength, bottom, right - r, bottom, boxPaint);
        canvas.drawLine(left, bottom - r - cornerLength, left, bottom - r, boxPaint);
        canvas.drawArc(left, bottom - r * 2, left + r * 2, bottom, 90f, 90f, false, arcPaint);
        canvas.drawLine(left + r, bottom, left + r + cornerLength, bottom, boxPaint);
    }

    /**
     * A null or empty list just empties the box list. Otherwise the given arrays replace the old
     * ones and are kept by reference. immediate true uses postInvalidate, which works off the UI
     * thread; false needs the UI thread.
     */
    public final void setFaces(List<Float[]> faceRects, boolean immediate) {
        synchronized (lock) {
            if (faceRects == null || faceRects.isEmpty()) {
                faceBoxes.clear();
            } else {
                faceBoxes.clear();
                faceBoxes.addAll(faceRects);
            }
            if (immediate) {
                postInvalidate();
            } else {
                invalidate();
            }
        }
    }

    /**
     * The initial sizes match the large-face style. strokeWidth is set before the paints are built
     * because newStrokePaint reads it.
     */
    public FaceDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        this.lock = new Object();
        this.strokeWidth = UiUtils.scaleDensityPx(5.0f);
        this.cornerLength = UiUtils.scaleDensityPx(16.0f);
        this.cornerRadius = UiUtils.scaleDensityPx(16.0f);
        this.boxPaint = newStrokePaint();
        this.arcPaint = newStrokePaint();
        this.smallFaceThreshold = UiUtils.scaleDensityPx(96.0f);
        this.faceBoxes = new ArrayList<Float[]>();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The emptiness check runs without the lock, so it only skips work. The loop below is
        // locked so that setFaces cannot change the list while it is being drawn.
        if (!(!faceBoxes.isEmpty())) {
            // do nothing
        } else if (canvas != null) {
            synchronized (lock) {
                for (Float[] faceBox : faceBoxes) {
                    drawFaceBox(canvas, faceBox);
                }
            }
        }
    }


    /** The face box's line and corner-arc paint: anti-aliased white strokes of strokeWidth. */
    private Paint newStrokePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(android.graphics.Color.WHITE);
        paint.setStrokeWidth(this.strokeWidth);
        return paint;
    }
}
