/*
 * Sets the activity's retake button to the enabled state fixed at construction, either as a Kotlin
 * function or as a posted Runnable. The button is read from the activity when the task runs, not
 * when it is created.
 */
package app.chat.presenter;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.chat.input.InputChatActivity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// 设置按钮的可用状态
public final class RetakeButtonToggle extends Lambda implements Function0, Runnable {
    /**
     * Enables or disables the retake button.
     */
    public final InputChatActivity activity;
    public final boolean enabled;

    public RetakeButtonToggle(InputChatActivity activity, boolean enabled) {
        // Arity 0 for the Lambda base, matching Function0.
        super(0);
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        VButton retakeButton = this.activity.retakeButton;
        if (retakeButton != null) {
            // A null button is skipped, so calling this before the layout exists is harmless.
            retakeButton.setEnabled(this.enabled);
        }
        return Unit.INSTANCE;
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        // Drops invoke's Unit result.
        invoke();
    }
}
