/*
 * Reacts to camera device state changes for the controller. Each callback releases cameraOpenLock,
 * records or clears the device and its facing, and runs and then clears any pendingListener. When
 * the device opens, it creates the still-capture and analysis image readers and wraps the preview
 * texture in a Surface. It then requests a capture session over all three outputs, with session
 * events going to captureCallback. From API 28 it uses a SessionConfiguration and also prepares a
 * preview request builder that targets the preview and analysis surfaces.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;

import app.collection.CollectionUtils;
import androidx.core.os.ExecutorCompat;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final CameraController owner;

    public CameraStateCallback(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public final void onOpened(CameraDevice device) {
        try {
            Intrinsics.checkParameterIsNotNull(device, "device");
            VisionLog.debug("CameraController", "onOpened() called with: device = " + device);
            CameraController cameraConfig = owner;
            // The open lock is released before any setup, so whatever waits on the camera open
            // proceeds even if the setup below throws.
            cameraConfig.cameraOpenLock.release();
            cameraConfig.cameraDevice = device;
            // lastFacing records which facing is actually open; disconnect and error clear it
            // again.
            cameraConfig.lastFacing = cameraConfig.facing;
            // The readers and the preview surface are built and assigned while holding the
            // controller's lock, the same lock the image listener uses for its frame buffer.
            synchronized (cameraConfig) {
                ImageReader captureReader = cameraConfig.createTakeImageReader();
                cameraConfig.captureReader = captureReader;
                ImageReader analyzeReader = cameraConfig.createAnalyzeReader();
                cameraConfig.previewReader = analyzeReader;
                SurfaceTexture surfaceTexture = cameraConfig.textureView.getSurfaceTexture();
                // The texture buffer is sized to previewSize before the Surface wraps it, so the
                // preview stream uses that resolution.
                surfaceTexture.setDefaultBufferSize(cameraConfig.previewSize.getWidth(), cameraConfig.previewSize.getHeight());
                Surface surface = new Surface(surfaceTexture);
                cameraConfig.previewSurface = surface;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ArrayList<OutputConfiguration> outputs = new ArrayList<>();
                    outputs.add(new OutputConfiguration(surface));
                    outputs.add(new OutputConfiguration(captureReader.getSurface()));
                    outputs.add(new OutputConfiguration(analyzeReader.getSurface()));
                    CameraDevice cameraDevice = cameraConfig.cameraDevice;
                    CaptureRequest.Builder builder;
                    if (cameraDevice != null) {
                        // The builder gets the preview and analysis surfaces but not the still
                        // reader, which is registered only as a session output.
                        builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    } else {
                        builder = null;
                    }
                    cameraConfig.captureBuilder = builder;
                    if (builder != null) {
                        builder.addTarget(surface);
                    }
                    CaptureRequest.Builder previewBuilder = cameraConfig.captureBuilder;
                    if (previewBuilder != null) {
                        previewBuilder.addTarget(analyzeReader.getSurface());
                    }
                    // Without the reader thread or the background handler, no session is created
                    // and only an error is logged; the pending listener below still runs.
                    if (cameraConfig.imageReaderThread == null) {
                        VisionLog.error("CameraController", "handler thread is null");
                    } else {
                        Handler handler = cameraConfig.backgroundHandler;
                        if (handler == null) {
                            VisionLog.error("CameraController", "handler thread is null");
                        } else {
                            device.createCaptureSession(new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outputs,
                                    ExecutorCompat.create(handler), cameraConfig.captureCallback));
                        }
                    }
                } else {
                    // Before API 28 the list-based call is used with the background handler passed
                    // directly, and captureBuilder is not set here.
                    device.createCaptureSession(CollectionUtils.listOf(new Surface[]{surface, captureReader.getSurface(),
                            analyzeReader.getSurface()}), cameraConfig.captureCallback, cameraConfig.backgroundHandler);
                }
            }
            // The pending listener runs once and is then dropped, whether or not a session was
            // requested.
            CameraController listenerOwner = owner;
            Function0 function0 = listenerOwner.pendingListener;
            if (function0 != null) {
                function0.invoke();
            }
            listenerOwner.pendingListener = null;
        } catch (CameraAccessException e) {
            // A CameraAccessException from createCaptureRequest or createCaptureSession is
            // rethrown unchecked, because the override cannot declare it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onDisconnected(CameraDevice device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        CameraController cameraConfig = owner;
        // Disconnect and error share the same cleanup: release the lock, forget the device and
        // facing, and run the pending listener; the device itself is not closed here.
        cameraConfig.cameraOpenLock.release();
        cameraConfig.cameraDevice = null;
        cameraConfig.lastFacing = null;
        CameraController listenerOwner = owner;
        Function0 function0 = listenerOwner.pendingListener;
        if (function0 != null) {
            function0.invoke();
        }
        listenerOwner.pendingListener = null;
    }

    @Override
    public final void onError(CameraDevice device, int i) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        CameraController cameraConfig = owner;
        // The error code is ignored; every error gets the same cleanup.
        cameraConfig.cameraOpenLock.release();
        cameraConfig.cameraDevice = null;
        cameraConfig.lastFacing = null;
        CameraController listenerOwner = owner;
        Function0 function0 = listenerOwner.pendingListener;
        if (function0 != null) {
            function0.invoke();
        }
        listenerOwner.pendingListener = null;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
