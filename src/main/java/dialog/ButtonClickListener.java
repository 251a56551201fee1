/*
 * Maps the clicked view to one of the controller's three button messages, sends a copy of it so
 * that button's listener runs, then queues a dismiss message on the controller's handler. Both
 * messages go through the handler's queue, so the listener's message is handled before the
 * dismissal.
 */
package dialog;

import android.os.Message;
import android.view.View;

/**
 * The click listener of the dialog's three buttons (AppCompat's AlertController button handler,
 * merged under another name in the minified build): sends the clicked button's message, then
 * posts the dismissal so it runs after the caller's listener.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final DialogController controller;

    public ButtonClickListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        DialogController c = controller;
        Message message;
        if (view == c.positiveButton && c.positiveMessage != null) {
            // Message.obtain(Message) makes a copy, because sendToTarget hands the message off for
            // recycling and the stored message must stay reusable for later clicks.
            message = Message.obtain(c.positiveMessage);
        } else if (view == c.negativeButton && c.negativeMessage != null) {
            message = Message.obtain(c.negativeMessage);
        } else if (view == c.neutralButton && c.neutralMessage != null) {
            message = Message.obtain(c.neutralMessage);
        } else {
            message = null;
        }
        // A click on a button with no message, or on any other view, sends nothing but still
        // dismisses the dialog.
        if (message != null) {
            message.sendToTarget();
        }
        // The dismissal is queued after the click message, so on one looper the listener runs
        // first.
        c.handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, c.dialog).sendToTarget();
    }
}
