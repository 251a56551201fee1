/*
 * Bridges the camera open callbacks to the coroutine waiting for the camera. On open, the device
 * goes to the continuation through AgentUtils.deliver. On a disconnect or an error, the device is
 * closed, operator.cameraDevice is cleared and null is delivered instead, so the waiting start
 * sees failure as a null device.
 */
package app.camera2;

import android.hardware.camera2.CameraDevice;

import app.compat2.AgentUtils;
import app.util.VisionLog;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Resumes the waiting preview start with the opened camera, or with null when the camera is
 * disconnected or fails; a camera that is lost is closed.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final CancellableContinuation continuation;
    public final int facing;
    public final CameraController operator;

    public CameraStateCallback(CancellableContinuation continuation, int facing, CameraController operator) {
        this.continuation = continuation;
        this.facing = facing;
        this.operator = operator;
    }

    @Override
    public void onOpened(CameraDevice device) {
        VisionLog.debug("CameraOperator", "onOpened: " + device.getId() + " facing " + facing);
        // facing is used only for this log, and the device is not stored on the operator here.
        AgentUtils.deliver(device, continuation);
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        VisionLog.error("CameraOperator", "onDisconnected: " + device.getId());
        device.close();
        // Cleared after closing, so the operator no longer holds a closed device.
        operator.cameraDevice = null;
        AgentUtils.deliver(null, continuation);
    }

    @Override
    public void onError(CameraDevice device, int error) {
        VisionLog.error("CameraOperator", "onError: " + device.getId() + " error " + error);
        device.close();
        operator.cameraDevice = null;
        AgentUtils.deliver(null, continuation);
    }
}
