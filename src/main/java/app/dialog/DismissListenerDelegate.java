/*
 * Dismiss listener that forwards to a delegate which DismissCleanupListener sets to null on
 * teardown. After that, dismisses are ignored instead of reaching the old target.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListenerDelegate implements DialogInterface.OnDismissListener {
    public DialogInterface.OnDismissListener delegate;

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        final DialogInterface.OnDismissListener onDismissListener = delegate;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }
}
