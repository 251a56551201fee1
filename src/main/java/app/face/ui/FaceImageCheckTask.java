/*
 * Shows a loading dialog on the face activity, then starts loading the image the user picked. The
 * dialog is built once, cannot be cancelled or closed by an outside touch, and is cached in the
 * activity's dialog field, so later runs only show it again. The picked image's Uri is read from
 * the ActivityResult's Intent. When a Uri is present, a new coroutine on the activity loads the
 * image from it.
 */
package app.face.ui;

import kotlin.ResultKt;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceActivity;

import app.compat.StringLogHelper;
import app.coroutines.CoroutineLauncher;
import app.dialog.KeyListenerAdapter;
import app.util.VisionLog;
import dialog.AlertParams;
import dialog.VAlertDialogBuilder;
import dialog.VDialog;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FaceImageCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final FaceActivity activity;
   public final ActivityResult result;

   public FaceImageCheckTask(FaceActivity activity, ActivityResult result, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new FaceImageCheckTask(this.activity, this.result, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      FaceImageCheckTask task = (FaceImageCheckTask) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      ResultKt.throwOnFailure(value);
      FaceActivity activity = this.activity;
      // Builds the dialog only when the activity has none cached; a cached dialog is reused as is,
      // with the message it was built with.
      if (activity.dialog == null) {
         String message = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.face_recognizing, "getString(...)");
         FaceActionHandler action = new FaceActionHandler(activity, 3);
         VAlertDialogBuilder builder = new VAlertDialogBuilder(activity, -2);
         // Cancelable is turned off on the builder's params before create, so the dialog that is
         // built cannot be dismissed through normal cancellation.
         dialog.AlertBuilder alertBuilder = builder.builder;
         ((AlertParams) alertBuilder.params).cancelable = false;
         builder.builder = alertBuilder;
         builder.featureFlags |= 0x2000;
         builder.setLoading(message);
         // The progress bar may be absent; when it exists, its accessibility status is set to the
         // same loading text.
         VProgressBar bar = (VProgressBar) (View) builder.alertController.progressBar;
         if (bar != null) {
            bar.setAccessibilityCustomStatus(message);
         }

         VDialog dialog = builder.create();
         dialog.setCanceledOnTouchOutside(false);
         dialog.setOnKeyListener(new KeyListenerAdapter(1, action));
         activity.dialog = dialog;
      }

      VDialog dialog = activity.dialog;
      if (dialog != null) {
         // A failure to show is only logged, so the Uri is still read and the load still launched.
         try {
            dialog.show();
         } catch (Exception e) {
            VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
         }
      }

      Uri dataUri = null;
      ActivityResult result = this.result;
      // A null result, a missing Intent or an Intent without data all leave the Uri null, and then
      // no load is launched.
      if (result != null) {
         Intent data = result.getData();
         if (data != null) {
            dataUri = data.getData();
         }
      }

      VisionLog.debug("FaceActivity", "checkFaceImage uri=" + dataUri);
      if (dataUri != null) {
         // Copied into a final local so the lambda can capture it.
         final Uri uri = dataUri;
         CoroutineLauncher.launch(activity, null, (Function2) (scope, continuation) -> LoadImageFromUriKt.loadImageFromUri(activity, uri, (Continuation) continuation), 3);
      }

      return Unit.INSTANCE;
   }
}
