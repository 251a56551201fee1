/*
 * Fades the color of one text range as a ValueAnimator runs. Every mode does the same work: it
 * reads the animator's "alpha" value, applies it to the text view's span color, and sets a
 * ForegroundColorSpan over the stored start and end.
 */
package app.privacy;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.torviria.widget.privacycompliance.ClickableSpanTextView;

public final class SpanColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ClickableSpanTextView textView;
    public final Spannable spannable;
    public final int start;
    public final int end;

    /**
     * The mode argument comes last here, and no branch depends on its value.
     */
    public SpanColorUpdater(ClickableSpanTextView textView, Spannable spannable, int start, int end, int mode) {
        this.mode = mode;
        this.textView = textView;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int mode = this.mode;
        int start = this.start;
        Spannable spannable = this.spannable;
        int end = this.end;
        ClickableSpanTextView textView = this.textView;
        switch (mode) {
            case 0: {
                // spanColor is read again on every frame, so a change to it during the animation
                // shows on the next frame.
                int color = textView.spanColor;
                // The animator must supply a value under the property name "alpha", and that value
                // must be a Float for the cast to succeed.
                int fadedColor = ClickableSpanTextView.withAlpha((Float) valueAnimator.getAnimatedValue("alpha"), color);
                // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text typed at either edge of the
                // range also takes the color.
                spannable.setSpan(new ForegroundColorSpan(fadedColor), start, end, 18);
                return;
            }
            case 1: {
                int color = textView.spanColor;
                int fadedColor = ClickableSpanTextView.withAlpha((Float) valueAnimator.getAnimatedValue("alpha"), color);
                spannable.setSpan(new ForegroundColorSpan(fadedColor), start, end, 18);
                return;
            }
            case 2: {
                int color = textView.spanColor;
                int fadedColor = ClickableSpanTextView.withAlpha((Float) valueAnimator.getAnimatedValue("alpha"), color);
                spannable.setSpan(new ForegroundColorSpan(fadedColor), start, end, 18);
                return;
            }
            default: {
                int color = textView.spanColor;
                int fadedColor = ClickableSpanTextView.withAlpha((Float) valueAnimator.getAnimatedValue("alpha"), color);
                spannable.setSpan(new ForegroundColorSpan(fadedColor), start, end, 18);
                return;
            }
        }
    }
}
