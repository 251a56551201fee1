/*
 * Runs one camera operation on a CameraController, chosen by the action code given at
 * construction: 0 tears the preview down and every other value starts it. The stop path first
 * raises the shared ImageBufferManager.ready flag under ScanUtils.lock, which makes
 * CameraFrameProxy reject frames. It then cancels a pending focus reset, points the preview reader
 * at the frame release listener, closes both readers, stops and aborts session captures, and
 * closes the session and the device. The start path runs StartPreviewCoroutine on the main
 * dispatcher. It then resumes recognition on the cached listener's fragment when that fragment's
 * state field is 1.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import java.lang.ref.SoftReference;

import app.camera.base.CameraActivity;
import app.coroutines.CoroutineLauncher;
import app.lorvorix.IndexedTarget;
import app.lorvorix.LiveRecognizeFragment;
import app.lorvorix.ResumeRecognizeJob;
import app.recognize.RecognizeFragment;
import app.recognize.ResumeCoroutine;
import app.util.ImageBufferManager;
import app.util.ScanUtils;
import app.util.VisionLog;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class CameraActionTask implements Runnable {
    /**
     * Fixed for the task's lifetime; 0 selects the stop branch and any other value, for example 1
     * or -1, selects the start branch.
     */
    public final int action;
    public final CameraController operator;

    public CameraActionTask(CameraController operator, int action) {
        this.action = action;
        this.operator = operator;
    }

    @Override
    public final void run() {
        CameraController controller;
        switch (action) {
            case 0:
                // 停止预览
                controller = operator;
                VisionLog.debug("CameraOperator", "handlerStopPreview: start");
                VisionLog.debug("CameraOperator", "stopPreview: ");
                // The flag is written while holding the same lock that CameraFrameProxy holds
                // around decodeNv21, so this write waits for a decode in progress to finish. Every
                // later call to parseFrame or processFrame then sees the flag and returns false.
                synchronized (ScanUtils.lock) {
                    ImageBufferManager.ready = true;
                }

                // A scheduled focus reset is removed from the camera handler and the field is
                // cleared, so the reset does not fire after the teardown below.
                FocusResetRunnable focusResetTask = controller.focusResetTask;
                if (focusResetTask != null) {
                    controller.cameraHandler.removeCallbacks(focusResetTask);
                    controller.focusResetTask = null;
                }
                // Before the reader is closed, its listener is replaced with frameReleaseListener
                // on the camera handler, so images that are still arriving are acquired and
                // released instead of being parsed.
                if (controller.previewReader != null) {
                    controller.previewReader.setOnImageAvailableListener(controller.frameReleaseListener, controller.cameraHandler);
                }

                if (controller.previewReader != null) {
                    controller.previewReader.close();
                }
                // Each reader field is set to null even when it was already null, so after a stop
                // both fields are always null.
                controller.previewReader = null;
                if (controller.pictureReader != null) {
                    controller.pictureReader.close();
                }
                controller.pictureReader = null;

                // stopRepeating and abortCaptures sit in separate try blocks. A failure in the
                // first, for example on a session that is already closed, still lets abortCaptures
                // and the closes below run; each error is only logged.
                try {
                    if (controller.captureSession != null) {
                        controller.captureSession.stopRepeating();
                    }
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("CameraOperator", "close Camera stopRepeating error", e);
                }

                try {
                    if (controller.captureSession != null) {
                        controller.captureSession.abortCaptures();
                    }
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("CameraOperator", "close Camera abortCaptures error", e);
                }
                // The session and device fields are read into locals and set to null before close
                // is called, so the controller holds no reference to a closing object once this
                // branch ends.
                CameraCaptureSession session = controller.captureSession;
                controller.captureSession = null;
                if (session != null) {
                    session.close();
                }
                CameraDevice device = controller.cameraDevice;
                controller.cameraDevice = null;
                if (device != null) {
                    device.close();
                }

                VisionLog.debug("CameraOperator", "handlerStopPreview: over");
                return;
            default:
                // 启动预览
                controller = operator;
                VisionLog.debug("CameraOperator", "handlerStartPreview: start");
                MainCoroutineDispatcher context = Dispatchers.getMain();
                // StartPreviewCoroutine is started through CoroutineLauncher.runBlocking on the
                // main dispatcher, before any recognition resume below.
                CoroutineLauncher.runBlocking(context, (kotlin.jvm.functions.Function2) new StartPreviewCoroutine(controller, null));

                // cachedRef is a SoftReference, so its referent may already be cleared. Both the
                // reference and the listener are checked, and nothing is resumed if either is
                // null.
                SoftReference cachedRef = controller.cachedRef;
                if (cachedRef != null) {
                    CameraCallback listener = (CameraCallback) cachedRef.get();
                    if (listener != null) {
                        // The listener must be an IndexedTarget; its index picks the fragment type
                        // of target: 0 means a LiveRecognizeFragment and any other value a
                        // RecognizeFragment.
                        IndexedTarget cached = (IndexedTarget) listener;
                        int resumeTaskType = cached.index;
                        CameraActivity frag = cached.target;

                        switch (resumeTaskType) {
                            case 0:
                                LiveRecognizeFragment fragment0 = (LiveRecognizeFragment) frag;

                                // Recognition resumes only when captureState is exactly 1; for
                                // example, state 0 leaves the live fragment as it is.
                                if (fragment0.captureState == 1) {
                                    CoroutineLauncher.runBlocking(context, new ResumeRecognizeJob(fragment0, null));
                                }
                                break;
                            default:
                                RecognizeFragment fragment1 = (RecognizeFragment) frag;
                                // Same rule for the other fragment type: ResumeCoroutine runs only
                                // when mState equals 1.
                                if (fragment1.mState == 1) {
                                    CoroutineLauncher.runBlocking(context, new ResumeCoroutine(fragment1, null));
                                }
                                break;
                        }
                    }
                }

                VisionLog.debug("CameraOperator", "handlerStartPreview: over");
                return;
        }
    }
}
