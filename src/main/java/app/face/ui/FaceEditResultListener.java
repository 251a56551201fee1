/*
 * Receives activity results for FaceEditActivity. Code 0 handles the photo screen's result and any
 * other code handles the album picker's result, both only on RESULT_OK and both continuing in a
 * coroutine launched on the activity. As a CheckCallback, it also stores the checked state in
 * contactsPermissionPending.
 */
package app.face.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;
import app.dialog.CheckCallback;
import launcher.CoroutineLauncher;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.compat.StringLogHelper;
import app.util.VisionLog;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

public final class FaceEditResultListener implements ActivityResultCallback, CheckCallback {
    /**
     * Fixes which result branch runs; onChecked ignores it.
     */
    public final int action;
    public final FaceEditActivity owner;

    public FaceEditResultListener(int action, FaceEditActivity owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int i = this.action;
        FaceEditActivity faceEditActivity = this.owner;
        // The cast assumes the launcher delivers an ActivityResult; anything else throws
        // ClassCastException.
        ActivityResult result = (ActivityResult) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                int photoResultCode = result.getResultCode();
                StringLogHelper.logIntMessageVerbose("photoLauncher resultCode =", photoResultCode, "FaceEditActivity");
                // Only RESULT_OK is acted on; a cancel or an empty avatar path leaves the
                // current avatar as it is.
                if (photoResultCode == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // The new avatar comes back as the faceAvatarUrl string extra. It is
                        // logged before the empty check, so null and empty values are logged too.
                        String stringExtra = intent.getStringExtra("faceAvatarUrl");
                        VisionLog.debug("FaceEditActivity", "photoLauncher relativePath =" + stringExtra);
                        if (!TextUtils.isEmpty(stringExtra)) {
                            Intrinsics.checkNotNull(stringExtra);
                            // The path is stored and avatarUploaded is reset to FALSE before
                            // AvatarLoadCoroutine starts with this activity.
                            faceEditActivity.currentFaceAvatarUrl = stringExtra;
                            faceEditActivity.avatarUploaded = Boolean.FALSE;
                            CoroutineLauncher.launch(faceEditActivity, null, new AvatarLoadCoroutine(faceEditActivity, null), 3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                int albumResultCode = result.getResultCode();
                StringLogHelper.logIntMessageVerbose("albumLauncher resultCode =", albumResultCode, "FaceEditActivity");
                if (albumResultCode == Activity.RESULT_OK) {
                    // The whole ActivityResult, not only its data, is handed to
                    // faceEditResultTask. A canceled pick does nothing.
                    CoroutineLauncher.launch(faceEditActivity, null, (Function2) (scope, continuation) -> FaceEditResultTaskKt.faceEditResultTask(faceEditActivity, result, (Continuation) continuation), 3);
                    return;
                }
                return;
        }
    }

    @Override // app.dialog.CheckCallback
    public final void onChecked(boolean checked, Boolean bool) {
        FaceEditActivity faceEditActivity = this.owner;
        Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
        faceEditActivity.contactsPermissionPending = checked;
    }
}
