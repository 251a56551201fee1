/*
 * An activity-result callback: whatever the result code, it runs the stored step, unless the
 * activity is finishing or already destroyed.
 */
package agreement;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.vivo.evmevik.main.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * The result of the privacy consent screen (PrivacyPolicyGuideActivity) that MainActivity opens
 * when the agreement was never accepted. Declining there ends every task of the app, so a result
 * that comes back means the screen was left by agreeing: the start-up step given runs then, as it
 * does at once when the screen cannot be opened.
 */
public final class PrivacyResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;
    public final int kind;
    public final Function0<?> next;

    public PrivacyResultCallback(MainActivity activity, int kind, Function0<?> next) {
        this.activity = activity;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A result can arrive while the activity is going away, and running the step then would
        // act on a page that is being torn down.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The ActivityResult is never read, so a cancelled result and an OK result take the same
        // path.
        next.invoke();
    }
}
