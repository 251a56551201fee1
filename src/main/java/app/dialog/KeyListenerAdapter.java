/*
 * Dialog key listener that treats Back as a decision. Action 0 dismisses the agreement dialog and
 * reports a disagree to the holder's ExitAppAction. Any other action runs a stored callback. Both
 * branches consume Back by returning true and pass other keys on by returning false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import main.guide.ExitAppAction;
import app.util.VisionLog;

public final class KeyListenerAdapter implements DialogInterface.OnKeyListener {
    public final Object target;
    public final int action;

    public KeyListenerAdapter(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public boolean onKey(final DialogInterface dialogInterface, //
            final int keyCode, final KeyEvent keyEvent) {
        switch (action) {
        case 0:
            final com.google.android.material.datepicker.c_2 holder = (com.google.android.material.datepicker.c_2) target;
            holder.getClass();
            // Every key event is logged before filtering, including keys other than Back.
            VisionLog.info("AgreementDialog", "createAlertDialog.onKey.keyCode = " + keyCode + ", keyEvent = " + keyEvent);
            // The key action is not checked, so this runs on the first Back event delivered.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogInterface.dismiss();
                // Read after dismiss() and may be null, in which case Back only closes the dialog.
                final ExitAppAction exitAppAction = (ExitAppAction) holder.exitAction;
                if (exitAppAction != null) {
                    exitAppAction.onDisagree();
                }
                return true;
            }
            break;
        default:
            final kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) target;
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // A null callback still consumes Back, so the dialog stays open and nothing else
            // happens.
            if (callback != null) {
                callback.invoke();
            }
            return true;
        }
        return false;
    }
}
