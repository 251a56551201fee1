/*
 * A plain holder of an alert dialog's settings that a builder fills field by field. Nothing here
 * validates or copies the values.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What an alert dialog is built from: its texts, buttons, content view and listeners. */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public int iconId;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    /**
     * Dialogs are cancelable unless a builder clears this. The other fields start as null or 0
     * until they are set.
     */
    public boolean cancelable = true;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public View view;
    /**
     * Stays 0 until a builder sets a layout resource for the content.
     */
    public int viewLayoutResId;

    public AlertParams(Context context) {
        this.context = context;
    }
}
