/*
 * Forwards a dialog button click to a replaceable listener; once listener is cleared, as
 * releaseListener does, clicks are silently dropped while the Message holding this wrapper stays
 * usable.
 */
package dialog;

import android.content.DialogInterface;

public final class DialogClickWrapper implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener listener;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.listener != null) {
            this.listener.onClick(dialogInterface, which);
        }
    }
}
