package app.privacy;

import android.animation.Animator;
import android.os.Vibrator;
import android.provider.Settings;

import app.tabs.SegmentIndicatorController;
import kotlin.jvm.internal.Intrinsics;

import com.torviria.core.utils.j_2;
import com.torviria.core.utils.n_2;
import com.vivo.evmevik.common.widget.RectDrawView;

import haptic.HapticTarget;

import java.lang.reflect.Method;

/**
 * One listener shared by several animations. target is cast by mode: 0 a
 * BasePrivacyComplianceView, 1 a HapticTarget, 2 a SegmentIndicatorController, any other value a
 * RectDrawView.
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
        } else {
            // Mode 0 ends the loading animation: it sets the shared shown flag, shows the content
            // (0 is VISIBLE) and removes the loading layout (8 is GONE).
            BasePrivacyComplianceView.sContentShown = true;
            BasePrivacyComplianceView privacyView = (BasePrivacyComplianceView) this.target;
            privacyView.mContentLayout.setVisibility(0);
            privacyView.mLoadingLayout.setVisibility(8);
            // Hover-enter event (128) moves accessibility focus to the shown view
            if (privacyView.mMainFocusView.getVisibility() == 0) {
                privacyView.mMainFocusView.sendAccessibilityEvent(128);
                // The main description is applied only when it is non-empty, and only after the
                // focus event has been sent.
                if (!n_2.T(privacyView.mMainFocusDescription)) {
                    privacyView.mMainFocusView.setContentDescription(privacyView.mMainFocusDescription);
                }
            } else {
                privacyView.mBackupFocusView.sendAccessibilityEvent(128);
            }
            // Alpha is forced to fully opaque in case the animation stopped partway. The != checks
            // skip redundant sets.
            if (privacyView.mTitleView.getAlpha() != 1.0F) {
                privacyView.mTitleView.setAlpha(1.0F);
            }
            if (privacyView.mMessageView.getAlpha() != 1.0F) {
                privacyView.mMessageView.setAlpha(1.0F);
            }
            if (privacyView.mButtonLayout.getAlpha() != 1.0F) {
                privacyView.mButtonLayout.setAlpha(1.0F);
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
            HapticTarget hapticTarget = (HapticTarget) this.target;
            // There is no vibration when haptics are off for the target, when there is no
            // vibrator, or when the system haptic setting is 0 (it defaults to on when unset).
            if (hapticTarget.hapticEnabled) {
                Vibrator vibrator = hapticTarget.vibrator;
                if (vibrator == null) {
                    return;
                }
                if (Settings.System.getInt(hapticTarget.context.getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
                    return;
                }
                // vibratorPro is a vendor-specific hidden method, looked up by reflection
                try {
                    Method declaredMethod = vibrator.getClass().getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                    if (declaredMethod != null) {
                        declaredMethod.invoke(vibrator, 113, -1, -1);
                    }
                } catch (Exception e) {
                    // If the method is missing or the call fails, the message is logged and the
                    // animation goes on without vibration.
                    j_2.c(e.getMessage());
                }
            }
        }
    }
}
