/*
 * Animator listener that reacts at the start and end of an animation, picking its behavior from a
 * mode value. In mode 0 it shows the target at the start and hides it at the end, depending on the
 * visible flag. In any other mode it sets the TextView's selected state to that flag when the
 * animation ends.
 */
package app.animation3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final View target;
    public final boolean visible;

    public VisibilityAnimatorListener(TextView targetView, boolean visible) {
        // The only constructor sets mode 1, so the default branches run: a selection change at the
        // end and the adapter's own start handling.
        this.mode = 1;
        this.target = targetView;
        this.visible = visible;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                if (!this.visible) {
                    // INVISIBLE keeps the view's layout space, unlike GONE.
                    this.target.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                ((TextView) this.target).setSelected(this.visible);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0:
                if (this.visible) {
                    this.target.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
