/*
 * Draws a pulsing ripple from three copies of one bitmap (core, inner, outer), each scaled about
 * the view centre, with scale and alpha worked out from the milliseconds since startTime. The
 * first holdDuration (2000 ms) is one intro pass in which the inner ring grows out of the core
 * halfway through. After that the rings loop once per cycleDuration (1000 ms), each ring moving
 * into the next one's size and alpha. While running is true, onDraw computes fresh values; when it
 * is false, onDraw redraws the last stored values with their alpha scaled by alphaFactor. stop
 * clears running, plays or cancels the 400 ms animator and drops pending handler messages.
 */
package com.vivo.visionaid.findgoods.popuplist.widget;

import app.util.VisionLog;

import handler.HoverMessageHandler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import anim.IndexedAnimatorListener;
import anim.IndexedUpdateListener;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.visionaid.findgoods.R;

import app.ui.AppContext;

import app.text.StringUtils;

import listener.OnStopListener;

public final class DiffuseView extends View {
    public static final int initialState = 0;

    public final int ringCount;
    /**
     * Length in ms of one looping ring cycle after the intro pass; onDraw divides by it, so it
     * must stay non-zero.
     */
    public final float cycleDuration;
    /**
     * Length in ms of the intro pass; while elapsed time is below it, progress is elapsed /
     * holdDuration.
     */
    public final float holdDuration;
    public final HoverMessageHandler handler;
    /**
     * Runs from 1 to 0 over 400 ms; stop(true) starts it and stop(false) cancels it.
     */
    public final ValueAnimator animator;

    /**
     * All three are reset at the start of each onDraw, so no transform carries over between
     * frames.
     */
    public final Matrix coreMatrix;
    public final Matrix innerMatrix;
    public final Matrix outerMatrix;

    /**
     * The scales and alphas below are written only by the running branch of the intro pass, and
     * both not-running branches replay them.
     */
    public float coreScale;
    public float innerScale;
    public float outerScale;

    public long elapsedTime;
    public int coreAlpha;
    public int innerAlpha;
    public int outerAlpha;

    /**
     * Origin in ms for onDraw's elapsed time; an elapsed value below holdDuration selects the
     * intro pass.
     */
    public long startTime;

    public float coreRadius;
    public float maxWidth;
    /**
     * Multiplies every stored alpha when not running, and the product is truncated: 211 × 0.5 =
     * 105.5 draws at alpha 105.
     */
    public float alphaFactor;

    public Bitmap coreImage;
    public Paint paint;
    public boolean running;

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        this.ringCount = 10;
        // Default of 40 dp in pixels, rounded by adding 0.5 before the int cast: at density 2.75
        // this is 110.5, which becomes 110.
        this.coreRadius = (int) (40.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
        // Default of 326 dp with the same rounding; both defaults are replaced by the layout
        // attributes read below when those are set.
        this.maxWidth = (int) (326.0F * AppContext.getApplication2().getResources().getDisplayMetrics().density + 0.5F);
        // Ease-in-out cubic Bézier curve, used as the stop animator's interpolator.
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        this.cycleDuration = 1000f;
        this.holdDuration = 2000f;
        this.handler = new HoverMessageHandler(this);
        this.animator = ValueAnimator.ofFloat(1f, 0f);
        this.coreMatrix = new Matrix();
        this.innerMatrix = new Matrix();
        this.outerMatrix = new Matrix();
        // The TypedArray must be recycled after reading; here it is recycled only inside the
        // bitmap branch below.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, com.vivo.visionaid.common.R.styleable.DiffuseView, -1, 0);
        this.coreRadius = obtainStyledAttributes.getDimension(com.vivo.visionaid.common.R.styleable.DiffuseView_diffuse_coreRadius, this.coreRadius);
        this.maxWidth = obtainStyledAttributes.getDimension(com.vivo.visionaid.common.R.styleable.DiffuseView_diffuse_maxWidth, this.maxWidth);
        Drawable drawable = AppContext.getApplication2().getResources().getDrawable(R.drawable.cm_wave, null);
        // Renders the drawable once into an ARGB bitmap at its intrinsic size; Bitmap.createBitmap
        // throws if either size is zero or negative, as it is (-1) for a drawable with no
        // intrinsic size.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        this.coreImage = createBitmap;
        if (createBitmap != null) {
            Canvas canvas = new Canvas(createBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            obtainStyledAttributes.recycle();
            setLayerType(initialState, null);
            Paint paint = new Paint();
            this.paint = paint;
            paint.setAntiAlias(true);
            this.animator.setDuration(400L);
            this.animator.setInterpolator(pathInterpolator);
            this.animator.addListener(new IndexedAnimatorListener(14, this));
            this.animator.addUpdateListener(new IndexedUpdateListener(3, this));
        }
    }

    /**
     * Ends the ripple: true plays the animator from 1 to 0 over 400 ms and false cancels it; in
     * both cases the handler's pending messages and callbacks are removed.
     */
    public final void stop(boolean z) {
        VisionLog.debug("DiffuseView", "Diffuse View stop");
        // With running false, onDraw stops computing new ring positions and redraws the last
        // stored scales and alphas.
        this.running = false;
        System.currentTimeMillis();
        if (z) {
            this.animator.start();
        } else {
            this.animator.cancel();
        }
        HoverMessageHandler handler = this.handler;
        // removeCallbacksAndMessages(null) on the next line already drops every message, including
        // the ones with what = 0.
        handler.removeMessages(initialState);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The value is also kept in elapsedTime, and the second holdDuration check further down
        // reads that field, so both checks use the same time.
        float elapsed = this.elapsedTime = System.currentTimeMillis() - this.startTime;
        float holdDuration = this.holdDuration;
        float progress;
        // Example: elapsed 1500 ms is still in the intro, so progress = 1500 / 2000 = 0.75.
        if (elapsed < holdDuration) {
            // first pass runs once over the hold duration
            progress = elapsed / holdDuration;
        } else {
            // afterwards the rings repeat once per cycle duration
            float cycles = (elapsed - holdDuration) / this.cycleDuration;
            // Keeps only the fractional part: elapsed 3250 gives (3250 − 2000) / 1000 = 1.25
            // cycles, so progress is 0.25.
            progress = cycles - (int) cycles;
        }
        Matrix matrix = this.coreMatrix;
        matrix.reset();
        Matrix matrix2 = this.innerMatrix;
        matrix2.reset();
        Matrix matrix3 = this.outerMatrix;
        matrix3.reset();
        Bitmap coreImage = this.coreImage;
        // With no bitmap, for example after decodeResource in setCoreImage returned null, nothing
        // is drawn.
        if (coreImage != null) {
            if (this.elapsedTime < holdDuration) {
                if (!this.running) {
                    // not running: draw the stored rings with their alpha scaled by alphaFactor
                    float coreScale = this.coreScale;
                    // Every ring uses the same bitmap; the scale pivots on the view centre, while
                    // the untransformed bitmap's top-left sits at the view origin.
                    matrix.setScale(coreScale, coreScale, getWidth() / 2.0f, getHeight() / 2.0f);
                    Paint paint = this.paint;
                    if (paint != null) {
                        paint.setAlpha((int) (this.coreAlpha * this.alphaFactor));
                    }
                    canvas.drawBitmap(coreImage, matrix, this.paint);
                    // Mirrors the running branch: in the first half of the intro the inner ring is
                    // left out.
                    if (progress > 0.5) {
                        float innerScale = this.innerScale;
                        matrix2.setScale(innerScale, innerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                        Paint paint2 = this.paint;
                        if (paint2 != null) {
                            paint2.setAlpha((int) (this.innerAlpha * this.alphaFactor));
                        }
                        canvas.drawBitmap(coreImage, matrix2, this.paint);
                    }
                    float outerScale = this.outerScale;
                    matrix3.setScale(outerScale, outerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                    Paint paint3 = this.paint;
                    if (paint3 != null) {
                        paint3.setAlpha((int) (this.outerAlpha * this.alphaFactor));
                    }
                    canvas.drawBitmap(coreImage, matrix3, this.paint);
                } else {
                    double phase = progress;
                    int innerAlpha;
                    float outerScale;
                    int outerAlpha;
                    float innerScale;
                    // Second half of the intro: the inner ring grows out of the core from 0.26 and
                    // the outer ring keeps growing from 0.48. At progress 0.75, secondHalf is
                    // 0.25, innerScale is 0.37, innerAlpha is (1.34 − 0.51) × 255 = 211,
                    // outerScale is 0.605 and outerAlpha is 126.
                    if (phase > 0.5) {
                        float secondHalf = progress - 0.5F;
                        double maxAlpha = 255;
                        innerAlpha = (int) ((1.34 - 0.68 * phase) * maxAlpha);
                        outerScale = secondHalf * 0.5F + 0.48F;
                        outerAlpha = (int) ((0.99 - phase * 0.66) * maxAlpha);
                        innerScale = 0.44F * secondHalf + 0.26F;
                    } else {
                        // First half: only the core and outer ring are drawn. The outer ring grows
                        // from 0.26 to 0.48 while its alpha falls from 255 to 168, so at 0.5 it
                        // meets the second-half formula. The inner values 1.0 and 255 are stored
                        // but not drawn.
                        outerScale = progress * 0.44F + 0.26F;
                        outerAlpha = (int) ((1 - phase * 0.68) * 255);
                        innerScale = 1.0F;
                        innerAlpha = 255;
                    }
                    // The core stays at scale 0.26 and full alpha for the whole intro.
                    matrix.setScale(0.26f, 0.26f, getWidth() / 2.0f, getHeight() / 2.0f);
                    Paint paint = this.paint;
                    if (paint != null) {
                        paint.setAlpha(255);
                    }
                    canvas.drawBitmap(coreImage, matrix, this.paint);
                    if (phase > 0.5) {
                        matrix2.setScale(innerScale, innerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                        Paint paint2 = this.paint;
                        if (paint2 != null) {
                            paint2.setAlpha(innerAlpha);
                        }
                        canvas.drawBitmap(coreImage, matrix2, this.paint);
                    }
                    matrix3.setScale(outerScale, outerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                    Paint paint3 = this.paint;
                    if (paint3 != null) {
                        paint3.setAlpha(outerAlpha);
                    }
                    canvas.drawBitmap(coreImage, matrix3, this.paint);
                    // Saved so that a later not-running frame can repeat this picture. At progress
                    // 1 the values are scales 0.26, 0.48 and 0.73 with alphas 255, 168 and 84,
                    // which match the start of the looping branch, so the loop begins without a
                    // jump.
                    this.coreScale = 0.26f;
                    this.innerScale = innerScale;
                    this.outerScale = outerScale;
                    this.coreAlpha = 255;
                    this.innerAlpha = innerAlpha;
                    this.outerAlpha = outerAlpha;
                }
            } else if (!this.running) {
                // After the intro with running false, all three stored rings are drawn, the inner
                // one included, with alpha scaled by alphaFactor.
                float coreScale = this.coreScale;
                matrix.setScale(coreScale, coreScale, getWidth() / 2.0f, getHeight() / 2.0f);
                Paint paint4 = this.paint;
                if (paint4 != null) {
                    paint4.setAlpha((int) (this.coreAlpha * this.alphaFactor));
                }
                canvas.drawBitmap(coreImage, matrix, this.paint);
                float innerScale = this.innerScale;
                matrix2.setScale(innerScale, innerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                Paint paint5 = this.paint;
                if (paint5 != null) {
                    paint5.setAlpha((int) (this.innerAlpha * this.alphaFactor));
                }
                canvas.drawBitmap(coreImage, matrix2, this.paint);
                float outerScale = this.outerScale;
                matrix3.setScale(outerScale, outerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                Paint paint6 = this.paint;
                if (paint6 != null) {
                    paint6.setAlpha((int) (this.outerAlpha * this.alphaFactor));
                }
                canvas.drawBitmap(coreImage, matrix3, this.paint);
            } else {
                // Looping cycle: each ring slides into the next one's place. Scales go core 0.26 →
                // 0.48, inner 0.48 → 0.73 and outer 0.73 → 1.0, and alphas go 255 → 168, 168 → 84
                // and 84 → 0. The end of one cycle therefore looks like the start of the next.
                // These values are not stored.
                float coreScale = 0.22F * progress + 0.26F;
                double maxAlpha = 255;
                double phase = progress;
                int coreAlpha = (int) ((1 - 0.34 * phase) * maxAlpha);
                float innerScale = 0.25F * progress + 0.48F;
                double fade = phase * 0.33;
                int innerAlpha = (int) ((0.66 - fade) * maxAlpha);
                float outerScale = progress * 0.27F + 0.73F;
                int outerAlpha = (int) (maxAlpha * (0.33 - fade));
                matrix.setScale(coreScale, coreScale, getWidth() / 2.0f, getHeight() / 2.0f);
                Paint paint7 = this.paint;
                if (paint7 != null) {
                    paint7.setAlpha(coreAlpha);
                }
                canvas.drawBitmap(coreImage, matrix, this.paint);
                matrix2.setScale(innerScale, innerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                Paint paint8 = this.paint;
                if (paint8 != null) {
                    paint8.setAlpha(innerAlpha);
                }
                canvas.drawBitmap(coreImage, matrix2, this.paint);
                matrix3.setScale(outerScale, outerScale, getWidth() / 2.0f, getHeight() / 2.0f);
                Paint paint9 = this.paint;
                if (paint9 != null) {
                    paint9.setAlpha(outerAlpha);
                }
                canvas.drawBitmap(coreImage, matrix3, this.paint);
            }
        }
    }

    /**
     * Requests a redraw when the window regains focus; losing focus changes nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    /**
     * Replaces the ring bitmap without requesting a redraw; decodeResource returns null for
     * undecodable data, and then onDraw draws nothing.
     */
    public final void setCoreImage(int resourceId) {
        this.coreImage = BitmapFactory.decodeResource(this.getResources(), resourceId);
    }

    public final void setCoreRadius(int radius) {
        this.coreRadius = radius;
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void setOnStopListener(final OnStopListener onStopListener) {
    }
}
