/*
 * Animator listener that recolors one fixed text range on each frame. It scales the owner's
 * current spanColor by the animated "alpha" value and sets a ForegroundColorSpan over start..end.
 * ClickableColorTextView creates one for each press or release.
 */
package app.listitem;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class SpanColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * start and end are fixed when the listener is created, so later edits to the text do not move
     * this range.
     */
    public final int end;
    /**
     * Modes 0 and 1 come from the enter animator (first press and later presses), and 2 and 3 from
     * the exit animator; every mode draws the same way.
     */
    public final int mode;
    public final ClickableColorTextView owner;
    public final Spannable text;
    public final int start;

    public SpanColorUpdater(ClickableColorTextView clickableColorTextView, Spannable spannable, int start, int end, int mode) {
        this.mode = mode;
        this.owner = clickableColorTextView;
        this.text = spannable;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int mode = this.mode;
        int start = this.start;
        Spannable spannable = this.text;
        int end = this.end;
        ClickableColorTextView clickableColorTextView = this.owner;
        switch (mode) {
            case 0:
                // Reads spanColor on each frame, so a color change during a fade shows at once.
                // With alpha 0.5 and an opaque spanColor, the span gets alpha 127.
                int color0 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                // Each frame stacks another
                // ForegroundColorSpan on the range rather than replacing the last one.
                spannable.setSpan(new ForegroundColorSpan(color0), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return;
            case 1:
                int color1 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                spannable.setSpan(new ForegroundColorSpan(color1), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return;
            case 2:
                int color2 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                spannable.setSpan(new ForegroundColorSpan(color2), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return;

            default:
                int color3 = ClickableColorTextView.withAlpha(((Float) valueAnimator.getAnimatedValue("alpha")).floatValue(), clickableColorTextView.spanColor);
                spannable.setSpan(new ForegroundColorSpan(color3), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return;
        }
    }
}
