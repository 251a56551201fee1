package app.chat;

import android.animation.Animator;

import app.util.FeedbackUtils;

import com.vivo.evmevik.chat.auto.AutoChatActivity;

/**
 * Hides the thinking circle (thinkingImage) once its scale animation finishes. Kind 0 (the circle
 * shrank) also hides the thinking animation, and any other kind (the circle grew) shows it. Cancel
 * and end do the same thing.
 */
public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final AutoChatActivity activity;
    public final int kind;

    public AnimatorEndListener(AutoChatActivity autoChatActivity, int kind) {
        this.kind = kind;
        activity = autoChatActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // A cancelled animation ends in the same state as a finished one, so the views never stay
        // half-shown.
        switch (kind) {
            case 0:
                AutoChatActivity autoChatActivity = activity;
                FeedbackUtils.setViewVisible(autoChatActivity.thinkingImage, false, false);
                FeedbackUtils.setViewVisible(autoChatActivity.thinkingAnim, false, false);
                return;
            default:
                FeedbackUtils.setViewVisible(activity.thinkingAnim, true, false);
                FeedbackUtils.setViewVisible(activity.thinkingImage, false, false);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                AutoChatActivity autoChatActivity = activity;
                FeedbackUtils.setViewVisible(autoChatActivity.thinkingImage, false, false);
                FeedbackUtils.setViewVisible(autoChatActivity.thinkingAnim, false, false);
                return;
            default:
                FeedbackUtils.setViewVisible(activity.thinkingAnim, true, false);
                FeedbackUtils.setViewVisible(activity.thinkingImage, false, false);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
