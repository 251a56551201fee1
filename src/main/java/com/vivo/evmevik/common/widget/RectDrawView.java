/*
 * Draws a camera overlay in one of two modes, chosen on each frame by onDraw. When currentRect has
 * a positive sum, it strokes a closed four-point outline from docRect, which a 200 ms animator
 * moves from lastRect towards currentRect. Otherwise it draws rounded corner brackets for each
 * RectF in trackRects. Callers fill the public arrays and call checkRectChange, which resets,
 * snaps or restarts the animation. onDraw and reset synchronize on lock; the rect comparison uses
 * timerLock.
 */
package com.vivo.evmevik.common.widget;

import app.lazy.SynchronizedLazy;

import files.FileUtils;

import app.privacy.AnimatorStateListener;

import app.monitor.ExitChecker;

import app.util.CommonUtils;
import app.util.UiUtils;
import app.util.VisionLog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


import com.vivo.evmevik.common.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.camera2.CameraSurfaceCallback;

import app.ui.AppContext;

import app.compat2.AgentUtils;

import color.ColorResolver;

public final class RectDrawView extends View {
    public final String logTag;
    public final Paint strokePaint;
    public final Paint cornerPaint;
    /**
     * Raw list whose items drawTrackRects casts to RectF, in view coordinates.
     */
    public ArrayList trackRects;
    /**
     * currentRect, lastRect and docRect each hold four x,y pairs (eight floats); copyArray copies
     * only between arrays of equal length.
     */
    public final float[] currentRect;
    public final float[] lastRect;
    public final Object lock;
    public final float[] docRect;
    public final Path docPath;
    /**
     * reset does its work only while this is false and then sets it, so repeated resets do
     * nothing.
     */
    public boolean cleared;
    public final SynchronizedLazy docValueAnimator$delegate;
    public final CameraSurfaceCallback timerLock;
    public final Path trackPath;
    public int themeColor;
    /**
     * lineLength and lineOffset are rewritten for each tracked rect according to its size.
     */
    public float lineLength;
    public float lineOffset;
    public final float smallThreshold;
    public boolean filterCode;

    public RectDrawView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.logTag = "ArRectContainer";
        this.strokePaint = new Paint();
        this.cornerPaint = new Paint();
        this.trackRects = new ArrayList();
        this.themeColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.cm_white);
        this.docPath = new Path();
        this.currentRect = new float[8];
        this.docRect = new float[8];
        this.lastRect = new float[8];
        this.lock = new Object();
        CameraSurfaceCallback surfaceCallback = new CameraSurfaceCallback(0, 0);
        surfaceCallback.type = 18;
        this.timerLock = surfaceCallback;
        this.trackPath = new Path();
        this.lineLength = UiUtils.scaleDensityPx(16.0F);
        this.lineOffset = UiUtils.scaleDensityPx(16.0F);
        this.smallThreshold = UiUtils.scaleDensityPx(96.0F);
        this.filterCode = true;
        this.strokePaint.setColor(this.themeColor);
        this.cornerPaint.setColor(this.themeColor);
        this.setLayerType(View.LAYER_TYPE_NONE, null);
        this.strokePaint.setStrokeWidth(UiUtils.scaleDensityPx(5.0F));
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.cornerPaint.setStrokeWidth(UiUtils.scaleDensityPx(5.0F));
        this.cornerPaint.setStrokeJoin(Paint.Join.ROUND);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setStyle(Paint.Style.STROKE);
        this.cornerPaint.setPathEffect(new CornerPathEffect(UiUtils.scaleDensityPx(8.0F)));
        this.setWillNotDraw(false);
        // The animator is built on first use of getMDocValueAnimator, not at construction.
        this.docValueAnimator$delegate = FileUtils.lazy(this::createDocAnimator);
    }

    /**
     * The document outline's move: docRect goes from lastRect to currentRect; at its end (or
     * cancel) AnimatorStateListener keeps the reached rect in lastRect. The duration is ours.
     */
    private ValueAnimator createDocAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(200L);
        animator.addUpdateListener(animation -> {
            float fraction = (Float) animation.getAnimatedValue();
            for (int i = 0; i < this.docRect.length; i++) {
                // Linear interpolation per coordinate: with lastRect[0] = 100, currentRect[0] =
                // 200 and fraction 0.25, docRect[0] becomes 125.
                this.docRect[i] = this.lastRect[i] + (this.currentRect[i] - this.lastRect[i]) * fraction;
            }
            this.invalidate();
        });
        animator.addListener(new AnimatorStateListener(3, this));
        return animator;
    }

    private final ValueAnimator getMDocValueAnimator() {
        return (ValueAnimator) this.docValueAnimator$delegate.getValue();
    }

    public final void setFilterCode(boolean filterCode) {
        this.filterCode = filterCode;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The colour is resolved again after a configuration change, so both paints follow the
        // current resources.
        this.themeColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.cm_white);
        this.strokePaint.setColor(this.themeColor);
        this.cornerPaint.setColor(this.themeColor);
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Holding lock keeps reset from zeroing the arrays in the middle of a draw; any
            // exception is logged so a bad frame does not end the draw call abnormally.
            synchronized (this.lock) {
                if (this.hasValuableData(this.currentRect)) {
                    this.drawDocRect(canvas);
                } else {
                    this.drawTrackRects(canvas);
                }
            }
        } catch (Exception exception) {
            VisionLog.errorWithThrowable(this.logTag, "", exception);
        }
    }

    public final void reset() {
        synchronized (this.lock) {
            if (this.cleared == false) {
                this.cleared = true;
                this.trackRects.clear();
                clearArray(this.docRect);
                clearArray(this.lastRect);
                clearArray(this.currentRect);
                this.invalidate();
            }
        }
    }

    /**
     * getProgressionLastElement gives the last even index, 6 for eight floats, so the loop visits
     * indices 0, 2, 4 and 6. The first point starts a fresh path, the others are joined, and
     * close() returns to the first. cornerPaint's CornerPathEffect rounds the joins.
     */
    public final void drawDocRect(Canvas canvas) {
        VisionLog.debug(this.logTag, "drawDocRect");
        // docRect holds x/y pairs; connect them into a closed outline
        int end = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, this.docRect.length - 1, 2);
        int progression = 0;
        float x;
        float y;
        if (progression <= end) {
            while (true) {
                x = this.docRect[progression];
                y = this.docRect[progression + 1];
                if (progression == 0) {
                    this.docPath.reset();
                    this.docPath.moveTo(x, y);
                } else {
                    this.docPath.lineTo(x, y);
                }

                if (progression == end) {
                    break;
                }
                progression += 2;
            }
        }
        this.docPath.close();
        Path path = this.docPath;
        Paint paint = this.cornerPaint;
        canvas.drawPath(path, paint);
    }

    public final void drawTrackRects(Canvas canvas) {
        this.trackPath.reset();
        int i = 0;
        for (int size = this.trackRects.size(); i < size; i++) {
            String message = "drawTrackRect:" + this.trackRects.get(i);
            VisionLog.debug(this.logTag, message);
            float left = AgentUtils.roundToInt(((RectF) this.trackRects.get(i)).left);
            // When currentFacing is 1, top and bottom are used as given; otherwise they are
            // swapped, so top takes the rect's bottom.
            float top = AgentUtils.roundToInt(CommonUtils.currentFacing == 1 ? ((RectF) this.trackRects.get(i)).top : ((RectF) this.trackRects.get(i)).bottom);
            float right = AgentUtils.roundToInt(((RectF) this.trackRects.get(i)).right);
            float bottom = AgentUtils.roundToInt(CommonUtils.currentFacing == 1 ? ((RectF) this.trackRects.get(i)).bottom : ((RectF) this.trackRects.get(i)).top);

            // If the smaller side is below smallThreshold, a thinner stroke and shorter segments
            // are used; larger rects get the defaults set in the constructor.
            if (Math.min(right - left, bottom - top) < this.smallThreshold) {
                this.strokePaint.setStrokeWidth(UiUtils.scaleDensityPx(3.0F));
                this.lineOffset = UiUtils.scaleDensityPx(8.0F);
                this.lineLength = UiUtils.scaleDensityPx(8.0F);
            } else {
                this.strokePaint.setStrokeWidth(UiUtils.scaleDensityPx(5.0F));
                this.lineOffset = UiUtils.scaleDensityPx(16.0F);
                this.lineLength = UiUtils.scaleDensityPx(16.0F);
            }

            // Each corner is an arc of radius lineOffset plus two lines lineLength long, starting
            // lineOffset from the corner along each edge. Everything is drawn directly on the
            // canvas; trackPath is only reset.
            canvas.drawLine(left + this.lineOffset, top, left + this.lineOffset + this.lineLength, top, this.strokePaint);
            canvas.drawArc(left, top, left + this.lineOffset * 2, top + this.lineOffset * 2, 270.0F, -90.0F, false, this.strokePaint);
            canvas.drawLine(left, top + this.lineOffset, left, top + this.lineOffset + this.lineLength, this.strokePaint);
            canvas.drawLine(right - this.lineOffset - this.lineLength, top, right - this.lineOffset, top, this.strokePaint);
            canvas.drawArc(right - this.lineOffset * 2, top, right, top + this.lineOffset * 2, 270.0F, 90.0F, false, this.strokePaint);
            canvas.drawLine(right, top + this.lineOffset, right, top + this.lineOffset + this.lineLength, this.strokePaint);
            canvas.drawLine(right, bottom - this.lineOffset - this.lineLength, right, bottom - this.lineOffset, this.strokePaint);
            canvas.drawArc(right - this.lineOffset * 2, bottom - this.lineOffset * 2, right, bottom, 90.0F, -90.0F, false, this.strokePaint);
            canvas.drawLine(right - this.lineOffset - this.lineLength, bottom, right - this.lineOffset, bottom, this.strokePaint);
            canvas.drawLine(left, bottom - this.lineOffset - this.lineLength, left, bottom - this.lineOffset, this.strokePaint);
            canvas.drawArc(left, bottom - this.lineOffset * 2, left + this.lineOffset * 2, bottom, 90.0F, 90.0F, false, this.strokePaint);
            canvas.drawLine(left + this.lineOffset, bottom, left + this.lineOffset + this.lineLength, bottom, this.strokePaint);
        }
    }

    /**
     * Three cases. No data resets everything. The first data after empty is copied straight into
     * lastRect and docRect and drawn without animation. A rect that differs from lastRect restarts
     * the animation.
     */
    public final void checkRectChange() {
        if (!this.hasValuableData(this.currentRect)) {
            this.reset();
        } else {
            if (!this.hasValuableData(this.lastRect)) {
                copyArray(this.currentRect, this.lastRect);
                copyArray(this.currentRect, this.docRect);
                this.invalidate();
                return;
            }

            // Restart the timer and animation only when the rect differs from the previous one
            boolean changed;
            // The comparison is exact float equality over all eight values; any difference counts
            // as a change.
            synchronized (this.timerLock) {
                changed = this.lastRect.length != this.currentRect.length;
                if (!changed) {
                    for (int index = 0; index < this.lastRect.length; index++) {
                        if (this.lastRect[index] != this.currentRect[index]) {
                            changed = true;
                            break;
                        }
                    }
                }
            }

            if (changed) {
                VisionLog.debug("ExitChecker", "resetTimer");
                // A change also stamps ExitChecker.preTime with the current time. cancel() before
                // start() makes the animator run again from fraction 0.
                ExitChecker.preTime = System.currentTimeMillis();
                this.getMDocValueAnimator().cancel();
                this.getMDocValueAnimator().start();
            }
        }
    }

    /**
     * Data counts as present only when the sum is positive: all zeros gives false, and so does
     * {-5, 3, 0, …}, whose sum is -2.
     */
    public final boolean hasValuableData(float[] array) {
        float sum = 0.0F;
        int index = 0;

        for (int length = array.length; index < length; ++index) {
            sum += array[index];
        }

        String message = "sum:" + sum + "  array:";
        message += Arrays.toString(array);
        message += " isValuableData:" + (sum > 0.0F);
        VisionLog.debug(this.logTag, message);
        return sum > 0.0F;
    }

    /**
     * A null source zeroes the target. Arrays of different lengths leave the target unchanged, and
     * a null target is ignored.
     */
    public static void copyArray(float[] source, float[] target) {
        if (source == null && target != null) {
            clearArray(target);
        }

        if (source != null && target != null) {
            if (source.length == target.length) {
                int index = 0;

                for (int length = source.length; index < length; ++index) {
                    target[index] = source[index];
                }
            }

        }
    }

    /**
     * Zeroes the array in place; reset relies on this to leave all three rect arrays empty.
     */
    public static void clearArray(float[] array) {
        int index = 0;

        for (int length = array.length; index < length; ++index) {
            array[index] = 0.0F;
        }

    }
}
