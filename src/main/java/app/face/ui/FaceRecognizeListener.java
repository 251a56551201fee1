/*
 * Routes face-recognition callbacks to one of three screens chosen by the type passed in: 0 is
 * FaceActivity, 1 is FaceEditActivity and any other value is FacePhotoActivity. The host is cast
 * to that class, so a type that does not match the host throws ClassCastException. For types 0 and
 * 1, a rejected face shows a localized resource message for a fixed number of milliseconds; the
 * photo screen instead receives the callback's own message through scheduleTimeout. A recognized
 * face launches a coroutine on the host and stores its Job there, cancelling the Job it replaces.
 * Errors on types 0 and 1 go to delayed tasks that later call handleFaceResult on this listener.
 */
package app.face.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

import app.compat.StringLogHelper;
import app.coroutines.CoroutineLauncher;
import app.face.recognition.FaceCallbackBase;
import app.ui.AppContext;
import app.ui.BaseActivity;
import app.util.JsonUtil;
import app.util.VisionLog;
import camera.FrameCallback;
import recycler.diff.RecognitionResult;
import kotlin.jvm.internal.Intrinsics;

public final class FaceRecognizeListener extends FaceCallbackBase {
   /**
    * Fixed at construction; every callback switches on it, with the default branch covering every
    * value other than 0 and 1.
    */
   public final int type;
   public final BaseActivity host;

   public FaceRecognizeListener(BaseActivity host, int type) {
      this.type = type;
      this.host = host;
   }

   @Override
   public final boolean isMirrorEnabled() {
      switch(this.type) {
         case 2: {
            FrameCallback callback = ((FacePhotoActivity)this.host).freeDraw;
            // Only the photo screen can report mirroring; a missing freeDraw callback counts as no
            // mirroring.
            return callback != null && callback.facing == 0;
         }
         default:
            return false;
      }
   }

   @Override
   public final String getListenerName() {
      // Also used as the log tag for this class's debug output.
      switch(this.type) {
         case 0:
            return "FaceActivity";
         case 1:
            return "FaceEditActivity";
         default:
            return "FacePhotoActivity";
      }
   }

   @Override
   public final void onFaceAlreadyExists(String message, RecognitionResult result) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_already_have_same_Face);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            // FaceActivity shows duplicates for 3200 ms and FaceEditActivity for 2000 ms. Most
            // other rejections use the same pair, but angle errors use 3000 ms on both screens and
            // invalid faces 3500 ms.
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_already_have_same_Face);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            // The photo screen gets the raw callback message. Duplicate, angle, too-large,
            // too-small and no-main-face errors pass true and 4, while not-found and shifted
            // errors pass false and 6.
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, true, 4);
      }
   }

   @Override
   public final void onFaceAngleTooLarge(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.face_album_error_face_area_deviation, "getString(...)");
            activity.scheduleTask(3000L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.face_album_error_face_area_deviation, "getString(...)");
            activity.startSearchJob(3000L, text);
            return;
         }
         default:
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, true, 4);
      }
   }

   @Override
   public final void onFaceNotDetected() {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            // A face that was not detected is reported with the blur text on both screens.
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_blur);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_blur);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            // The photo screen ignores a face that was not detected.
            return;
      }
   }

   @Override
   public final void onFaceNotFound(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_found);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_found);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, false, 6);
      }
   }

   @Override
   public final void onFaceRecognized(Bitmap bitmap, RecognitionResult result) {
      switch(this.type) {
         case 0: {
            VisionLog.debug(this.getListenerName(), "faceRecognizedListener success");
            FaceActivity activity = (FaceActivity)this.host;
            // Any earlier naming job is cancelled before the new one is stored, so only the task
            // for the most recent recognition keeps running on this screen.
            Job job = activity.namingJob;
            if (job != null) {
               job.cancel(null);
            }

            activity.namingJob = CoroutineLauncher.launch(activity, null, (Function2) (scope, continuation) -> FaceAvatarTaskKt.faceAvatarTask(result, bitmap, activity, (Continuation) continuation), 3);
            return;
         }
         case 1: {
            VisionLog.debug(this.getListenerName(), "faceRecognizedListener success");
            FaceEditActivity activity = (FaceEditActivity)this.host;
            Job job = activity.backgroundJob;
            if (job != null) {
               job.cancel(null);
            }

            // Same cancel-and-replace step, using the edit screen's backgroundJob slot.
            activity.backgroundJob = CoroutineLauncher.launch(activity, null, (Function2) (scope, continuation) -> ExtractFeaturesTaskKt.extractFeaturesTask(result, bitmap, activity, (Continuation) continuation), 3);
            return;
         }
         default:
            // Logs whether a face was already taken, because every recognition after the first is
            // ignored below.
            VisionLog.debug(this.getListenerName(), "faceRecognizedListener success hasRecognizedFace=" + ((FacePhotoActivity)this.host).hasRecognizedFace);
            // A recycled bitmap is skipped entirely, leaving the face box as it was and launching
            // nothing.
            if (bitmap.isRecycled()) {
               VisionLog.debug(this.getListenerName(), "faceRecognizedListener success but bitmap is null");
            } else {
               ((FacePhotoActivity)this.host).updateFaceBox((Rect)result.rect);
               // The face box was updated before this payload check, so it changes even when the
               // payload is empty; a null payload throws at checkNotNull.
               float[] faceData = (float[])result.payload;
               Intrinsics.checkNotNull(faceData);
               if (faceData.length == 0) {
                  VisionLog.debug(this.getListenerName(), "faceRecognizedListener success but faceData is Empty");
               } else {
                  FacePhotoActivity activity = (FacePhotoActivity)this.host;
                  Rect bounds = (Rect)result.bounds;
                  // Only the first recognized face starts the save job
                  if (!activity.hasRecognizedFace) {
                     synchronized (activity) {
                        // Checked again while holding the activity's lock, so two callbacks that
                        // both passed the first check still launch only one save job.
                        if (!activity.hasRecognizedFace) {
                           activity.hasRecognizedFace = true;
                           // Sets timeoutScheduled, then cancels both the pending timeout job and
                           // any earlier detect job before the save job takes the detectJob slot.
                           activity.timeoutScheduled = true;
                           Job saveJob = activity.detectJob;
                           if (saveJob != null) {
                              saveJob.cancel(null);
                           }

                           Job pendingJob = activity.timeoutJob;
                           if (pendingJob != null) {
                              pendingJob.cancel(null);
                           }

                           // The save job receives the bounds and bitmap captured from this
                           // callback.
                           activity.detectJob = CoroutineLauncher.launch(activity, null, (Function2) (scope, continuation) -> SavePhotoTaskKt.savePhotoTask(activity, bounds, bitmap, (Continuation) continuation), 3);
                        }
                     }
                  }
               }
            }
      }
   }

   @Override
   public final void onFaceShifted(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_shifted_not_center);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_shifted_not_center);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, false, 6);
      }
   }

   @Override
   public final void onFaceTooLarge(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_found);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_found);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, true, 4);
      }
   }

   @Override
   public final void onFaceTooSmall(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_found);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_found);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, true, 4);
      }
   }

   @Override
   public final void onInvalidFace(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            // Rejects a null message by throwing, although the message is not otherwise used on
            // this path.
            Intrinsics.checkNotNullParameter(message, "errorMessage");
            FaceActivity activity = (FaceActivity)host;
            String text = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.face_album_error_face_not_invaild, "getString(...)");
            activity.scheduleTask(3500L, text);
            return;
         }
         case 1: {
            Intrinsics.checkNotNullParameter(message, "errorMessage");
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.face_album_error_face_not_invaild, "getString(...)");
            activity.startSearchJob(3500L, text);
            return;
         }
         default:
            // The photo screen falls back to the base class handling.
            super.onInvalidFace(message);
      }
   }

   @Override
   public final void onNoMainFace(String message) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            FaceActivity activity = (FaceActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_no_main_face);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.scheduleTask(3200L, text);
            return;
         }
         case 1: {
            FaceEditActivity activity = (FaceEditActivity)host;
            String text = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_no_main_face);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            activity.startSearchJob(2000L, text);
            return;
         }
         default:
            FacePhotoActivity.scheduleTimeout((FacePhotoActivity)host, message, true, 4);
      }
   }

   @Override
   public final void onRecognizeError(int errorCode, RecognitionResult result) {
      BaseActivity host = this.host;
      switch(this.type) {
         case 0: {
            // Types 0 and 1 log the code and hand this listener, the code and the result to a
            // delayed coroutine, which reaches the base handling later through handleFaceResult.
            StringLogHelper.logIntMessageVerbose("faceRecognizedListener onFailed errorCode=", errorCode, this.getListenerName());
            FaceActivity activity = (FaceActivity)host;
            // The lambda captures the activity, this listener, the code and the result, so they
            // stay referenced until the delayed task ends.
            CoroutineLauncher.launch(activity, null, (Function2) (scope, continuation) -> DismissDialogAfterDelayKt.dismissDialogAfterDelay(activity, this, errorCode, result, (Continuation) continuation), 3);
            return;
         }
         case 1: {
            StringLogHelper.logIntMessageVerbose("faceRecognizedListener onFailed errorCode=", errorCode, this.getListenerName());
            FaceEditActivity activity = (FaceEditActivity)host;
            CoroutineLauncher.launch(activity, null, (Function2) (scope, continuation) -> NotifyAfterDelayTaskKt.notifyAfterDelayTask(activity, this, errorCode, result, (Continuation) continuation), 3);
            return;
         }
         default:
            // The photo screen runs the base handling at once and then redraws the face box.
            super.onRecognizeError(errorCode, result);
            // A result with empty bounds has its rect logged and the box cleared. Otherwise the
            // box is set to the result's rect, or cleared when there is no result.
            if (result != null && result.hasEmptyBounds()) {
               VisionLog.debug(this.getListenerName(), "onFailed result?.rect: ".concat(JsonUtil.toJson((Rect)result.rect)));
               FacePhotoActivity activity = (FacePhotoActivity)host;
               activity.updateFaceBox(null);
            } else {
               FacePhotoActivity activity = (FacePhotoActivity)host;
               Rect rect;
               if (result != null) {
                  rect = (Rect)result.rect;
               } else {
                  rect = null;
               }

               activity.updateFaceBox(rect);
            }
      }
   }

   /**
    * The base class's dispatch of an error code to the matching callback, reached by the delayed
    * tasks after their dialog is closed.
    */
   public final void handleFaceResult(int errorCode, RecognitionResult result) {
      // Calls the base implementation directly and skips this class's override, which for types 0
      // and 1 would launch yet another delayed task instead of handling the error.
      super.onRecognizeError(errorCode, result);
   }
}
