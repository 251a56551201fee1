/*
 * A two-argument suspend lambda. create binds the captured bitmap, activity, rect and holders to a
 * new instance with a continuation, and invoke builds that instance and runs invokeSuspend. The
 * body reads the camera facing, saves the bitmap through FaceFileUtil and writes the outcome into
 * the shared refs. It contains no suspending call, so it runs to completion in one step.
 */
package app.face.ui;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;

import app.util.FaceFileUtil;
import camera.FrameCallback;
import app.lazy.ErrorInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that saves the cropped face bitmap and hands the outcome back through the two ref
 * holders the caller reads after the job ends.
 */
public final class SaveFaceBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Bitmap bitmap;
   public final FacePhotoActivity activity;
   public final Rect rect;
   public final ObjectRef pathHolder;
   public final BooleanRef successHolder;

   /**
    * super(2, ...) gives the lambda an arity of two, matching the scope and continuation that
    * Function2 passes in.
    */
   public SaveFaceBitmapTask(Bitmap bitmap, FacePhotoActivity activity, Rect rect, ObjectRef pathHolder, BooleanRef successHolder, Continuation completion) {
      super(2, completion);
      this.bitmap = bitmap;
      this.activity = activity;
      this.rect = rect;
      this.pathHolder = pathHolder;
      this.successHolder = successHolder;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Each start gets a new instance with its own continuation, but all of them share the same
      // two holders.
      return new SaveFaceBitmapTask(this.bitmap, this.activity, this.rect, this.pathHolder, this.successHolder, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke always returns Unit after the body has finished, because invokeSuspend here never
      // suspends.
      SaveFaceBitmapTask task = (SaveFaceBitmapTask) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // Rethrows any failure carried by the resumed value before any work is done.
      ResultKt.throwOnFailure(value);
      FrameCallback callback = this.activity.freeDraw;
      // The frame callback is required here; a null freeDraw fails this check rather than
      // defaulting the mirror flag.
      Intrinsics.checkNotNull(callback);
      // Facing 0 turns mirroring on, the same test isMirrorEnabled uses for type 2.
      boolean mirrorEnabled = callback.facing == 0;

      // first is cast and unboxed to a boolean, so a null there throws; second is cast to String,
      // and a null path is stored as it is.
      ErrorInfo result = FaceFileUtil.saveFile(this.bitmap, mirrorEnabled, null, this.rect, 4);
      boolean success = (Boolean) result.first;
      String path = (String) result.second;
      // Path and flag are written together after the save, so the caller reads them only once this
      // body has finished.
      this.pathHolder.element = path;
      this.successHolder.element = success;
      return Unit.INSTANCE;
   }
}
