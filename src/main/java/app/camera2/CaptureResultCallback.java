/*
 * Capture callback whose behavior is fixed by its mode code. Mode 0 calls the base completion
 * handler and then passes the TotalCaptureResult to UiUtils.recycleCaptureResult; any other mode
 * only logs that the capture completed.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import app.util.UiUtils;
import app.util.VisionLog;

public final class CaptureResultCallback extends CameraCaptureSession.CaptureCallback {
    /**
     * 0 selects base handling plus result recycling; any other value, such as 1, only logs.
     */
    public final int mode;

    public CaptureResultCallback(int mode) {
        this.mode = mode;
    }

    @Override public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        switch (mode) {
            case 0:
                super.onCaptureCompleted(session, request, result);
                UiUtils.recycleCaptureResult(result);
                break;
            default:
                VisionLog.debug("CameraController", "onCaptureCompleted: capture already");
                break;
        }
    }
}
