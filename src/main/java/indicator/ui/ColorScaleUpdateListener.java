/*
 * Drives PageIndicator redraws from a ValueAnimator. Each update frame copies animated values into
 * the indicator's fields and calls invalidate, so the next draw uses them. The mode, fixed at
 * construction, picks which fields are written. Mode 1 reads four named properties at once, while
 * every other mode writes only the long-click background color.
 */
package indicator.ui;

import android.animation.ValueAnimator;

import app.compat.StringLogHelper;

import com.torviria.core.utils.TorviRiaLog;

public final class ColorScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PageIndicator indicator;
    public final int mode;

    public ColorScaleUpdateListener(PageIndicator indicator, int mode) {
        this.mode = mode;
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PageIndicator pageIndicator = this.indicator;
        // Mode 0 and the default branch run identical code, so any mode other than 1 behaves like
        // 0.
        switch (this.mode) {
            case 0:
                // The animator's single animated value must be an Integer; it is passed to
                // applyAlpha together with backgroundColor2, and any other type throws
                // ClassCastException here.
                pageIndicator.longClickBgColor = PageIndicator.applyAlpha(pageIndicator.backgroundColor2, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                pageIndicator.invalidate();
                return;
            case 1:
                // The animator must hold Integer properties named FADE and FADE_REVERSE and Float
                // properties named SCALE and SCALE_REVERSE. getAnimatedValue returns null for a
                // missing name, so intValue or floatValue would then throw NullPointerException.
                pageIndicator.fadeSelectedColor = ((Integer) valueAnimator.getAnimatedValue("FADE")).intValue();
                pageIndicator.fadeUnselectedColor = ((Integer) valueAnimator.getAnimatedValue("FADE_REVERSE")).intValue();
                pageIndicator.selectedRadius = ((Float) valueAnimator.getAnimatedValue("SCALE")).floatValue();
                pageIndicator.lastSelectedRadius = ((Float) valueAnimator.getAnimatedValue("SCALE_REVERSE")).floatValue();
                pageIndicator.invalidate();
                if (PageIndicator.DEBUG) {
                    StringBuilder sb = new StringBuilder("mScaleValueAnimator, onAnimationUpdate, mFadeColor = ");
                    StringLogHelper.appendHexInt(pageIndicator.fadeSelectedColor, sb, ", mFadeReverseColor = ");
                    StringLogHelper.appendHexInt(pageIndicator.fadeUnselectedColor, sb, ", mScaleRadius = ");
                    sb.append(pageIndicator.selectedRadius);
                    sb.append(", mScaleReverseRadius = ");
                    sb.append(pageIndicator.lastSelectedRadius);
                    String sb2 = sb.toString();
                    TorviRiaLog.d("vpageindicator_6.0.0.5", sb2);
                    return;
                }
                return;
            default:
                pageIndicator.longClickBgColor = PageIndicator.applyAlpha(pageIndicator.backgroundColor2, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                pageIndicator.invalidate();
                return;
        }
    }
}
