/*
 * One class serves two callback roles, chosen by kind: an activity-result callback and a
 * system-key listener. Kinds other than 17 and 14 make both methods do nothing. The target's type
 * depends on kind and is cast when used, so a mismatched target throws ClassCastException.
 */
package callbacks;

import android.app.Dialog;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.keyevent.KeyEventManager;
import main.guide.ExitAppAction;
import kotlin.jvm.functions.Function0;

/**
 * MainActivity's callbacks chosen by kind. Kind 17 is the result of the feature tour
 * (GuidePageActivity): whatever the result, the start-up step it was given runs next. Kind 14
 * listens to the system keys while the agreement dialog is up; its target is the dialog holder.
 */
public final class ResultAction implements ActivityResultCallback<ActivityResult>,
        KeyEventManager.KeyPressListener {
    public final int kind;
    public final Object target;

    public ResultAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The ActivityResult itself is never read, and a null target is skipped.
        if (kind == 17 && target != null) {
            ((Function0<?>) target).invoke();
        }
    }

    /**
     * Kind 14: home (0) or recent apps (1) while the agreement dialog is up count as a disagree,
     * as the dialog's own key listener treats Back: the exit action runs, the dialog is dismissed
     * if showing, and the key is consumed. Other keys pass on.
     */
    @Override
    public boolean onKeyPressed(int keyType) {
        // Any other kind or key returns false, so the key goes on to other handlers.
        if (kind != 14 || (keyType != 0 && keyType != 1)) {
            return false;
        }
        // The holder's exit action runs before the dialog is dismissed; either of the two may be
        // null.
        com.google.android.material.datepicker.c_2 holder = (com.google.android.material.datepicker.c_2) target;
        ExitAppAction exitAppAction = (ExitAppAction) holder.exitAction;
        if (exitAppAction != null) {
            exitAppAction.onDisagree();
        }
        Dialog dialog = (Dialog) holder.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return true;
    }
}
