/*
 * Key listener with two modes. Action 0 forwards to a replaceable target listener, which
 * DismissCleanupListener sets to null on teardown; once it is gone, this returns false. Any other
 * action treats Back as stopping a model download: it closes the controller's server error dialog,
 * notifies the controller that it stopped, and reports a failed download result.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import modeldownload.ModelDownloadController;
import modeldownload.ModelDownloadManager;
import app.util.VisionLog;

public final class KeyListenerWrapper implements DialogInterface.OnKeyListener {
    public Object target;
    public final int action;

    public KeyListenerWrapper(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public boolean onKey(final DialogInterface dialogInterface, //
            final int keyCode, final KeyEvent keyEvent) {
        switch (action) {
        case 0:
            final DialogInterface.OnKeyListener listener = (DialogInterface.OnKeyListener) target;
            return listener != null ? listener.onKey(dialogInterface, keyCode, keyEvent) : false;
        default:
            // Other keys return false and keep default handling, while Back is consumed after the
            // cleanup.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            final Dialog dialog = //
            ((ModelDownloadController) target).serverErrorDialog;
            if (dialog != null && dialog.isShowing()) {
                // A failure to dismiss is logged, and the stop and failure notifications below
                // still run, controller first.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e);
                }
            }

            ((ModelDownloadController) target).notifyStopped();
            ModelDownloadManager.notifyDownloadResult(false);
            return true;
        }
    }
}
