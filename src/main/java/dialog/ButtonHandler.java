/*
 * Runs on the main looper and dispatches by msg.what. The three button constants carry a click
 * listener in obj, and MSG_DISMISS_DIALOG carries the dialog to dismiss; any other code is
 * ignored.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The dialog's button handler (AppCompat's AlertController.ButtonHandler, which the minified build
 * merged under another name): a button message calls its click listener with the dialog, and
 * MSG_DISMISS_DIALOG dismisses the dialog, after the click listeners ran.
 */
public final class ButtonHandler extends Handler {
    public static final int MSG_DISMISS_DIALOG = 1;
    /**
     * Held weakly so a message still in the queue does not keep the dialog alive. If the dialog
     * was collected, the listener receives null.
     */
    private final WeakReference<DialogInterface> dialog;

    public ButtonHandler(DialogInterface dialog) {
        // Bound to the main looper, so listeners and dismissal run on the UI thread whatever
        // thread creates the handler.
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        // The button constants are -1, -2 and -3, so they never collide with MSG_DISMISS_DIALOG,
        // which is 1.
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
                break;
        }
    }
}
