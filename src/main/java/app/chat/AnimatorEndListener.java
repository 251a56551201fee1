package app.chat;

import android.animation.Animator;
import android.view.View;

import app.util.FeedbackUtils;

import com.vivo.evmevik.chat.auto.AutoChatActivity;

/**
 * Hides the thinking circle (thinkingImage) once its scale animation finishes. Kind 0 (the circle
 * shrank) also hides the thinking animation, and any other kind (the circle grew) shows it. Kind 2
 * is the picture frame's grow-back set instead: shown at its start, fully shown at its end. Cancel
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
            case 2:
                showFrame();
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
            case 2:
                showFrame();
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
        // Kind 2 is the picture frame growing back (PreviewTask): it must be visible to be seen.
        if (kind == 2) {
            FeedbackUtils.setViewVisible(activity.chatImageFrame, true, false);
        }
    }

    /** The picture frame's end state, whether its animation finished or was cancelled. */
    private void showFrame() {
        View frame = activity.chatImageFrame;
        if (frame != null) {
            frame.setAlpha(1.0f);
            frame.setScaleX(1.0f);
            frame.setScaleY(1.0f);
        }
    }
}
