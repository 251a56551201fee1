package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.keyevent.KeyEventManager;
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
        if (kind == 17 && target != null) {
            ((Function0<?>) target).invoke();
        }
    }
}
