/*
 * Routes two callbacks back into FaceActivity. The activity-result callback always logs the result
 * code, then, only on RESULT_OK, launches a coroutine that runs activityResultHandler with the
 * received result. The CheckCallback side stores the checked state in the activity's
 * retentionSettingBtnClicked field.
 */
package app.face.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.vivo.evmevik.facedetect.activity.FaceActivity;

import app.compat.StringLogHelper;
import app.coroutine.CoroutineLauncher;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.dialog.CheckCallback;

public final class FaceActivityResultListener implements ActivityResultCallback<ActivityResult>, CheckCallback {
    public final FaceActivity activity;

    public FaceActivityResultListener(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        FaceActivity faceActivity = this.activity;
        int resultCode = activityResult.getResultCode();
        StringLogHelper.logValue("onActivityResult resultCode =", resultCode, "FaceActivity");
        // A cancelled or failed result only gets logged.
        if (resultCode == Activity.RESULT_OK) {
            // The lambda captures faceActivity and activityResult and hands its own continuation
            // to activityResultHandler. The trailing 3 is passed to CoroutineLauncher.launch as
            // is.
            CoroutineLauncher.launch(faceActivity, null, (Function2) (scope, continuation) -> ActivityResultHandlerKt.activityResultHandler(faceActivity, activityResult, (Continuation) continuation), 3);
        }
    }

    @Override
    public final void onChecked(boolean checked, Boolean bool) {
        FaceActivity faceActivity = this.activity;
        // Only checked is stored on the activity.
        faceActivity.retentionSettingBtnClicked = checked;
    }
}
