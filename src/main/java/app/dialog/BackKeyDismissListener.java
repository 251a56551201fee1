/*
 * Dialog key listener that consumes the Back key and lets every other key through. Every action
 * value, including values outside 0 to 10, returns true only for KEYCODE_BACK. Because the event
 * is consumed, Back neither cancels nor dismisses the dialog, while other keys keep their default
 * handling.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(final DialogInterface dialogInterface, //
            final int keyCode, final KeyEvent keyEvent) {
        switch (action) {
        case 0:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 1:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 2:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 3:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 4:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 5:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 6:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 7:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 8:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 9:
            return keyCode == KeyEvent.KEYCODE_BACK;
        case 10:
            return keyCode == KeyEvent.KEYCODE_BACK;
        default:
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    /**
     * Selects a switch branch, but every branch returns the same expression, so the value does not
     * change the result.
     */
    public final int action;

    public BackKeyDismissListener(final int action) {
        this.action = action;
    }
}
