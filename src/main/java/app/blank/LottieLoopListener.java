/*
 * Restarts the controller's Lottie drawable whenever an animation run ends, so the icon loops
 * until it is hidden.
 */
package app.blank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieDrawable;

/**
 * The Lottie twin of the blank page's icon callback: when a run of the icon ends while the icon is
 * still visible, it runs again.
 */
public final class LottieLoopListener extends AnimatorListenerAdapter {
    public final LottieIconController controller;

    public LottieLoopListener(LottieIconController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The drawable is read from the controller at each end, so a swapped drawable is the one
        // restarted; a null or non-Lottie drawable is skipped.
        if (controller.drawable instanceof LottieDrawable && controller.drawable.isVisible()) {
            ((LottieDrawable) controller.drawable).start();
        }
    }
}
