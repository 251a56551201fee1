/*
 * A capture callback that overrides nothing, so every capture event falls through to
 * CaptureCallback's empty defaults; it only carries kind and the controller.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Callback of the camera's repeating preview and focus requests; the results need no handling
 * beyond the framework's.
 */
public final class AutoStateCallback extends CameraCaptureSession.CaptureCallback {
    public final int kind;
    public final CameraController controller;

    public AutoStateCallback(int kind, CameraController controller) {
        this.kind = kind;
        this.controller = controller;
    }
}
