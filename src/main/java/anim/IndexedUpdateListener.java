/*
 * On each animator frame, kind 3 copies the animated value into the DiffuseView's alphaFactor and
 * asks for a redraw; other kinds ignore updates.
 */
package anim;

import android.animation.ValueAnimator;

import com.vivo.visionaid.findgoods.popuplist.widget.DiffuseView;

/**
 * Animator update listener picked by kind. Kind 3: DiffuseView's stop fade (its animator runs 1 to
 * 0), whose value scales the alpha of the rings drawn once the view has stopped.
 */
public final class IndexedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public IndexedUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 3) {
            DiffuseView view = (DiffuseView) target;
            // The cast needs a float animator; at a value of 0.5 the rings draw at half their
            // alpha.
            view.alphaFactor = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }
}
