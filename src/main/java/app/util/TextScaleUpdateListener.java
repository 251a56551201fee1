/*
 * Registered on a tab's select animator, it passes each frame's fraction, the title and the two
 * measured widths to VTabLayoutInternal.applyTextSizeSelectPercent.
 */
package app.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

import app.tabs.VTabLayoutInternal;

/**
 * Feeds a tab title's size animation to its layout: each frame's select fraction (0 normal, 1
 * selected) scales the title between the two widths that getTextSizeArray measured.
 */
public final class TextScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal layout;
    public final TextView textView;
    public final float[] widths;
    public final int kind;

    public TextScaleUpdateListener(VTabLayoutInternal layout, TextView textView, float[] widths, int kind) {
        this.layout = layout;
        this.textView = textView;
        this.widths = widths;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws. widths[1] is passed before
        // widths[0], so the array needs at least two entries.
        float fraction = (Float) animation.getAnimatedValue();
        layout.applyTextSizeSelectPercent(textView, widths[1], widths[0], fraction);
    }
}
