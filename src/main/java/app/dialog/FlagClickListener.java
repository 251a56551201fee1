/*
 * Click listener that marks its CustomDialogBuilder as clicked, then forwards the click to an
 * optional wrapped listener; the builder uses it for its positive buttons.
 */
package app.dialog;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;

public final class FlagClickListener implements DialogInterface.OnClickListener {
    /**
     * CustomDialogBuilder passes 1 from the id-based setter and 0 from the text-based one, and
     * onClick behaves the same for both values.
     */
    public final int type;
    public final CustomDialogBuilder builder;
    public final DialogInterface.OnClickListener listener;

    public FlagClickListener(CustomDialogBuilder customDialogBuilder, DialogInterface.OnClickListener listener, int type) {
        this.type = type;
        this.builder = customDialogBuilder;
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        CustomDialogBuilder this$0 = this.builder;
        DialogInterface.OnClickListener clickListener = this.listener;
        // both kinds mark the builder as clicked before forwarding
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.clicked = true;
                // clicked is set even when there is no listener to forward to, so a button with a
                // null listener still counts as clicked.
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.clicked = true;
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
                return;
        }
    }
}
