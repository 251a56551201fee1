/*
 * One listener class serves two dismiss behaviours chosen by type, and target is cast to the
 * matching interface only at dismiss time.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * The dismiss listener CustomDialogBuilder installs. Type 0 hands the builder's click flag and
 * checkbox state to a CheckCallback; type 1 forwards the dismiss to the caller's listener.
 */
public final class FlagDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int type;
    public final CustomDialogBuilder builder;

    public FlagDismissListener(Object target, int type, CustomDialogBuilder builder) {
        this.target = target;
        this.type = type;
        this.builder = builder;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        // Any type other than 0 takes the forwarding branch, so the target must then be an
        // OnDismissListener or the cast throws.
        switch (this.type) {
            case 0:
                // A null target makes either branch do nothing; the builder's clicked and checked
                // are read only now, so they hold the last click and checkbox state.
                if (this.target != null) {
                    ((CheckCallback) this.target).onChecked(this.builder.clicked, this.builder.checked);
                }
                return;
            default:
                if (this.target != null) {
                    ((DialogInterface.OnDismissListener) this.target).onDismiss(dialog);
                }
        }
    }
}
