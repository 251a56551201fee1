package widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Builds the app's simple alert dialogs. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * A dialog with a title, a message and two buttons; it is not cancelled by a touch outside.
     */
    public static Dialog createDialog(Context context, int titleRes, int messageRes, int positiveRes, int negativeRes,
                                      DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                                      DialogInterface.OnDismissListener dismiss) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, positive)
                .setNegativeButton(negativeRes, negative)
                .setOnDismissListener(dismiss)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
