/*
 * Turns face-recognition callbacks into actions on a ComponentController. The rejection callbacks
 * (no main face, duplicate, invalid, not found, angle, shift, too large, too small) each end
 * recognition through finishRecognition with their message. Errors and successes first ask
 * counterFaceGate, and while it refuses they only store the result in lastFaceResult. A granted
 * success starts a save job for the face record, guarded by recordPending under the controller's
 * lock.
 */
package app.camera.component;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.compat.StringLogHelper;

import app.event.IdGenerator;
import app.event.RemindEvent;

import app.face.recognition.FaceCallbackBase;

import app.helper.AppHelper;

import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.bean.GptFaceRecord;
import com.vivo.evmevik.main.widget.ComponentController;

import kotlinx.coroutines.Job;

import launcher.CoroutineLauncher;

import recycler.diff.RecognitionResult;

public final class FaceRecognitionCallback extends FaceCallbackBase {

    public final ComponentController controller;
    public final GptFaceRecord faceRecord;

    public FaceRecognitionCallback(ComponentController controller, GptFaceRecord faceRecord) {
        this.controller = controller;
        this.faceRecord = faceRecord;
    }

    /**
     * 判断是摄像头前置还是后置摄像头：前置摄像头返回true，后置摄像头返回false。
     */
    @Override
    public final boolean isMirrorEnabled() {
        // Any currentFacing other than 1, the value the log labels LENS_FACING_BACK, counts as
        // mirrored, so an unset or unknown facing also mirrors.
        StringLogHelper.logBoolean(new StringBuilder("mCurrentFacing = ").append(CommonUtils.currentFacing)
                .append("  mCurrentFacing == CameraCharacteristics.LENS_FACING_BACK -> "), CommonUtils.currentFacing == 1, "CommonUtils");
        return !(CommonUtils.currentFacing == 1);
    }

    @Override
    public final void onRecognizeError(int errorCode, RecognitionResult recognitionResult) {
        ComponentController controller = this.controller;
        // While the gate refuses, the error is not passed to the base class and recordSuccess is
        // left alone. Only the result is stored, with its rect mirrored when isMirrorEnabled is
        // true.
        if (!controller.counterFaceGate.tryAcquire(true)) {
            VisionLog.debug("ComponentController", "onFailed mCounterFace not arrive");
            if (recognitionResult != null && this.isMirrorEnabled()) {
                // Mirror the face rect horizontally across the screen width
                Rect rect = (Rect) recognitionResult.rect;
                float width = ScreenUtils.getScreenWidth();
                // left is saved first because it is overwritten before right is computed. Example:
                // with a screen width of 1080, a rect with left 100 and right 300 becomes left 780
                // and right 980, keeping its width of 200.
                int oldLeft = rect.left;
                rect.left = (int) (width - rect.right);
                rect.right = (int) (width - oldLeft);
            }
            controller.lastFaceResult = recognitionResult;
            return;
        }
        // With the gate granted, the base class handles the error first; then the result is stored
        // and recordSuccess is cleared.
        super.onRecognizeError(errorCode, recognitionResult);
        controller.lastFaceResult = recognitionResult;
        StringLogHelper.logInt("onFailed errorcode = ", errorCode, "ComponentController");
        controller.recordSuccess = false;
    }

    @Override
    public final void onNoMainFace(String invalidNoMainFaceMessage) {
        this.controller.finishRecognition(invalidNoMainFaceMessage);
    }

    @Override
    public final void onFaceNotDetected() {
    }

    @Override
    public final void onFaceAlreadyExists(String message, RecognitionResult recognitionResult) {
        VisionLog.debug("ComponentController", "onFailedFaceDuplicate");
        // Reports the milliseconds elapsed since the configured face record time, together with
        // the message, before finishing; lastFaceResult is then cleared, so the duplicate's result
        // is not kept.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - AppHelper.getConfig().getFaceRecordTime();
        IdGenerator.reportEvent("A678|10117", new RemindEvent(elapsed, message));
        ComponentController controller = this.controller;
        controller.finishRecognition(message);
        controller.lastFaceResult = null;
    }

    @Override
    public final void onInvalidFace(String errorMessage) {
        this.controller.finishRecognition(errorMessage);
    }

    @Override
    public final void onFaceNotFound(String message) {
        this.controller.finishRecognition(message);
    }

    @Override
    public final void onFaceAngleTooLarge(String message) {
        this.controller.finishRecognition(message);
    }

    @Override
    public final void onFaceShifted(String message) {
        this.controller.finishRecognition(message);
    }

    @Override
    public final void onFaceTooLarge(String message) {
        this.controller.finishRecognition(message);
    }

    @Override
    public final void onFaceTooSmall(String message) {
        this.controller.finishRecognition(message);
    }

    @Override
    public final void onFaceRecognized(Bitmap bitmap, RecognitionResult recognitionResult) {
        ComponentController controller = this.controller;
        // The result is stored before the gate check, so even refused successes update
        // lastFaceResult.
        controller.lastFaceResult = recognitionResult;
        if (!controller.counterFaceGate.tryAcquire(true)) {
            VisionLog.debug("ComponentController", "onSuccess mCounterFace not arrive");
            return;
        }
        VisionLog.debug("ComponentController", "onSuccess add face ");
        GptFaceRecord faceRecord = this.faceRecord;
        Rect bounds = (Rect) recognitionResult.bounds;
        StringLogHelper.logBoolean(new StringBuilder("saveFace.. "), controller.recordPending, "ComponentController");
        // A save starts only for a success seen while recordPending is false; this class never
        // sets the flag back.
        if (!controller.recordPending) {
            VisionLog.debug("ComponentController", "saveFace..");
            synchronized (controller) {
                controller.recordPending = true;
                // Any earlier save job is cancelled before the new one is launched and stored, so
                // saveFaceJob tracks only the latest job.
                Job job = controller.saveFaceJob;
                if (job != null) {
                    job.cancel(null);
                }
                Bitmap copiedBitmap = Bitmap.createBitmap(bitmap);
                // The task receives the face bounds, the record given to the constructor, the
                // controller and the bitmap from createBitmap.
                controller.saveFaceJob = CoroutineLauncher.launch(controller, null, (scope, continuation) -> SaveFaceTaskKt.saveFaceTask(scope, bounds, faceRecord, controller, copiedBitmap, continuation), 3);
            }
        }
    }
}
