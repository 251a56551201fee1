/*
 * Per-frame update listener that copies animated scale, strokeWidth and color values into the
 * owner as its buttonStyle allows, then sets the owner's animating flag and requests a redraw. The
 * animator must carry values named scaleX, scaleY and strokeWidth, and also alpha when the color
 * part runs.
 */
package button.internal;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VButtonHelper owner;

    public ScaleUpdateListener(AlphaAwareButton owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                // Style bit 1 animates scale and stroke, bit 2 animates color.
                if ((owner.buttonStyle & 1) != 0) {
                    View view = owner.buttonView;
                    // The pivots are reset to the view's center on every frame so scaling grows
                    // from the middle; for a 200 by 80 view, width >> 1 gives 100 and height >> 1
                    // gives 40.
                    view.setPivotX(view.getWidth() >> 1);
                    View pivotView = owner.buttonView;
                    pivotView.setPivotY(pivotView.getHeight() >> 1);
                    // getAnimatedValue returns null for a name the animator lacks, and unboxing
                    // that null throws NullPointerException.
                    owner.buttonView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    owner.buttonView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                    owner.hoverAlpha = (Float) animation.getAnimatedValue("strokeWidth");
                }
                // Color is skipped for a disabled view, while the scale part above still runs.
                if ((owner.buttonStyle & 2) != 0 && owner.buttonView.isEnabled()) {
                    owner.onColorAnimation(animation);
                }
                // animating stays true until a listener such as ResetFlagAnimatorListener clears
                // it; invalidate redraws the view with the updated fields.
                owner.animating = true;
                owner.buttonView.invalidate();
                break;
            default:
                if ((owner.buttonStyle & 1) != 0) {
                    View view = owner.buttonView;
                    view.setPivotX(view.getWidth() >> 1);
                    View pivotView = owner.buttonView;
                    pivotView.setPivotY(pivotView.getHeight() >> 1);
                    owner.buttonView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    owner.buttonView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                    owner.hoverAlpha = (Float) animation.getAnimatedValue("strokeWidth");
                }
                if ((owner.buttonStyle & 2) != 0 && owner.buttonView.isEnabled()) {
                    owner.onColorAnimation(animation);
                }
                owner.animating = true;
                owner.buttonView.invalidate();
                break;
        }
    }
}
