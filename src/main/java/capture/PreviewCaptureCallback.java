/*
 * Partial and total camera2 results go through one state check. When focus or exposure has
 * settled, that check marks the controller as capturing and asks it for the still picture.
 * captureState lives on the controller and is both read and written here, so the controller must
 * set 1, 2 or 3 before it sends the requests whose results should trigger a picture.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import camera.CameraController;

/**
 * Capture callback of the camera controller's preview and focus requests. It follows the
 * controller's captureState: 0 is plain preview; 1 waits for the focus lock and 2 or 3 for the
 * exposure precapture to end, after which the still picture is taken (state 4). The kind tells
 * the minified build's merged callbacks apart.
 */
public final class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final int kind;
    public final CameraController controller;

    public PreviewCaptureCallback(int kind, CameraController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    private void process(CaptureResult result) {
        switch (controller.captureState) {
            case 1: {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // A null AF state means the device reports none; the picture is taken at once,
                // since the wait could otherwise never end. Both locked states count, whether or
                // not focus succeeded.
                if (afState == null
                        || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                    takePicture();
                }
                break;
            }
            case 2:
            case 3: {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Any AE state other than PRECAPTURE ends the wait, null included; for example
                // CONVERGED or FLASH_REQUIRED fires the picture.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    takePicture();
                }
                break;
            }
            default:
                break;
        }
    }

    private void takePicture() {
        // Set before the call, so results that arrive during the capture fall to the default
        // branch and cannot start a second picture.
        controller.captureState = 4;
        CameraController.captureStillPicture(controller);
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        process(partialResult);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        process(result);
    }
}
