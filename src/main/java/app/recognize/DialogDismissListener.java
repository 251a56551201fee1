/*
 * Passes a dialog's dismissal on to the recognize fragment's current dialog controller, handing
 * over the exact dialog instance that closed. Type 0, which `ShowRecognizeDialogSuspend` uses for
 * the mobile-data dialog, also clears the shared `ReflectionUtils.mobileDialogShowing` flag.
 */
package app.recognize;

import android.app.Dialog;
import android.content.DialogInterface;

import app.model.IDialog;
import skill.client.ReflectionUtils;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    /**
     * Kept so `onDismissed` receives this specific dialog rather than the generic
     * `DialogInterface` argument.
     */
    public final Dialog dialog;
    public final RecognizeFragment fragment;

    public DialogDismissListener(RecognizeFragment recognizeFragment, Dialog dialog, int type) {
        this.type = type;
        this.fragment = recognizeFragment;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int type = this.type;
        RecognizeFragment recognizeFragment = this.fragment;
        Dialog dialog = this.dialog;
        switch (type) {
            case 0:
                // `ShowRecognizeDialogSuspend` shows its dialog only while this flag is false.
                // Leaving it set would block that dialog from appearing again.
                ReflectionUtils.mobileDialogShowing = false;
                IDialog dialogController = recognizeFragment.mCurModel;
                if (dialogController != null) {
                    dialogController.onDismissed(dialog);
                    return;
                }
                return;
            default:
                // Every type notifies the controller; only type 0 touches the shared flag.
                IDialog dialogController2 = recognizeFragment.mCurModel;
                if (dialogController2 != null) {
                    dialogController2.onDismissed(dialog);
                    return;
                }
                return;
        }
    }
}
