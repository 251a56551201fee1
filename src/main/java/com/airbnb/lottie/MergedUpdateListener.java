/*
 * Each animation frame is routed by kind to its target. The target must have the type its kind
 * expects, or the cast throws.
 */
package com.airbnb.lottie;

import android.animation.ValueAnimator;

import app.tabs.SegmentIndicatorController;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

/**
 * The minified build's merged animator-update listener (it sits in Lottie's package but is the
 * app's own): kind says whose animation it follows. 7: the segment tab indicator's press scale
 * (re-lays out the indicator); 9: the collapsing toolbar's scrim fade (the animated alpha); 5: the
 * list pop-up's touch animation, which nothing in this tree starts.
 */
public final class MergedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public MergedUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 7:
                // Only the controller is passed; the frame's animated value is not.
                SegmentIndicatorController.updateIndicatorBounds((SegmentIndicatorController) target);
                return;
            case 9:
                ((VCollapsingToolbarLayout) target).setScrimAlpha((Integer) animation.getAnimatedValue());
                return;
            // Kind 5 and every other kind do nothing on a frame.
            default:
                return;
        }
    }
}
