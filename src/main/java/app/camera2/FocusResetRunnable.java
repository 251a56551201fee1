/*
 * Ends an autofocus trigger cycle on a capture session: it sends one capture with the AF trigger
 * set to cancel, then sets the trigger back to idle, switches to continuous-picture autofocus and
 * reinstalls the builder as the repeating request with the given callback and handler.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import app.compat.StringLogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class FocusResetRunnable implements Runnable {
    public final CameraCaptureSession mCaptureSession;
    /**
     * Changed in place by run, so the caller's builder keeps the idle trigger and the
     * continuous-picture mode afterwards; a null builder makes run do nothing.
     */
    public final CaptureRequest.Builder mRunPreviewRequestBuilder;
    public final Handler mRunHandler;
    public final CameraCaptureSession.CaptureCallback mRunCaptureCallback;
    public final String TAG;

    public FocusResetRunnable(CameraCaptureSession cameraCaptureSession, CaptureRequest.Builder builder, Handler handler, AutoStateCallback captureCallback) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "mCaptureSession");
        Intrinsics.checkNotNullParameter(handler, "mRunHandler");
        Intrinsics.checkNotNullParameter(captureCallback, "mRunCaptureCallback");
        this.mCaptureSession = cameraCaptureSession;
        this.mRunPreviewRequestBuilder = builder;
        this.mRunHandler = handler;
        this.mRunCaptureCallback = captureCallback;
        this.TAG = "FocusResetRunnable";
    }

    @Override
    public void run() {
        CameraCaptureSession cameraCaptureSession;
        try {
            CaptureRequest.Builder builder = this.mRunPreviewRequestBuilder;
            if (builder != null) {
                // The cancel goes out as a one-shot capture; a repeating request built with CANCEL
                // would resend the trigger on every frame.
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            }
            CaptureRequest.Builder builder2 = this.mRunPreviewRequestBuilder;
            if (builder2 != null) {
                this.mCaptureSession.capture(builder2.build(), null, this.mRunHandler);
            }
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder("[FocusResetRunnable] exception:"), this.TAG);
        }
        // A separate try, so the repeating request is still restored when the cancel capture
        // fails.
        try {
            CaptureRequest.Builder builder3 = this.mRunPreviewRequestBuilder;
            if (builder3 != null) {
                builder3.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            }
            if (builder3 != null) {
                builder3.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
            CaptureRequest.Builder builder4 = this.mRunPreviewRequestBuilder;
            if (builder4 != null) {
                cameraCaptureSession = this.mCaptureSession;
                cameraCaptureSession.setRepeatingRequest(builder4.build(), this.mRunCaptureCallback, this.mRunHandler);
            }
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder("[FocusResetRunnable] exception:"), this.TAG);
        }
    }
}
