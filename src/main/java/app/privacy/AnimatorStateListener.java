package app.privacy;

import android.animation.Animator;

import app.tabs.SegmentIndicatorController;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.evmevik.common.widget.RectDrawView;

/**
 * One listener shared by several animations. target is cast by mode: 2 a
 * SegmentIndicatorController, any other value above 2 a RectDrawView. (The minified build had also
 * merged a privacy page's loading-end listener, mode 0, and a haptic press listener, mode 1, of
 * views this app does not have; they do nothing here.)
 */
public final class AnimatorStateListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object target;

    public AnimatorStateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        int i = this.mode;
        if (i != 0 && i != 1) {
            if (i == 2) {
                SegmentIndicatorController.updateIndicatorBounds((SegmentIndicatorController) this.target);
            } else {
                Intrinsics.checkNotNullParameter(animator, "animation");
                // On cancel the rect is copied from docRect, while the end handler copies from
                // currentRect.
                RectDrawView.copyArray(((RectDrawView) this.target).docRect, ((RectDrawView) this.target).lastRect);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int i = this.mode;
        if (i != 0) {
            if (i == 2) {
                SegmentIndicatorController.updateIndicatorBounds((SegmentIndicatorController) this.target);
            } else if (i != 1) {
                Intrinsics.checkNotNullParameter(animator, "animation");
                RectDrawView.copyArray(((RectDrawView) this.target).currentRect, ((RectDrawView) this.target).lastRect);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        int i = this.mode;
        if (i != 0 && i != 1 && i != 2) {
            Intrinsics.checkNotNullParameter(animator, "animation");
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    Intrinsics.checkNotNullParameter(animator, "animation");
                    return;
                }
                return;
            }
        }
    }
}
