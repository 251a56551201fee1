/*
 * Dismiss listener that resets a shared choice holder to null.
 */
package widget;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

/** The storage-lack dialog was dismissed: the recorded choice is cleared. */
public final class StorageDialogDismiss implements DialogInterface.OnDismissListener {
    public final Ref.ObjectRef state;
    public final int kind;
    public final Object owner;

    public StorageDialogDismiss(Ref.ObjectRef state, int kind, Object owner) {
        this.state = state;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, so a holder read afterwards sees null rather than an earlier
        // choice.
        state.element = null;
    }
}
