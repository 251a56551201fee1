/*
 * Bridges a dialog's show event to its builder: onShow hands the shown Dialog to applyButtonStyle,
 * and a DialogInterface that is not a Dialog is passed over without styling.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * The builders' show listener (merged into another class in the minified build): once the dialog
 * shows, its buttons exist and the builder styles them.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final AbstractDialogBuilder builder;

    public ShowListener(AbstractDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialog instanceof Dialog) {
            builder.applyButtonStyle((Dialog) dialog);
        }
    }
}
