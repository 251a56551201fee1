/*
 * Shows a message as a bottom toast, keeping at most one toast live. The current toast sits in the
 * static FeedbackUtils.toast, which every run reads and replaces, so the runs must stay on one
 * thread.
 */
package app.chat;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.ToastCallback;

/**
 * FeedbackUtils.showToast's task, posted to the main thread (kind 1 of ChatActionTask in the
 * minified build). The duration is a Toast length.
 */
public final class ToastShowTask implements Runnable {
    public final int duration;
    public final String message;

    public ToastShowTask(int duration, String message) {
        this.duration = duration;
        this.message = message;
    }

    @Override
    public final void run() {
        // The result is discarded.
        System.currentTimeMillis();
        // A null field means no toast has been shown through this task yet, so the first branch
        // just creates one and shows it.
        Toast toast2 = FeedbackUtils.toast;
        if (toast2 == null) {
            // The offset is 64dp in pixels, rounded to nearest; at density 2.75 it is
            // (int)(176 + 0.5) = 176.
            Toast makeText = Toast.makeText(AppContext.getApplication2(), message, duration);
            makeText.setGravity(Gravity.BOTTOM, 0, (int) ((64.0f * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f));
            makeText.addCallback(new ToastCallback(0));
            makeText.show();
            FeedbackUtils.toast = makeText;
            return;
        }
        // The earlier toast is cancelled and a new one is made, so messages replace each
        // other instead of stacking up.
        toast2.cancel();
        Application application = AppContext.getApplication2();
        Toast makeText2 = Toast.makeText(application, message, duration);
        makeText2.setGravity(Gravity.BOTTOM, 0, (int) ((64.0f * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f));
        makeText2.addCallback(new ToastCallback(1));
        // Stored before showing, so the next run cancels this toast rather than the one already
        // cancelled.
        FeedbackUtils.toast = makeText2;
        // lastToastMsg is updated only on this replacement path, never when the first
        // toast is shown.
        FeedbackUtils.lastToastMsg = message;
        // The text is set again to the same message before showing.
        makeText2.setText(message);
        // Read back from the static field, which at this point holds makeText2.
        Toast toast3 = FeedbackUtils.toast;
        if (toast3 != null) {
            toast3.show();
        }
    }
}
