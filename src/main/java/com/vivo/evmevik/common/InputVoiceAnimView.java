/*
 * Draws a row of vertical bars that react to voice volume. The constructor reads styling from XML
 * attributes into a VoiceHistogramConfig. onSizeChanged derives the stroke width, gaps and paints
 * from that config and builds one VoiceWaveAnimator per bar, and resetHistogramItems then places
 * each bar and sets its maximum height. updateVolume turns a raw volume into a level from 10 to 20
 * and queues it on every animator, while onDraw paints each animator's top, middle and bottom
 * segments around the view's center. Before the first size change there are no animators, so
 * volume updates are dropped and nothing is drawn.
 */
package com.vivo.evmevik.common;

import app.util.VisionLog;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.AppContext;
import app.ui.VoiceWaveAnimator;

import caldeto.VoiceHistogramConfig;

import strings.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import color.ColorResolver;

public final class InputVoiceAnimView extends View {
    /**
     * Gap in pixels between neighbouring bars, computed in onSizeChanged. It is static, so all
     * instances share one value, and the latest onSizeChanged of any instance sets it for all of
     * them.
     */
    public static int barSpacing;
    /**
     * Stroke width of every bar, copied in onSizeChanged from the config's barSpacing field, which
     * holds the child_width dimension.
     */
    public int barWidth;
    /**
     * Starting height handed to each animator on reset: the bar width plus twice the minimum line
     * height.
     */
    public int initHistogramHeight;
    public int minTopBottomLineHeight;
    public Paint mediumPaint;
    public Paint topPaint;
    public Paint bottomPaint;
    /**
     * Highest level a bar can reach; setVolume caps levels at it, and each bar's maxHeight is
     * divided by it to get the height per level.
     */
    public final float maxVolume = 20.0f;
    /**
     * One VoiceWaveAnimator per bar in left-to-right order, rebuilt on every size change and empty
     * until the first one.
     */
    public final ArrayList histogramItems = new ArrayList();
    /**
     * Filled in the constructor; its barSpacing field holds the bar width and its barWidth field
     * holds the bar count, and onSizeChanged and resetHistogramItems both read it.
     */
    public final VoiceHistogramConfig histogramStyle = new VoiceHistogramConfig();

    public InputVoiceAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray s_Color = context.obtainStyledAttributes(attributeSet, R.styleable.InputVoiceAnimView);
        // child_width sets the bar width and defaults to 6 dp rounded to pixels: at density 3.0, 6
        // * 3 + 0.5 = 18.5, which casts to 18 px.
        this.histogramStyle.barSpacing = (int) s_Color.getDimension(R.styleable.InputVoiceAnimView_child_width, (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 6.0f) + 0.5f));
        s_Color.getDimension(R.styleable.InputVoiceAnimView_child_height, (int) (50.0f * AppContext.getApplication2().getResources().getDisplayMetrics().density + 0.5f));
        // child_count sets the number of bars, default 11; the clamp below keeps at least one bar.
        this.histogramStyle.barWidth = s_Color.getInt(R.styleable.InputVoiceAnimView_child_count, 11);
        VoiceHistogramConfig voiceHistogramConfig = this.histogramStyle;
        int count = voiceHistogramConfig.barWidth;
        if (count < 1) {
            count = 1;
        }
        voiceHistogramConfig.barWidth = count;
        Application application = AppContext.getApplication2();
        voiceHistogramConfig.mediumColor = s_Color.getColor(R.styleable.InputVoiceAnimView_medium_color, ColorResolver.resolveColor(application, R.color.cm_voice_histogram_medium));
        this.histogramStyle.topColor = s_Color.getColor(R.styleable.InputVoiceAnimView_top_color, ColorResolver.resolveColor(AppContext.getApplication2(), R.color.cm_voice_histogram_top));
        this.histogramStyle.bottomColor = s_Color.getColor(R.styleable.InputVoiceAnimView_bottom_color, ColorResolver.resolveColor(AppContext.getApplication2(), R.color.cm_voice_histogram_bottom));
        // drawArea picks which segments onDraw paints (0 draws all three), and AnimaMode picks the
        // height rule in resetHistogramItems; the defaults are 0 and 101.
        this.histogramStyle.type = s_Color.getInt(R.styleable.InputVoiceAnimView_drawArea, 0);
        this.histogramStyle.maxLevel = s_Color.getInt(R.styleable.InputVoiceAnimView_AnimaMode, 101);
        // Recycling returns the TypedArray to the pool, so it has to come after the last attribute
        // read.
        s_Color.recycle();
    }

    private final void setVoiceVolume(int volume) {
        setVolume(volume);
    }

    /**
     * Converts a raw volume to a level and queues it on every bar. Decibels up to 13 give 10,
     * 14-15 give 13, 16-17 give 16, 18-19 give 19, 20 gives 20, and anything higher is logged and
     * capped at maxVolume. For example, volume 50 gives 10 * log10(50) = 16.99, truncated to 16,
     * so level 16; volume 1000 gives 30, which is capped to 20.
     */
    private final void setVolume(int volume) {
        int level = 10;
        ArrayList arrayList = this.histogramItems;
        try {
            // Items exist only after onSizeChanged, so calls made before layout are dropped with a
            // log line.
            if (arrayList.isEmpty()) {
                VisionLog.error("InputVoiceAnimView", "setVolume mHistogramList is Empty, return.");
                return;
            }
            // Map the raw volume onto a decibel-like level step
            int decibels = (int) (10 * Math.log10(volume));
            if (decibels > 13) {
                if (decibels <= 15) {
                    level = 13;
                } else if (decibels <= 17) {
                    level = 16;
                } else if (decibels > 19) {
                    if (decibels > this.maxVolume) {
                        VisionLog.warn("InputVoiceAnimView", "setVoiceVolume value match than 20\uff1a");
                        level = (int) this.maxVolume;
                    } else {
                        level = decibels;
                    }
                } else {
                    level = 19;
                }
            }
            // Every bar receives the same level; an exception from the animators is caught below
            // and logged, not rethrown.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((VoiceWaveAnimator) it.next()).enqueueLevel(level);
            }
        } catch (Exception e) {
            VisionLog.errorWithThrowable("InputVoiceAnimView", "setVoiceVolume error:", e);
        }
    }

    /**
     * Public entry for volume updates; it forwards through setVoiceVolume to setVolume.
     */
    public final void updateVolume(int volume) {
        setVoiceVolume(volume);
    }

    public final int getMInitHtgHeight() {
        return this.initHistogramHeight;
    }

    public final int getMMinTopBottomLineHeight() {
        return this.minTopBottomLineHeight;
    }

    /**
     * Lays the bars out symmetrically around x = 0, which onDraw's translate maps to the view
     * center, and restores each animator's starting state. The step is the gap plus the bar width,
     * i.e. the distance between bar centers. With 11 bars the center is 5, so bar 0 sits at -5 *
     * step and bar 10 at +5 * step.
     */
    public final void resetHistogramItems() {
        ArrayList arrayList = this.histogramItems;
        float center = ((float) (arrayList.size() - 1)) / 2.0f;
        int step = barSpacing + this.barWidth;
        // 1 for an even bar count and 0 for an odd one; it brings the two middle bars of an even
        // row down to a distance of zero.
        int evenOffset = (arrayList.size() + 1) % 2;
        Iterator it = arrayList.iterator();
        int index = 0;
        while (it.hasNext()) {
            it.next();
            float offset = ((float) index) - center;
            float x = ((float) step) * offset;
            VoiceHistogramConfig voiceHistogramConfig = this.histogramStyle;
            float barHeight = (float) voiceHistogramConfig.barSpacing;
            int animMode = voiceHistogramConfig.maxLevel;
            // Mode 102 uses the full view height, mode 101 grows the height with distance from the
            // center, and any other mode keeps the config's bar width as the height.
            if (animMode != 101) {
                if (animMode == 102) {
                    barHeight = (float) getHeight();
                }
            } else {
                // With 11 bars and a view 100 px high, bar 0 is 5 away, giving 100 * 5 * 0.1 = 50,
                // and the middle bar gets 0. With 4 bars the center is 1.5, so bars 0 and 3 get
                // 1.5 - 0.5 = 1, i.e. 10 px, and bars 1 and 2 get 0.
                double absPosition = Math.abs(center - ((float) index)) - (evenOffset * 0.5);
                VisionLog.debug("InputVoiceAnimView", "resetHistogramItem: absPosition:" + absPosition + " index:" + index);
                barHeight = ((float) getHeight()) * ((float) absPosition) * 0.1f;
            }
            VoiceWaveAnimator voiceWaveAnimator = (VoiceWaveAnimator) arrayList.get(index);
            voiceWaveAnimator.x = x;
            voiceWaveAnimator.y = 0.0f;
            voiceWaveAnimator.middleHeight = 0.0f;
            voiceWaveAnimator.maxHeight = barHeight;
            InputVoiceAnimView view = voiceWaveAnimator.view;
            voiceWaveAnimator.currentHeight = view.getMInitHtgHeight();
            // Level 20 therefore maps to maxHeight; a maxHeight of 50 gives 2.5 px per level.
            voiceWaveAnimator.heightPerLevel = voiceWaveAnimator.maxHeight / view.maxVolume;
            voiceWaveAnimator.topLineHeight = view.getMMinTopBottomLineHeight();
            voiceWaveAnimator.bottomLineHeight = view.getMMinTopBottomLineHeight();
            // Marking the animator for reset and dropping its queued levels means volumes sent
            // before a resize are not replayed afterwards.
            voiceWaveAnimator.needsReset.set(true);
            ((ConcurrentLinkedQueue) voiceWaveAnimator.levelBuffer.queue).clear();
            index++;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the view center makes the bar x values, which are symmetric about
        // zero, and y = 0 land in the middle of the view.
        canvas.translate((float) (getWidth() / 2), (float) (getHeight() / 2));
        ArrayList arrayList = this.histogramItems;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            VoiceWaveAnimator voiceWaveAnimator = (VoiceWaveAnimator) it.next();
            VoiceHistogramConfig voiceHistogramConfig = this.histogramStyle;
            // type selects the segments: 0 draws all three, 1 only the middle, 2 only the top, 3
            // only the bottom. The top segment rises from y by topLineHeight, the middle runs down
            // from y by middleHeight, and the bottom continues below it by bottomLineHeight; a
            // null paint skips its segment.
            if (voiceHistogramConfig.type == 0 || voiceHistogramConfig.type == 2) {
                Paint paint = this.topPaint;
                if (paint != null) {
                    canvas.drawLine(voiceWaveAnimator.x, voiceWaveAnimator.y, voiceWaveAnimator.x, voiceWaveAnimator.y - voiceWaveAnimator.topLineHeight, paint);
                }
            }
            if (voiceHistogramConfig.type == 0 || voiceHistogramConfig.type == 3) {
                Paint bottom = this.bottomPaint;
                if (bottom != null) {
                    float bottomStart = voiceWaveAnimator.y + voiceWaveAnimator.middleHeight;
                    canvas.drawLine(voiceWaveAnimator.x, bottomStart, voiceWaveAnimator.x, bottomStart + voiceWaveAnimator.bottomLineHeight, bottom);
                }
            }
            // The middle segment is drawn last, so with round caps it covers the ends of the top
            // and bottom segments where they meet.
            if (voiceHistogramConfig.type == 0 || voiceHistogramConfig.type == 1) {
                Paint medium = this.mediumPaint;
                if (medium != null) {
                    canvas.drawLine(voiceWaveAnimator.x, voiceWaveAnimator.y, voiceWaveAnimator.x, voiceWaveAnimator.y + voiceWaveAnimator.middleHeight, medium);
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        VoiceHistogramConfig voiceHistogramConfig = this.histogramStyle;
        this.barWidth = voiceHistogramConfig.barSpacing;
        int count = voiceHistogramConfig.barWidth;
        // Gap = (width - barWidth * count) / (count - 1) with integer division: width 300, bar
        // width 18 and 11 bars give (300 - 198) / 10 = 10 px. A single bar gets gap 0, which
        // avoids dividing by zero.
        barSpacing = count > 1 ? (getWidth() - (voiceHistogramConfig.barSpacing * count)) / (count - 1) : 0;
        // One dp rounded to pixels, e.g. 3 px at density 3.0; the start height is then the bar
        // width plus one line above and one below, 18 + 2 * 3 = 24 px.
        this.minTopBottomLineHeight = (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 1.0f) + 0.5f);
        this.initHistogramHeight = (voiceHistogramConfig.barSpacing + (this.minTopBottomLineHeight * 2));
        // All three paints share the stroke width, round caps and joins, fill style and
        // anti-aliasing, and differ only in color; round caps make each line extend half a stroke
        // width past its end points.
        this.mediumPaint = new Paint();
        topPaint = new Paint();
        this.bottomPaint = new Paint();
        Paint mediumWidthPaint = this.mediumPaint;
        if (mediumWidthPaint != null) {
            mediumWidthPaint.setStrokeWidth((float) this.barWidth);
        }
        Paint mediumColorPaint = this.mediumPaint;
        if (mediumColorPaint != null) {
            mediumColorPaint.setColor(voiceHistogramConfig.mediumColor);
        }
        Paint mediumCapPaint = this.mediumPaint;
        if (mediumCapPaint != null) {
            mediumCapPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        Paint mediumJoinPaint = this.mediumPaint;
        if (mediumJoinPaint != null) {
            mediumJoinPaint.setStrokeJoin(Paint.Join.ROUND);
        }
        Paint mediumStylePaint = this.mediumPaint;
        if (mediumStylePaint != null) {
            mediumStylePaint.setStyle(Paint.Style.FILL);
        }
        Paint mediumAliasPaint = this.mediumPaint;
        if (mediumAliasPaint != null) {
            mediumAliasPaint.setAntiAlias(true);
        }
        Paint bottomWidthPaint = this.bottomPaint;
        if (bottomWidthPaint != null) {
            bottomWidthPaint.setStrokeWidth((float) this.barWidth);
        }
        Paint bottomColorPaint = this.bottomPaint;
        if (bottomColorPaint != null) {
            bottomColorPaint.setColor(voiceHistogramConfig.bottomColor);
        }
        Paint bottomCapPaint = this.bottomPaint;
        if (bottomCapPaint != null) {
            bottomCapPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        Paint bottomJoinPaint = this.bottomPaint;
        if (bottomJoinPaint != null) {
            bottomJoinPaint.setStrokeJoin(Paint.Join.ROUND);
        }
        Paint bottomStylePaint = this.bottomPaint;
        if (bottomStylePaint != null) {
            bottomStylePaint.setStyle(Paint.Style.FILL);
        }
        Paint bottomAliasPaint = this.bottomPaint;
        if (bottomAliasPaint != null) {
            bottomAliasPaint.setAntiAlias(true);
        }
        Paint topWidthPaint = topPaint;
        if (topWidthPaint != null) {
            topWidthPaint.setStrokeWidth((float) this.barWidth);
        }
        Paint topColorPaint = topPaint;
        if (topColorPaint != null) {
            topColorPaint.setColor(voiceHistogramConfig.topColor);
        }
        Paint topCapPaint = topPaint;
        if (topCapPaint != null) {
            topCapPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        Paint topJoinPaint = topPaint;
        if (topJoinPaint != null) {
            topJoinPaint.setStrokeJoin(Paint.Join.ROUND);
        }
        Paint topStylePaint = topPaint;
        if (topStylePaint != null) {
            topStylePaint.setStyle(Paint.Style.FILL);
        }
        Paint topAliasPaint = topPaint;
        if (topAliasPaint != null) {
            topAliasPaint.setAntiAlias(true);
        }
        // Discards the old animators and creates one per configured bar before positioning them,
        // so any levels queued on the old ones are lost.
        ArrayList arrayList = this.histogramItems;
        arrayList.clear();
        for (int item = 0; item < this.histogramStyle.barWidth; item++) {
            arrayList.add(new VoiceWaveAnimator(this));
        }
        resetHistogramItems();
    }

    /**
     * These values are read only in resetHistogramItems, and onSizeChanged recomputes both before
     * its own reset, so a value set here lasts only until the next size change.
     */
    public final void setMInitHtgHeight(int height) {
        this.initHistogramHeight = height;
    }

    public final void setMMinTopBottomLineHeight(int height) {
        this.minTopBottomLineHeight = height;
    }
}
