/*
 * One instance is attached per direction. kind is stored, but onAnimationEnd reads only the
 * button's fields, so both kinds act the same.
 */
package app.switchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the switch's on (kind 1) or off (kind 2) animation: a change that waits for the animation
 * (callbackType other than 0, needCallback set) is reported to the switch's listener now.
 */
public final class CallbackWrapper extends AnimatorListenerAdapter {
    public final MoveBoolButton button;
    public final int kind;

    public CallbackWrapper(MoveBoolButton button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (button.callbackType != 0 && button.needCallback && button.onCheckedChangeListener != null) {
            // needCallback is cleared before the listener is told, so a second end event does not
            // repeat the report. The state reported is button.checked as it stands when the
            // animation ends.
            button.needCallback = false;
            button.onCheckedChangeListener.onCheckedChanged(button.checked);
        }
    }
}
