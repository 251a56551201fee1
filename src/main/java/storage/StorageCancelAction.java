/*
 * Closes whichever dialog it is attached to on any click, ignoring which button fired; kind and
 * owner are final fields set at construction.
 */
package storage;

import android.content.DialogInterface;

/** The "cancel" button of the storage-lack dialog: closes it. */
public final class StorageCancelAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public StorageCancelAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
