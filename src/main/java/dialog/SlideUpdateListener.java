/*
 * On each spring frame, writes the animated value into the window's y and scales the dim by how
 * far the window has travelled from startY toward targetY, then resubmits the params. Once the
 * window is gone, frames do nothing.
 */
package dialog;

import android.view.WindowManager;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Moves a dismissed bottom dialog's window with the slide-out spring, from where the finger left
 * it (startY) to targetY below the screen, fading the dim behind it in step.
 */
public final class SlideUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final CoroutineTask helper;
    public final float dimAmount;
    public final int startY;
    public final int targetY;

    public SlideUpdateListener(CoroutineTask helper, float dimAmount, int startY, int targetY) {
        this.helper = helper;
        this.dimAmount = dimAmount;
        this.startY = startY;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        if (helper.window == null) {
            return;
        }
        WindowManager.LayoutParams params = helper.window.getAttributes();
        params.y = (int) value;
        // fraction is the share of the path covered, clamped to 0..1 and forced to 1 when start
        // equals target so there is no division by zero. With startY 100, targetY 1100 and value
        // 600 it is 0.5, so a dim of 0.6 becomes 0.3.
        float fraction = targetY == startY ? 1f : Math.min(1f, Math.max(0f, (value - startY) / (targetY - startY)));
        params.dimAmount = dimAmount * (1f - fraction);
        helper.window.setAttributes(params);
    }
}
