/*
 * Click listener that forwards to a delegate which DismissCleanupListener sets to null on
 * teardown. After that, clicks do nothing instead of reaching the old AgreementClickListener and
 * its holder.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ClickListenerDelegate implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener delegate;

    public ClickListenerDelegate(final AgreementClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        final DialogInterface.OnClickListener onClickListener = delegate;
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }
}
