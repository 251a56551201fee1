/*
 * Hides the target DiffuseView when an animator ends, for kind 14 only; other kinds do nothing.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.visionaid.findgoods.popuplist.widget.DiffuseView;

/**
 * Animator end listener picked by kind. Kind 14: DiffuseView's stop fade has ended (played out or
 * cancelled), so the faded rings are hidden until the next search shows the view again.
 */
public final class IndexedAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public IndexedAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after a cancel too, so the view is hidden whether the fade
        // finished or was cut short.
        if (kind == 14) {
            ((DiffuseView) target).setVisibility(View.GONE);
        }
    }
}
