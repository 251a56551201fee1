/*
 * Click handler that stores the choice "clear" in a shared holder and then starts a storage
 * screen.
 */
package widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.storage.StorageManager;

import kotlin.jvm.internal.Ref;

/**
 * The "clear" button of the storage-lack dialog: records the choice and opens the system's
 * storage management.
 */
public final class StorageClearAction implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;
    /**
     * Kotlin's mutable box for a captured variable; whoever built this listener reads the choice
     * from its element.
     */
    public final Ref.ObjectRef state;

    public StorageClearAction(Activity activity, int kind, Ref.ObjectRef state) {
        this.activity = activity;
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before any activity is started, so the choice is recorded even when a launch throws.
        state.element = "clear";
        try {
            activity.startActivity(new Intent(StorageManager.ACTION_MANAGE_STORAGE));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        }
    }
}
