/*
 * Checkbox listener that stores each new state on a CustomDialogBuilder, then forwards the event
 * to an optional downstream listener.
 */
package app.dialog;

import android.widget.CompoundButton;
import kotlin.jvm.internal.Intrinsics;

public final class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomDialogBuilder builder;
    public final CompoundButton.OnCheckedChangeListener listener;

    public FlagCheckedListener(CustomDialogBuilder customDialogBuilder, CompoundButton.OnCheckedChangeListener listener) {
        this.builder = customDialogBuilder;
        this.listener = listener;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CustomDialogBuilder this$0 = this.builder;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The state is autoboxed into the Boolean field, so checked is non-null from the first
        // change onward.
        this$0.checked = isChecked;
        CompoundButton.OnCheckedChangeListener checkedListener = this.listener;
        // A null listener is allowed; the state has already been recorded.
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
