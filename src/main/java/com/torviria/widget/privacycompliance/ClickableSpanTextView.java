/*
 * Text view for privacy-compliance copy whose clickable spans are painted in a theme colour and
 * fade while pressed. The constructor seeds the span colour from the system accent and paints
 * every ClickableSpan range, and configuration or visibility changes repaint them through
 * getsystemcolor. dispatchTouchEvent first checks each touch against the laid-out line under the
 * finger and can swallow touches on blank space. onTouchEvent then finds the span under an
 * ACTION_DOWN and keeps it in clickableSpans, so the ACTION_UP or ACTION_CANCEL that follows
 * animates the same range. The press and release animators share one "alpha" property, and each
 * starts from wherever the other stopped.
 */
package com.torviria.widget.privacycompliance;

import widget.tint.ColorApplier;

import app.ui.stroke.StrokeHelper;

import skill.client.ReflectionUtils;

import app.resources.DeviceUtils2;

import app.resources.ResUtils;

import app.privacy.SpanColorUpdater;

import app.compat.StringLogHelper;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.SystemTheme;
import com.vivo.privacycompliance.R;

public class ClickableSpanTextView extends TextView {

    /**
     * Passed to SystemTheme.applySystemColor in getsystemcolor; it starts from
     * SystemTheme.followColorByDefault.
     */
    public boolean autoNight;
    /**
     * When false, dispatchTouchEvent cancels and swallows touches that fall outside the text line
     * under the finger; it defaults to true.
     */
    public boolean canTouchBlankArea;
    public int defaultColor;
    public final Context context;
    /**
     * Set once a synthetic cancel has gone out for the current run of blank-area touches, so that
     * only one is sent; cleared whenever a touch lands on text or blank touches are allowed.
     */
    public boolean cancelSent;
    /**
     * Spans found at the offset of the last ACTION_DOWN. They are kept across events so that UP
     * and CANCEL animate the same range, and the field stays null until the first DOWN over
     * Spannable text.
     */
    public ClickableSpan[] clickableSpans;
    /**
     * Each animator is created on first use and then reused; its update listener is replaced every
     * time it runs.
     */
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;
    /**
     * Colour that setSpanColor paints over every clickable span.
     */
    public int spanColor;
    public int textColor;
    public final PathInterpolator pressInterpolator;
    public final PathInterpolator releaseInterpolator;

    public ClickableSpanTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Both interpolators use the same cubic curve, with control points (0.25, 0.45) and (0.3,
        // 1.0).
        this.pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        this.releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        this.autoNight = SystemTheme.followColorByDefault;
        this.canTouchBlankArea = true;
        this.context = context;
        // LinkMovementMethod makes ClickableSpans respond to taps, and the transparent highlight
        // hides its selection tint.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);

        // The accent colour seeds both spanColor and defaultColor before the spans are painted
        // with it.
        int k = SystemTheme.getAccentColor(this.getContext());
        this.spanColor = k;
        this.defaultColor = k;
        updateTextColor();
        setSpanColor(this.spanColor);

        ReflectionUtils.setNightMode(0, this);

        // StrokeHelper is applied only from Android 10 (API 29) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StrokeHelper.applyDayStroke(this);
        }
    }

    /**
     * Scales only the alpha channel by f and keeps the RGB bits. For example, 0xFF2060A0 with f =
     * 0.3 gives alpha (int) 76.5 = 76, that is 0x4C, so the result is 0x4C2060A0.
     */
    public static int withAlpha(float f, int i) {
        return (((int) (((float) Color.alpha(i)) * f)) << 24) | (i & 0xffffff);
    }

    /**
     * Runs only when the theme is enabled. It picks one of two state colour resources by ROM
     * version, with 6.0 and above taking the first, then applies it; otherwise the text colour is
     * left unchanged.
     */
    public final void updateTextColor() {
        if (ReflectionUtils.isThemeEnabled()) {
            if (DeviceUtils2.getRomVersion(this.context) >= 6.0f) {
                this.textColor = ResUtils.getColor2(this.context, R.color.origin_privacy_view_state_color_vos6_0);
            } else {
                this.textColor = ResUtils.getColor2(this.context, R.color.origin_privacy_view_state_color_vos5_0);
            }
            setTextColor(this.textColor);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A touch counts as on text only if it lies strictly inside the view and then, after the
        // left and top padding are removed, within the horizontal extent and the top and bottom of
        // the line found for its y. On a view 300 wide, x = 0 or x = 300 already fails the first
        // test.
        int width = getWidth();
        int height = getHeight();
        if (motionEvent.getX() > 0.0f && motionEvent.getX() < ((float) width) && motionEvent.getY() > 0.0f && motionEvent.getY() < ((float) height) && getLayout() != null) {
            int lineForVertical = getLayout().getLineForVertical((int) motionEvent.getY());
            float lineLeft = getLayout().getLineLeft(lineForVertical);
            float lineRight = getLayout().getLineRight(lineForVertical);
            float lineTop = getLayout().getLineTop(lineForVertical);
            float lineBottom = getLayout().getLineBottom(lineForVertical);
            float x = motionEvent.getX() - ((float) getPaddingLeft());
            float y = motionEvent.getY() - ((float) getPaddingTop());
            if (x >= lineLeft && x <= lineRight && y <= lineBottom && y >= lineTop) {
                this.cancelSent = false;
                return super.dispatchTouchEvent(motionEvent);
            }
        }
        // Touch lies outside the text: when blank-area touches are disabled, cancel once and swallow
        if (!this.canTouchBlankArea) {
            if (!this.cancelSent) {
                MotionEvent obtain = MotionEvent.obtain(motionEvent);
                // Action 3 is ACTION_CANCEL, so the superclass drops any press in progress;
                // cancelSent keeps later moves in blank space from sending it again.
                obtain.setAction(3);
                super.dispatchTouchEvent(obtain);
                this.cancelSent = true;
            }
            // The event is reported as unhandled and is not passed to the superclass.
            return false;
        }
        this.cancelSent = false;
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Applies the system colour through a ColorApplier, then returns spanColor as it stands after
     * that call.
     */
    public int getsystemcolor() {
        SystemTheme.applySystemColor(getContext(), this.autoNight, new ColorApplier(3, this), 0);
        return this.spanColor;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Repaints the spans so that a theme or night-mode switch takes effect.
        setSpanColor(getsystemcolor());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The superclass, and through it LinkMovementMethod, handles the event first; the code
        // below only adds the colour animation and can turn the result to true.
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (!(getText() instanceof Spannable)) {
            return onTouchEvent;
        }
        Spannable spannable = (Spannable) getText();
        int i = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Removing the total padding and adding the scroll maps a padded or scrolled touch to
            // the right character.
            int x2 = (x - getTotalPaddingLeft()) + getScrollX();
            int y2 = (y - getTotalPaddingTop()) + getScrollY();
            Layout layout = getLayout();
            int lineForVertical = layout.getLineForVertical(y2);
            int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, (float) x2);
            // A touch past the end of the text snaps to the last offset. If moving one text size
            // to the left still gives that same offset (for example 20 for 20 characters), the
            // finger is in empty space after the text. Then no lookup happens and clickableSpans
            // keeps its old value.
            if (offsetForHorizontal >= getText().length() && offsetForHorizontal == layout.getOffsetForHorizontal(lineForVertical, ((float) x2) - getTextSize())) {
                return onTouchEvent;
            }
            // An empty range returns the spans that cover this offset; only the first one is
            // animated below.
            ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            this.clickableSpans = clickableSpanArr;
            StringLogHelper.logIntMessage("OffsetForHorizontal off=", offsetForHorizontal, "ClickableSpanTextView");
        }


        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            ClickableSpan[] clickableSpanArr2 = this.clickableSpans;
            if (clickableSpanArr2 != null && clickableSpanArr2.length > 0) {
                ClickableSpan clickableSpan = clickableSpanArr2[0];
                int spanStart = spannable.getSpanStart(clickableSpan);
                int spanEnd = spannable.getSpanEnd(clickableSpan);
                // A span that is no longer attached to the text reports -1 for its bounds, and in
                // that case nothing is animated.
                if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                    return onTouchEvent;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    ForegroundColorSpan foregroundColorSpan =
                            new ForegroundColorSpan(withAlpha(0.3f, this.spanColor));

                    // The first press builds a 200 ms animator. Later presses only swap its
                    // listener, so it always targets the range just pressed.
                    ValueAnimator valueAnimator = this.pressAnimator;
                    if (valueAnimator == null) {
                        ValueAnimator valueAnimator2 = new ValueAnimator();
                        this.pressAnimator = valueAnimator2;
                        valueAnimator2.setDuration(200);
                        this.pressAnimator.setInterpolator(this.pressInterpolator);
                        this.pressAnimator.removeAllUpdateListeners();
                        this.pressAnimator.addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd, 0));
                    } else {
                        valueAnimator.removeAllUpdateListeners();
                        this.pressAnimator.addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd, 1));
                    }

                    // Starts from the current alpha of a running release, or from 1 otherwise, so
                    // a quick re-press fades from the visible value. For example, a release at
                    // 0.65 gives a press that runs from 0.65 to 0.3.
                    float abs = (this.releaseAnimator != null && this.releaseAnimator.isRunning()
                            ? ((Float) this.releaseAnimator.getAnimatedValue("alpha")) : 1);

                    // The value is read before this cancel so that the press can take over from
                    // it.
                    if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
                        this.releaseAnimator.cancel();
                    }

                    this.pressAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", abs, 0.3f)});
                    this.pressAnimator.start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    ForegroundColorSpan foregroundColorSpan2 =
                            new ForegroundColorSpan(this.spanColor);

                    // The release animator lasts 250 ms and is built and re-targeted the same way
                    // as the press animator.
                    ValueAnimator valueAnimator3 = this.releaseAnimator;
                    if (valueAnimator3 == null) {
                        ValueAnimator valueAnimator4 = new ValueAnimator();
                        this.releaseAnimator = valueAnimator4;
                        valueAnimator4.setDuration(250L);
                        this.releaseAnimator.setInterpolator(this.releaseInterpolator);
                        this.releaseAnimator.removeAllUpdateListeners();
                        this.releaseAnimator
                                .addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd,
                                        2));
                    } else {
                        valueAnimator3.removeAllUpdateListeners();
                        this.releaseAnimator.addUpdateListener(
                                new SpanColorUpdater(this, spannable, spanStart, spanEnd, 3));
                    }
                    // Mirrors the press: it starts from the running press alpha, or from 0.3 once
                    // the press has finished, and ends at 1.
                    float abs2 = (pressAnimator != null && pressAnimator.isRunning()
                            ? ((Float) this.pressAnimator.getAnimatedValue("alpha"))
                            : 0.3f);

                    if (pressAnimator != null && pressAnimator.isRunning()) this.pressAnimator.cancel();

                    releaseAnimator.setValues(new PropertyValuesHolder[]{
                            PropertyValuesHolder.ofFloat("alpha", abs2, 1)
                    });
                    releaseAnimator.start();
                }
            }
        } else {
            // MOVE and all other actions keep the superclass result unchanged.
            return onTouchEvent;
        }
        // Reports the event as handled whenever the last DOWN found a span, even if the superclass
        // did not handle it.
        ClickableSpan[] clickableSpanArr3 = this.clickableSpans;
        return (clickableSpanArr3 != null && clickableSpanArr3.length != 0) || i != 0;
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Repaints the span colours on every visibility change.
        setSpanColor(getsystemcolor());
    }

    public void setAutoNightMode(boolean autoNightMode) {
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.canTouchBlankArea = canTouchBlankArea;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSpanColor(int color) {
        this.spanColor = color;
        new ForegroundColorSpan(this.spanColor);
        // The text must be a SpannableString for this cast, and empty text skips painting. Each
        // ClickableSpan range gets a new ForegroundColorSpan and a RelativeSizeSpan(1.0), both
        // with flag 18 (SPAN_INCLUSIVE_INCLUSIVE), so text inserted at either edge takes them too.
        SpannableString spannableString = (SpannableString) getText();
        if (!TextUtils.isEmpty(spannableString)) {
            int length = spannableString.length();
            for (ClickableSpan clickableSpan : spannableString
                    .getSpans(0, length, ClickableSpan.class)) {
                spannableString.setSpan(new ForegroundColorSpan(this.spanColor),
                        spannableString.getSpanStart(clickableSpan),
                        spannableString.getSpanEnd(clickableSpan), 18);

                spannableString.setSpan(new RelativeSizeSpan(1.0f),
                        spannableString.getSpanStart(clickableSpan),
                        spannableString.getSpanEnd(clickableSpan), 18);
            }
        }
    }
}
