/*
 * Reports the outcome of creating a camera capture session to the controller: on success it stores
 * the session and starts the preview through updatePreview, and on failure it clears the stored
 * session.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;

import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraController owner;

    public CameraSessionCallback(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        VisionLog.debug("CameraController", "mCameraSessionStateCallback onConfigured() called with: session = " + session);
        // The session is stored first so that it is in place when updatePreview runs.
        this.owner.captureSession = session;
        this.owner.updatePreview();
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        this.owner.captureSession = null;
    }
}
