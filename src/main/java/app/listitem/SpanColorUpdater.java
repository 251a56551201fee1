package app.listitem;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

/**
 * Animation listener that repaints one text range each frame using the owner's span color, scaled
 * by the animated "alpha".
 */
public final class SpanColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int end;
    public final int mode;
    public final ClickableColorTextView owner;
    public final Spannable text;
    public final int start;

    public SpanColorUpdater(ClickableColorTextView clickableColorTextView, Spannable spannable, int i, int i2, int i3) {
        this.mode = i3;
        this.owner = clickableColorTextView;
        this.text = spannable;
        this.start = i;
        this.end = i2;
    }

    /**
     * All four modes do the same thing, so the mode value only tells the listener instances apart.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.mode;
        int i2 = this.start;
        Spannable spannable = this.text;
        int i3 = this.end;
        ClickableColorTextView clickableColorTextView = this.owner;
        switch (i) {
            case 0:
                int color0 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. Each frame stacks another
                // ForegroundColorSpan on the range rather than replacing the last one.
                spannable.setSpan(new ForegroundColorSpan(color0), i2, i3, 18);
                return;
            case 1:
                int color1 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                spannable.setSpan(new ForegroundColorSpan(color1), i2, i3, 18);
                return;
            case 2:
                int color2 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                spannable.setSpan(new ForegroundColorSpan(color2), i2, i3, 18);
                return;

            default:
                int color3 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                spannable.setSpan(new ForegroundColorSpan(color3), i2, i3, 18);
                return;
        }
    }
}
