/*
 * Moves one edge of the indicator's worm shape on each animation frame. The animated Float is
 * written to wormStart or wormEnd and the view is invalidated. The edge chosen depends on both the
 * indicator's wormMovingForward and this listener's fixed reverse flag.
 */
package indicator.ui;

import android.animation.ValueAnimator;

import com.torviria.core.utils.TorviRiaLog;

public final class WormAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final boolean reverse;
    public final PageIndicator indicator;

    public WormAnimatorListener(PageIndicator indicator, boolean reverse) {
        this.indicator = indicator;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        PageIndicator pageIndicator = this.indicator;
        boolean movingForward = pageIndicator.wormMovingForward;
        boolean reverse = this.reverse;
        // wormEnd is written when wormMovingForward differs from reverse, and wormStart when they
        // match. For example, moving forward with reverse false sets wormEnd, and moving backward
        // with reverse false sets wormStart.
        if (movingForward) {
            if (reverse) {
                pageIndicator.wormStart = floatValue;
            } else {
                pageIndicator.wormEnd = floatValue;
            }
        } else if (reverse) {
            pageIndicator.wormEnd = floatValue;
        } else {
            pageIndicator.wormStart = floatValue;
        }
        pageIndicator.invalidate();
        if (PageIndicator.DEBUG) {
            String str = "createWormAnimator, onAnimationUpdate, rectValue = " + floatValue + ", isWormRightSide = " + pageIndicator.wormMovingForward + ", isReverse = " + reverse + ", mWormRectStart = " + pageIndicator.wormStart + ", mWormRectEnd = " + pageIndicator.wormEnd;
            TorviRiaLog.d("vpageindicator_6.0.0.5", str);
        }
    }
}
