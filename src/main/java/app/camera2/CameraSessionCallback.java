/*
 * Links CameraCaptureSession configuration to a suspended coroutine: the given continuation is
 * resumed through AgentUtils.deliver with the configured session, or with null on failure. On
 * failure, the controller's captureSession is cleared and lastTimestamp is set to -1 first, so the
 * waiting code resumes with that reset state.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import app.compat2.AgentUtils;
import app.util.VisionLog;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final CancellableContinuation continuation;
    public final CameraDevice device;
    public final CameraController operator;

    public CameraSessionCallback(CancellableContinuation continuation, CameraDevice device, CameraController operator) {
        this.continuation = continuation;
        this.device = device;
        this.operator = operator;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        VisionLog.error("CameraOperator", "Camera " + device.getId() + " session configuration failed");
        operator.captureSession = null;
        operator.lastTimestamp = -1L;
        // Null tells the waiting coroutine that configuration failed.
        AgentUtils.deliver(null, continuation);
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        AgentUtils.deliver(session, continuation);
    }
}
