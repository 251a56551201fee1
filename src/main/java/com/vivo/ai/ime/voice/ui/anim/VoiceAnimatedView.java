/*
 * Draws a row of rounded vertical bars, centred on the view, that animate while voice input runs.
 * While listening, each bar's target height comes from the latest volume level, scaled by a random
 * factor and by the bar's place inside its segment. While recognizing, a bump of taller bars
 * sweeps along the row instead. A timer calls onTick, which invalidates the view and re-arms
 * itself while running; onDraw advances the targets once per frameInterval, and drawBar eases each
 * bar from its previous height to its target height. start must run before volume updates are
 * accepted, and stop flattens the bars and halts the timer.
 */
package com.vivo.ai.ime.voice.ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.voice.R;

import d.o.a.a.f1.AccessibilityUtils;
import d.o.a.a.r0.b.p.SkinHolder;
import d.o.a.a.r0.b.t.b.ConfigManager;
import d.o.a.a.r0.b.t.b.DimenUtils;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

public class VoiceAnimatedView extends View implements d.o.a.a.d1.TickListener {
    public Context context;
    public d.o.a.a.d1.CountdownTimer animator = null;
    /**
     * Length in milliseconds of one easing step from previous to target heights; setIsRecognizing
     * switches it between 150 and 16.
     */
    public int frameInterval = 150;
    public boolean running = false;
    /**
     * While true, the bars show the sweeping pulse and setCurrentVolumePercent is ignored.
     */
    public boolean recognizing = false;

    public int edgeInset;
    public int barSpacing;
    public int barWidth;
    public Paint barPaint;
    public RectF barRect;

    public int barCount;

    /**
     * Peak height for each segment of bars; the last entry also serves any bars past the final
     * full segment.
     */
    public int[] segmentHeights;
    public int minBarHeight;
    /**
     * Scaled loudness from setCurrentVolumePercent; it can exceed 1 but is clamped to 1 when used.
     */
    public float volumeLevel;

    /**
     * Number of bars per segment; onDraw draws nothing while it is 0.
     */
    public int segmentLength;
    public long lastFrameTime;
    /**
     * previousHeights holds each bar's height at the start of the current step, and targetHeights
     * holds its height at the end.
     */
    public int[] previousHeights;
    public int[] targetHeights;

    /**
     * Index of the bar at the centre of the recognizing pulse.
     */
    public int pulsePosition = 5;
    public final ThreadLocalRandom random = ThreadLocalRandom.current();

    public VoiceAnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        minBarHeight = DimenUtils.instance.scale(6, 5, -1, -1);
        barWidth = DimenUtils.instance.scale(3, 2, -1, -1);
        barSpacing = DimenUtils.instance.scale(6, 5, -1, -1);
        edgeInset = DimenUtils.instance.scale(24, 20, 36, -1);
        barPaint = new Paint();
        // A skin style's background colour wins; otherwise the deep colour is used when
        // accessibility is enabled or the theme is deep, and the normal colour only when neither
        // holds.
        CombinationStyle attr = SkinHolder.skinManager.loadAllStyle("VoiceAnimated_Color");
        if (attr != null && attr.getmStyleAttribute() != null) {
            int backgroundColor = attr.getmStyleAttribute().getBackgroundColor();
            barPaint.setColor(backgroundColor);
        } else {
            if (!AccessibilityUtils.isEnabled()) {
                if (!ConfigManager.instance.getConfig().isDeepTheme()) {
                    barPaint.setColor(ContextCompat.getColor(context, R.color.voice_animate_color));
                } else {
                    barPaint.setColor(ContextCompat.getColor(context, R.color.voice_animate_color_deep));
                }
            } else {
                barPaint.setColor(ContextCompat.getColor(context, R.color.voice_animate_color_deep));
            }
        }
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        barRect = new RectF();
        // The timer's callback is this view's onTick, which keeps redraws coming while running.
        animator = new d.o.a.a.d1.CountdownTimer(40, this);
        if (AccessibilityUtils.isTalkBackActive()) {
            AccessibilityUtils.notifyEvent(this, 0);
        }
    }

    public final void drawBar(int i, Canvas canvas, long now) {
        // Interpolates linearly on elapsed time, never going below minBarHeight: with previous 10,
        // target 30, 75 ms elapsed and a 150 ms interval, the bar is 10 + 20 × 0.5 = 20. Bar
        // barCount/2 is centred, and each index step moves it by barSpacing + barWidth; a bar that
        // would cross edgeInset on either side is not drawn.
        int barHeight = Math.max(minBarHeight,
            (int) (previousHeights[i] + (targetHeights[i] - previousHeights[i])
                * (float) (now - lastFrameTime) / frameInterval));
        barRect.left = (getWidth() - barWidth) * 0.5f + (barSpacing + barWidth)
            * (i - (barCount >> 1));
        barRect.right = barRect.left + barWidth;
        barRect.top = (getHeight() - barHeight) * 0.5f;
        barRect.bottom = barRect.top + barHeight;
        if (barRect.left >= edgeInset && barRect.right <= getWidth() - edgeInset) {
            canvas.drawRoundRect(barRect, 5, 5, barPaint);
        }
    }

    public void start() {
        lastFrameTime = System.currentTimeMillis();
        running = true;
        // Leaves recognizing mode, which also sets frameInterval back to 150 and halves
        // pulsePosition.
        setIsRecognizing(false);
        // Seeds fresh targets so the first frame already eases toward heights driven by volume.
        updateBarHeights();
        animator.start(true, 0);
        invalidate();
    }

    public void stop() {
        running = false;
        volumeLevel = 0;
        // Both arrays are set to the minimum, so the next frame draws a flat row with no easing
        // left.
        Arrays.fill(previousHeights, minBarHeight);
        Arrays.fill(targetHeights, minBarHeight);
        animator.reset();
        invalidate();
    }

    /**
     * While running, the timer is re-armed after each tick, with period frameInterval (16) when
     * recognizing and 40 otherwise. Once stopped it is only reset, so the redraws end after this
     * last invalidate.
     */
    @Override
    public void onTick(int count) {
        invalidate();
        if (running) {
            animator.reset();
            animator.period = recognizing ? frameInterval : 40;
            animator.start(true, 0);
        } else {
            animator.reset();
        }
    }

    public final void updateBarHeights() {
        // The pulse moves one bar per call and wraps to segmentLength/2 once it reaches barCount.
        if (recognizing && ++pulsePosition >= barCount) {
            pulsePosition = segmentLength >> 1;
        }
        for (int i = 0; i < targetHeights.length; i++) {
            int newTargetHeight;
            if (!running) {
                // A target of 0 is raised to minBarHeight by drawBar.
                newTargetHeight = 0;
            } else if (recognizing) {
                // Bars within 5 of the pulse rise linearly toward it: with minBarHeight 6, the
                // centre bar gets 6 + 6 × 0.4 × 5 = 18 and a bar 5 away gets 6.
                if (i >= pulsePosition - 5 && i <= pulsePosition + 5) {
                    newTargetHeight = (int) (minBarHeight + minBarHeight * 0.4f
                        * (5 - Math.abs(pulsePosition - i)));
                } else {
                    newTargetHeight = minBarHeight;
                }
            } else {
                int segment = Math.min(i / segmentLength, segmentHeights.length - 1);
                int positionInSegment = i - segment * segmentLength;
                int segmentHeight = segmentHeights[segment];
                // positionFactor peaks in the middle of the segment: with segmentLength 10,
                // position 2 gives 1 − 3 × 0.1 = 0.7. The random factor of 0.36 to 1 adds jitter.
                double randomFactor = random.nextDouble(0.36f, 1.0f);
                double positionFactor =
                    1.0f - Math.abs((segmentLength >> 1) - positionInSegment) * 0.1f;
                newTargetHeight = (int) (segmentHeight * Math.min(volumeLevel, 1.0f) * randomFactor
                    * positionFactor);
                newTargetHeight = Math.max(newTargetHeight, minBarHeight);
            }
            targetHeights[i] = newTargetHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (previousHeights != null && targetHeights != null && segmentLength != 0) {
            long frameTime = System.currentTimeMillis();
            // Only when a full interval has passed do the current targets become the new starting
            // heights and fresh targets get computed, so each step eases on from exactly where the
            // last one ended.
            boolean moveToTarget = frameTime - lastFrameTime >= frameInterval;
            if (moveToTarget) {
                lastFrameTime = frameTime;
                System.arraycopy(targetHeights, 0, previousHeights, 0, previousHeights.length);
                updateBarHeights();
            }
            // Draws the centre bar first, then mirrored pairs outward: for barCount 7 the order is
            // 3, then 2 and 4, 1 and 5, 0 and 6.
            drawBar(barCount >> 1, canvas, frameTime);
            for (int i = (barCount >> 1) - 1; i >= 0; --i) {
                drawBar(i, canvas, frameTime);
                drawBar(barCount - i - 1, canvas, frameTime);
            }
        }

    }

    /**
     * Volume is capped at 150 and mapped to the range 0 to 1. A level below 0.2 is raised by 0.2;
     * otherwise it is doubled and 0.07 is added. Volume 15 gives 0.3 and volume 75 gives 1.07.
     * Because updateBarHeights clamps the level to 1, any volume from about 70 upward draws at
     * full height.
     */
    public void setCurrentVolumePercent(int volume) {
        if (running && !recognizing) {
            float level = (float) (volume > 150 ? 1.0f : volume / 150.0f);
            volumeLevel = level < 0.2f ? level + 0.2f : level * 2 + 0.07f;
        }
    }

    /**
     * Every call halves pulsePosition, so the pulse restarts nearer the start of the row. The 16
     * ms step while recognizing lets the pulse move smoothly.
     */
    public void setIsRecognizing(boolean recognizing) {
        this.recognizing = recognizing;
        pulsePosition = pulsePosition >> 1;
        this.frameInterval = recognizing ? 16 : 150;
    }
}
