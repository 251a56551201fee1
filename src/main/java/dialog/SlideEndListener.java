/*
 * Ends the slide-out by dismissing the dialog held by the CoroutineTask. It runs whether the
 * animation finished or was canceled, and skips a null or already hidden dialog, so dismiss is not
 * called twice.
 */
package dialog;

import androidx.dynamicanimation.animation.DynamicAnimation;

/** Dismisses the dialog once its window has slid out. */
public final class SlideEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final CoroutineTask helper;

    public SlideEndListener(CoroutineTask helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        if (helper.dialog != null && helper.dialog.isShowing()) {
            helper.dialog.dismiss();
        }
    }
}
