/*
 * Shows text whose ClickableSpan ranges take an accent color and fade while pressed. setSpanColor
 * paints each clickable range with spanColor and installs LinkMovementMethod. onVisibilityChanged
 * refreshes spanColor through SystemTheme and a SystemColorListener, then repaints. On a press,
 * onTouchEvent finds the span under the finger and runs enterAnimator; its SpanColorUpdater lays
 * colored spans over the range as alpha falls to 0.3. Release or cancel runs exitAnimator back to
 * 1. Each animator starts from the other's current alpha, so a quick tap reverses the fade instead
 * of jumping.
 */
package app.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.SystemTheme;

public final class ClickableColorTextView extends TextView {
    /**
     * Created on the first press and reused afterwards; each press replaces its update listener so
     * it targets the newly touched range.
     */
    public ValueAnimator enterAnimator;
    /**
     * Like enterAnimator, but created on the first release or cancel.
     */
    public ValueAnimator exitAnimator;
    public final PathInterpolator enterInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    public final PathInterpolator exitInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    /**
     * Color of the clickable ranges; SpanColorUpdater reads it on every frame and the
     * SystemColorListener callbacks overwrite it.
     */
    public int spanColor;
    /**
     * Fallback that SystemColorListener.setViewDefaultColor copies into spanColor.
     */
    public int defaultColor;
    /**
     * Spans found at the last ACTION_DOWN offset; they are kept across later events of the same
     * gesture and decide what onTouchEvent returns.
     */
    public ClickableSpan[] clickableSpans;
    /**
     * Set once a cancel has been sent for the pointer leaving the view, and cleared when the
     * pointer comes back inside.
     */
    public boolean touchCancelled;
    /**
     * getSystemColor asks for the system color only when this and SystemTheme.followColorByDefault
     * are both true.
     */
    public boolean followSystemColor = true;

    public static int withAlpha(float fraction, int color) {
        // Scales only the existing alpha channel. For example, alpha 255 with fraction 0.3 gives 76,
        // and the RGB bits stay unchanged.
        return (color & 0xFFFFFF) | (((int) (Color.alpha(color) * fraction)) << 24);
    }

    private int getSystemColor() {
        // Returns whatever spanColor holds once applySystemColor returns; the listener's callbacks
        // are what change that field.
        SystemTheme.applySystemColor(getContext(), SystemTheme.followColorByDefault && this.followSystemColor, new SystemColorListener(this), 0);
        return this.spanColor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int width = getWidth();
        int height = getHeight();
        // The bounds are exclusive, so a touch exactly at x=0 or x=width counts as outside.
        if (motionEvent.getX() <= 0.0f || motionEvent.getX() >= ((float) width) || motionEvent.getY() <= 0.0f || motionEvent.getY() >= ((float) height)) {
            // Cancel the gesture once when the pointer leaves the view
            if (!this.touchCancelled) {
                MotionEvent obtain = MotionEvent.obtain(motionEvent);
                // Action 3 is ACTION_CANCEL, so the copy reaches onTouchEvent as a cancel and
                // starts the exit fade.
                obtain.setAction(3);
                super.dispatchTouchEvent(obtain);
                this.touchCancelled = true;
            }
            // Later events outside the view are swallowed rather than passed on, until the pointer
            // re-enters.
            return false;
        }
        this.touchCancelled = false;
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The superclass runs first so LinkMovementMethod still handles the click; the code below
        // only drives the color fade.
        super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (!(getText() instanceof Spannable)) {
            return false;
        }
        Spannable spannable = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Converts the touch point into layout coordinates by removing padding and adding
            // scroll. For example, x=120 with 16 px of total left padding and scrollX 0 gives 104.
            int totalPaddingLeft = x - getTotalPaddingLeft();
            int totalPaddingTop = y - getTotalPaddingTop();
            int scrollX = totalPaddingLeft + getScrollX();
            int scrollY = totalPaddingTop + getScrollY();
            Layout layout = getLayout();
            int lineForVertical = layout.getLineForVertical(scrollY);
            int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, (float) scrollX);
            float textSize = (float) scrollX;
            // Catches a tap beyond the last character. If the offset is at the text end and moving
            // one text size to the left gives the same offset, the finger is past the end of the
            // line. The event is then ignored and the previous clickableSpans are kept.
            if (offsetForHorizontal >= getText().length() && offsetForHorizontal == layout.getOffsetForHorizontal(lineForVertical, textSize - getTextSize())) {
                return false;
            }
            this.clickableSpans = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
        }
        // Moves and other actions leave the fade unchanged.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        ClickableSpan[] clickableSpanArr = this.clickableSpans;
        if (clickableSpanArr != null && clickableSpanArr.length > 0) {
            // Only the first span at the offset is animated.
            ClickableSpan clickableSpan = this.clickableSpans[0];
            int spanStart = spannable.getSpanStart(clickableSpan);
            int spanEnd = spannable.getSpanEnd(clickableSpan);
            // A span that is no longer attached reports -1 from getSpanStart and getSpanEnd, and
            // then no fade runs.
            if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                return false;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                new ForegroundColorSpan(withAlpha(0.3f, this.spanColor));
                ValueAnimator valueAnimator = this.enterAnimator;
                if (valueAnimator == null) {
                    this.enterAnimator = new ValueAnimator();
                    this.enterAnimator.setDuration(200);
                    this.enterAnimator.setInterpolator(this.enterInterpolator);
                    this.enterAnimator.removeAllUpdateListeners();
                    this.enterAnimator.addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd, 0));
                } else {
                    valueAnimator.removeAllUpdateListeners();
                    this.enterAnimator.addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd, 1));
                }
                ValueAnimator valueAnimator2 = this.exitAnimator;
                // Starts from full alpha unless the exit fade is mid-run. In that case its current
                // alpha is the start, so 0.7 fades from 0.7 to 0.3 over 200 ms.
                float f = 1.0f;
                if (valueAnimator2 != null && valueAnimator2.isRunning()) {
                    f = ((Float) this.exitAnimator.getAnimatedValue("alpha")).floatValue();
                    this.exitAnimator.cancel();
                }
                this.enterAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{f, 0.3f})});
                this.enterAnimator.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                new ForegroundColorSpan(this.spanColor);
                ValueAnimator valueAnimator3 = this.exitAnimator;
                if (valueAnimator3 == null) {
                    this.exitAnimator = new ValueAnimator();
                    this.exitAnimator.setDuration(250);
                    this.exitAnimator.setInterpolator(this.exitInterpolator);
                    this.exitAnimator.removeAllUpdateListeners();
                    this.exitAnimator.addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd, 2));
                } else {
                    valueAnimator3.removeAllUpdateListeners();
                    this.exitAnimator.addUpdateListener(new SpanColorUpdater(this, spannable, spanStart, spanEnd, 3));
                }
                ValueAnimator valueAnimator4 = this.enterAnimator;
                // Mirrors the press path: starts from 0.3, or from the enter fade's current alpha
                // if it is still running, and rises to 1 over 250 ms.
                float f2 = 0.3f;
                if (valueAnimator4 != null && valueAnimator4.isRunning()) {
                    f2 = ((Float) this.enterAnimator.getAnimatedValue("alpha")).floatValue();
                    this.enterAnimator.cancel();
                }
                this.exitAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{f2, 1.0f})});
                this.exitAnimator.start();
            }
        }
        ClickableSpan[] clickableSpanArr2 = this.clickableSpans;
        // True only when the press landed on a clickable span, which keeps the rest of the gesture
        // coming to this view.
        return (clickableSpanArr2 == null || clickableSpanArr2.length == 0) ? false : true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-reads the system color and repaints the clickable ranges on every visibility change.
        setSpanColor(getSystemColor());
    }

    public ClickableColorTextView(Context context) {
        super(context, (AttributeSet) null, 0);
        int k = SystemTheme.getAccentColor(getContext());
        this.defaultColor = k;
        this.spanColor = k;
        setFocusable(false);
        setSpanColor(k);
        // A transparent highlight keeps link clicks from showing the default selection background.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
    }

    public void setFollowSystemColor(boolean follow) {
        this.followSystemColor = follow;
    }

    public void setSpanColor(int color) {
        // Only SpannedString or SpannableString text is handled; any other CharSequence, including
        // other Spannable classes, is left untouched.
        if ((getText() instanceof SpannedString) || (getText() instanceof SpannableString)) {
            setMovementMethod(LinkMovementMethod.getInstance());
            // Installing a movement method can make a TextView focusable, so focus is switched
            // back off.
            if (isFocusable()) {
                setFocusable(false);
            }
            this.spanColor = color;
            new ForegroundColorSpan(this.spanColor);
            // Only a SpannableString can be recolored; for a SpannedString, just the movement
            // method and spanColor change.
            if (getText() instanceof SpannableString) {
                SpannableString spannableString = (SpannableString) getText();

                for (ClickableSpan clickableSpan : spannableString.getSpans(0, spannableString.length(), ClickableSpan.class)) {
                    // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. Each call adds a new
                    // ForegroundColorSpan over every clickable range, on top of the earlier ones.
                    spannableString.setSpan(new ForegroundColorSpan(this.spanColor), spannableString.getSpanStart(clickableSpan), spannableString.getSpanEnd(clickableSpan), 18);
                }
            }
        }
    }
}
