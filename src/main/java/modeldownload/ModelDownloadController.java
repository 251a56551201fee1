package modeldownload;

import android.app.Dialog;
import android.content.DialogInterface;

import java.lang.ref.SoftReference;

/**
 * Drives the model download dialogs. Only the members that compiling callers use are held so far:
 * the listener told when one of its dialogs is dismissed (kept softly) and the server-error dialog.
 */
public final class ModelDownloadController {
    public SoftReference<DialogInterface.OnDismissListener> weakListener;
    public Dialog serverErrorDialog;
}
