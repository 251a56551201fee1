/*
 * Pairs a dialog theme id with a new, empty AlertParams created over the given context, so each
 * builder carries its own settings.
 */
package dialog;

import android.content.Context;

/**
 * What VAlertDialogBuilder builds a dialog from (AppCompat's AlertDialog.Builder in the minified
 * build): the settings in params, over the builder's context, and the theme the dialog gets.
 */
public final class AlertBuilder {
    public final int theme;
    public final AlertParams params;

    public AlertBuilder(Context context, int theme) {
        this.theme = theme;
        // Each builder gets its own params object. Nothing is shared between builders.
        this.params = new AlertParams(context);
    }
}
