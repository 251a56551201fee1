/*
 * Toast.Callback exists from API 30. Every instance writes the same static fields in
 * FeedbackUtils, so the shown and hidden events of any toast it is attached to update one shared
 * state.
 */
package app.util;

import android.widget.Toast;

/**
 * Keeps FeedbackUtils.isToastShowing in step with the toast ToastShowTask shows (kind 0: the first
 * toast, kind 1: a replacement); a hidden toast no longer holds back a repeat of its message.
 */
public final class ToastCallback extends Toast.Callback {
    public final int kind;

    public ToastCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onToastShown() {
        FeedbackUtils.isToastShowing = true;
    }

    @Override
    public void onToastHidden() {
        FeedbackUtils.isToastShowing = false;
        FeedbackUtils.lastToastMsg = null;
    }
}
