/*
 * A TextView tab that animates between a normal and a selected look and draws a line under its
 * text. The progress field, meant to run from 0 to 1, drives the animation: applyProgress turns it
 * into text color and, for animType 0, into scale and width, while onDraw turns it into the line's
 * length and alpha. setSelected starts a select or deselect ValueAnimator whose listeners receive
 * the animated "progress" values. updateTextSize measures the widths that applyProgress and onDraw
 * read, and reruns whenever the text or a size changes. The paint is left at normalSize, so the
 * larger selected size comes from scaling the view, not from drawing larger text.
 */
package com.vivo.vivowidget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.alipay.android.phone.inside.bizadapter.rpc.a_2;

import java.util.Locale;

import tab.DeselectProgressListener;
import tab.SelectProgressListener;

public class ButtomLineTextTab extends TextView {
    public float normalSize;
    public float selectSize;
    public int normalColor;
    public int selectedColor;
    public float progress = 0;
    /**
     * Scale factor last computed by applyProgress; onDraw also uses it as the line fraction while
     * the tab is not selected.
     */
    public float scale;
    /**
     * Pixel widths measured by updateTextSize at selectSize and normalSize; for animType 1 both
     * hold the normal-size width, and onDraw may overwrite normalTextWidth with lineWidth.
     */
    public float selectTextWidth;
    public float normalTextWidth;
    public int animType = 0;//0 文字下方的线拉伸动画，1：线的两端拉伸
    public ValueAnimator selectAnimator;
    public ValueAnimator deselectAnimator;
    public int lineColor = 0xff579cf8;
    /**
     * A positive value replaces the measured width as the line length for animType 1; 0 keeps the
     * text width.
     */
    public int lineWidth = 0;
    public int lineOffsetY = 0;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int animDuration = 300;
    /**
     * One shared easing curve for both the select and the deselect animators.
     */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.36f, 0.3f, 0.1f, 1f);

    public ButtomLineTextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Defaults are 18 and 25 dp converted to pixels, e.g. 36 and 50 px at density 2.
        this.normalSize = dm.density * 18;
        this.selectSize = dm.density * 25;
        updateTextSize();
        linePaint.setStrokeWidth(dm.density * 7);
        linePaint.setColor(lineColor);
        // Colors for enabled and for enabled plus selected come from the current color list,
        // falling back to the current text color when no entry matches.
        normalColor = getTextColors().
            getColorForState(ENABLED_STATE_SET, getCurrentTextColor());
        selectedColor = getTextColors().
            getColorForState(ENABLED_SELECTED_STATE_SET, getCurrentTextColor());
    }

    public final void applyProgress() {
        // 获取当前状态颜色值
        int fromColor = this.normalColor;
        int toColor = this.selectedColor;
        float progress = this.progress;
        // Only this local copy is clamped and used for color; the scale and width below read the
        // field directly.
        if (progress < 0.0f) {
            progress = 0.0f;
        }
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        // Each ARGB color is split into four 8-bit channels, e.g. 0xff579cf8 gives alpha 255, red
        // 0x57, green 0x9c, blue 0xf8.
        int fromAlpha = (fromColor >> 24) & 255;
        int fromRed = (fromColor >> 16) & 255;
        int fromGreen = (fromColor >> 8) & 255;
        int fromBlue = fromColor & 255;
        int toAlpha = (toColor >> 24) & 255;
        int toRed = (toColor >> 16) & 255;
        int toGreen = (toColor >> 8) & 255;
        int toBlue = toColor & 255;
        float alpha = a_2.a(toAlpha, fromAlpha, progress, fromAlpha);
        float red = a_2.a(toRed, fromRed, progress, fromRed);
        float green = a_2.a(toGreen, fromGreen, progress, fromGreen);
        // Channels are rounded and shifted back into their places; blue needs no shift.
        setTextColor(Math.round(a_2.a(toBlue, fromBlue, progress, fromBlue)) | (Math.round(alpha) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8));
        if (animType == 0) {
            // Scale reaches selectSize/normalSize at progress 1: with 18 and 25 dp, progress 0.5
            // gives 1 + (7/18)*0.5 ≈ 1.19 and progress 1 gives ≈ 1.39.
            this.scale = (((this.selectSize - this.normalSize) / this.normalSize) * this.progress) + 1.0f;
            // In a right-to-left locale the pivot sits on the right edge so the text grows away
            // from its starting side; pivoting on the baseline keeps the baseline, and so the
            // line's y position, fixed.
            setPivotX(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1 ? getWidth() : 0.0f);
            setPivotY(getBaseline());
            setScaleX(this.scale);
            setScaleY(this.scale);
            // The width is recomputed from both measured widths and progress on each call, and
            // requestLayout below applies it.
            setWidth((int) a_2.a(this.selectTextWidth, this.normalTextWidth, this.progress, this.normalTextWidth));
        }
        requestLayout();
    }

    public final void updateTextSize() {
        if (animType == 0) {
            // Measuring at selectSize first and normalSize last leaves the paint at normalSize for
            // drawing.
            getPaint().setTextSize(this.selectSize);
            this.selectTextWidth = getPaint().measureText(getText().toString());
            getPaint().setTextSize(this.normalSize);
            this.normalTextWidth = getPaint().measureText(getText().toString());
            // The width snaps to the width for the current selection state, without animation.
            setWidth(isSelected() ? (int) this.selectTextWidth : (int) this.normalTextWidth);
        } else if (animType == 1) {
            // Type 1 never enlarges the text, so both widths are the normal-size width.
            getPaint().setTextSize(this.normalSize);
            this.selectTextWidth = getPaint().measureText(getText().toString());
            this.normalTextWidth = this.selectTextWidth;
            setWidth((int) this.normalTextWidth);
        }
        requestLayout();
    }

    public int getLineColor() {
        return this.lineColor;
    }

    public int getLineOffsetY() {
        return this.lineOffsetY;
    }

    public float getNormalSize() {
        return this.normalSize;
    }

    public float getSelectSize() {
        return this.selectSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        this.linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * Widths measured for the previous type stay until updateTextSize runs again, e.g. through
     * setNormalSize or a text change.
     */
    public void setTypeAnim(int animType) {
        this.animType = animType;
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
        invalidate();
    }

    public void setLineOffsetY(int lineOffsetY) {
        this.lineOffsetY = lineOffsetY;
        invalidate();
    }

    public void setLineStrokeWidth(float strokeWidth) {
        linePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float baseline = getBaseline() + ((float) this.lineOffsetY);
        if (this.animType == 0) {
            // Selected: the line grows with progress, so 0.5 draws half of selectTextWidth. Not
            // selected: its length follows scale, which applyProgress derives from progress.
            float width = (isSelected() ? this.progress : this.scale) * this.selectTextWidth;
            // When not selected the line fades with progress and vanishes at 0.
            linePaint.setAlpha(isSelected() ? 0xff : (int) (this.progress * 255));
            canvas.drawLine(0.0f, baseline, width, baseline, this.linePaint);
        } else if (this.animType == 1) {
            // The override is written into normalTextWidth, so it persists until updateTextSize
            // remeasures.
            if (this.lineWidth > 0) {
                this.normalTextWidth = this.lineWidth;
            }
            // The line is centered: width 200 and length 100 give 50 to 150; while selected at
            // progress 0.5 it ends at 100.
            float lineStart = (getWidth() - this.normalTextWidth) / 2;
            float lineEnd = lineStart + this.normalTextWidth;
            if (isSelected()) {
                lineEnd = lineStart + (this.progress * this.normalTextWidth);
            }
            linePaint.setAlpha(isSelected() ? 0xff : (int) (this.progress * 255));
            canvas.drawLine(lineStart, getBaseline() + ((float) this.lineOffsetY), lineEnd, getBaseline() + ((float) this.lineOffsetY), this.linePaint);
        }
        // The line is drawn before super.onDraw, so the text is painted over it.
        super.onDraw(canvas);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        updateTextSize();
    }

    public void setColors(ColorStateList colorStateList) {
        this.normalColor = colorStateList.getColorForState(ENABLED_STATE_SET, getCurrentTextColor());
        this.selectedColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, getCurrentTextColor());
        // New colors show at once at the current progress.
        applyProgress();
    }

    /**
     * Existing animators take the new duration now; animators created later read animDuration when
     * they start.
     */
    public void setDuration(int duration) {
        this.animDuration = duration;
        if (this.selectAnimator != null) {
            this.selectAnimator.setDuration((long) duration);
        }
        if (this.deselectAnimator != null) {
            this.deselectAnimator.setDuration((long) duration);
        }
    }

    public void setNormalSize(float textSizeNormal) {
        this.normalSize = textSizeNormal;
        updateTextSize();
    }

    public void setSelectSize(float textSizeSelected) {
        this.selectSize = textSizeSelected;
        updateTextSize();
    }

    @Override
    public void setSelected(boolean z) {
        ValueAnimator valueAnimator;
        if(z) {
            if(!isSelected()) {
                // Each animator is created once on first use and reused afterwards.
                if (this.selectAnimator == null) {
                    this.selectAnimator = new ValueAnimator();
                    this.selectAnimator.setInterpolator(INTERPOLATOR);
                    this.selectAnimator.addUpdateListener(new SelectProgressListener(this));
                }
                float maxProgress = 1;
                // Cancelling a running deselect makes this select run from 0 to the progress that
                // had been reached, not to 1.
                if(deselectAnimator != null && deselectAnimator.isRunning()) {
                    deselectAnimator.cancel();
                    maxProgress = progress;
                }

                PropertyValuesHolder selectHolder = PropertyValuesHolder.ofFloat("progress", 0.0f, maxProgress);
                this.selectAnimator.setValues(selectHolder);
                this.selectAnimator.setDuration((long) this.animDuration);
                this.selectAnimator.start();
            }
        } else if(isSelected()) {
            if (this.deselectAnimator == null) {
                this.deselectAnimator = new ValueAnimator();
                this.deselectAnimator.setInterpolator(INTERPOLATOR);
                this.deselectAnimator.addUpdateListener(new DeselectProgressListener(this));
            }
            // If a select is still running, the deselect starts at 1 minus its progress, e.g. a
            // select cancelled at 0.3 gives 0.7 down to 0.
            float startProgress = 1.0f;
            if(selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
                startProgress = 1 - progress;
            }

            PropertyValuesHolder deselectHolder = PropertyValuesHolder.ofFloat("progress", startProgress, 0.0f);
            this.deselectAnimator.setValues(deselectHolder);
            valueAnimator = this.deselectAnimator;
            valueAnimator.setDuration((long) this.animDuration);
            this.deselectAnimator.start();
        }

        // Runs last, so the isSelected() checks above see the previous state and animate only on a
        // real change.
        super.setSelected(z);
    }
}
