/*
 * Builds, but does not show, an AlertDialog whose message lists every permission; the continue
 * action is whatever callback holds when the button is pressed.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.vivo.evmevik.common.R;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Tells the user, before the system permission request, which permissions the app asks for and
 * why. Continue runs callback (which launches the system request); cancel only closes the dialog.
 */
public final class PermissionDialog {
    public final Activity activity;
    public final List<PermissionInfo> items;
    public Function0<?> callback;
    public final Dialog dialog;

    public PermissionDialog(Activity activity, List<PermissionInfo> items) {
        this.activity = activity;
        this.items = items;
        StringBuilder message = new StringBuilder();
        // Each item adds its title, a newline and its explanation, with a blank line before every
        // item after the first; an empty list leaves the message empty.
        for (PermissionInfo item : items) {
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(item.title).append('\n').append(item.explain);
        }
        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.cm_permission_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.cm_permission_dialog_continue, (d, which) -> {
                    // callback is read at click time, so it may be set after construction; while
                    // it is null, the button only closes the dialog.
                    Function0<?> action = callback;
                    if (action != null) {
                        action.invoke();
                    }
                })
                .setNegativeButton(R.string.cm_permission_dialog_cancel, null)
                .create();
    }
}
