/*
 * Starts the face check for an image picked in FaceEditActivity. It shows a non-cancelable loading
 * dialog, built once and kept in activity.dialog, then reads the Uri from the result Intent and
 * launches loadImageTask with it. With no result, no Intent or no Uri, the dialog is still shown
 * and no load starts.
 */
package app.face.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import dialog.AlertBuilder;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import dialog.AlertParams;
import dialog.VAlertDialogBuilder;
import dialog.VDialog;
import app.dialog.KeyListenerAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import launcher.CoroutineLauncher;
import app.compat.StringLogHelper;
import app.util.VisionLog;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import kotlinx.coroutines.CoroutineScope;

public final class FaceImageCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceEditActivity activity;
    public final ActivityResult result;

    public FaceImageCheckCoroutine(FaceEditActivity faceEditActivity, ActivityResult activityResult, Continuation continuation) {
        super(2, continuation);
        this.activity = faceEditActivity;
        this.result = activityResult;
    }

    @Override // lambdas.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured activity and result into a fresh instance bound to the new
        // continuation.
        return new FaceImageCheckCoroutine(this.activity, this.result, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend is called directly with Unit. The body has no suspension point, so it runs
        // to the end before invoke returns.
        FaceImageCheckCoroutine create = (FaceImageCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override // lambdas.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        Intent intent;
        Uri data;
        ResultKt.throwOnFailure(obj);
        FaceEditActivity faceEditActivity = this.activity;
        // The dialog is built only when the activity has none yet, so later checks reuse the same
        // instance with its first message.
        if (faceEditActivity.dialog == null) {
            String message = StringLogHelper.getCheckedString(CommonApplication.Companion, R.string.face_recognizing, "getString(...)");
            FaceEditAction faceEditAction = new FaceEditAction(1, faceEditActivity);
            VAlertDialogBuilder vAlertDialogBuilder = new VAlertDialogBuilder(faceEditActivity, -2);
            AlertBuilder builder = vAlertDialogBuilder.builder;
            ((AlertParams) builder.params).cancelable = false;
            vAlertDialogBuilder.builder = builder;
            vAlertDialogBuilder.featureFlags |= 8192;
            vAlertDialogBuilder.setLoading(message);
            VProgressBar vProgressBar = (VProgressBar) vAlertDialogBuilder.alertController.progressBar;
            if (vProgressBar != null) {
                // The progress bar exposes the same loading message to accessibility services.
                vProgressBar.setAccessibilityCustomStatus(message);
            }
            VDialog create = vAlertDialogBuilder.create();
            create.setCanceledOnTouchOutside(false);
            create.setOnKeyListener(new KeyListenerAdapter(1, faceEditAction));
            faceEditActivity.dialog = create;
        }
        VDialog vDialog = faceEditActivity.dialog;
        if (vDialog != null) {
            // A failing show is logged and swallowed, so the Uri is still read and the load is
            // still launched.
            try {
                vDialog.show();
            } catch (Exception e) {
                VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
            }
        }
        ActivityResult activityResult = this.result;
        if (activityResult == null || (intent = activityResult.getData()) == null) {
            data = null;
        } else {
            data = intent.getData();
        }
        VisionLog.debug("FaceEditActivity", "checkFaceImage uri=" + data);
        if (data != null) {
            // Copied into a local because data is assigned in two places, and a lambda may only
            // capture an effectively final variable.
            Uri uri = data;
            CoroutineLauncher.launch(faceEditActivity, null, (Function2) (scope, continuation) -> LoadImageTaskKt.loadImageTask(faceEditActivity, uri, (Continuation) continuation), 3);
        }
        return Unit.INSTANCE;
    }
}
