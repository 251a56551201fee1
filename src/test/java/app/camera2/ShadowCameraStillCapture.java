/*
 * Robolectric shadow of the camera capture session. setRepeatingRequest records the request's
 * target surfaces and, once per session, starts a daemon thread. Every 50 ms that thread hands the
 * current scene to ShadowPreviewFrames.frame for each target. stopRepeating and abortCaptures
 * clear the targets, close ends the thread's loop, and capture sends one still into each target at
 * once.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import java.util.Collection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
 * Stand-in for the camera sensor behind a capture session. Robolectric's session takes requests
 * and sends nothing; here, while a repeating request runs (from setRepeatingRequest to
 * stopRepeating or close), the sensor sends the scene before the camera about twenty times a
 * second into the image readers the request targets (the preview's YUV reader), and a still
 * capture sends it once into the JPEG reader it targets; {@link ShadowPreviewFrames} is the
 * readers' side. Nothing is sent while no scene is set, and only the session that started last
 * sends (an earlier test's camera, never closed, sees nothing of this one's scene). Use both,
 * with {@link ShadowPreviewSurfaceView} for the camera home's preview surface.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
public class ShadowCameraStillCapture extends ShadowCameraCaptureSessionImpl {
    /** What the camera sees. */
    public static volatile Bitmap scene;
    /**
     * Set by the session whose sensor thread started last; an older thread sees the change and
     * leaves its loop.
     */
    private static volatile ShadowCameraStillCapture latest;

    /**
     * Volatile because the sensor thread reads what the camera thread writes; null pauses frames
     * without ending the thread.
     */
    private volatile Collection<Surface> repeating;
    private volatile boolean closed;
    private Thread sensor;

    @SuppressWarnings("unchecked")
    private static Collection<Surface> targets(CaptureRequest request) {
        try {
            return (Collection<Surface>) CaptureRequest.class.getMethod("getTargets").invoke(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Implementation
    @Override
    protected synchronized int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws android.hardware.camera2.CameraAccessException {
        repeating = targets(request);
        // A later repeating request only swaps the targets; the thread is started once per
        // session.
        if (sensor == null) {
            latest = this;
            sensor = new Thread(this::sendFrames, "camera sensor stand-in");
            // Daemon, so a session left open cannot keep the test JVM alive.
            sensor.setDaemon(true);
            sensor.start();
        }
        return super.setRepeatingRequest(request, callback, handler);
    }

    /** The repeating request's frames, until the session closes or the readers' thread ends. */
    private void sendFrames() {
        boolean running = true;
        while (running && !closed && latest == this) {
            try {
                // 50 ms between frames gives about twenty per second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            Collection<Surface> targets = repeating;
            Bitmap seen = scene;
            if (targets != null && seen != null) {
                for (Surface target : targets) {
                    // frame returns false once a reader's handler refuses posts, for example after
                    // its looper quit; &= keeps the false, ending the loop after this round.
                    running &= ShadowPreviewFrames.frame(target, seen, false);
                }
            }
        }
    }

    @Implementation
    protected void stopRepeating() {
        repeating = null;
    }

    @Implementation
    protected void abortCaptures() {
        repeating = null;
    }

    @Implementation
    @Override
    protected void close() {
        closed = true;
        super.close();
    }

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws android.hardware.camera2.CameraAccessException {
        for (Surface target : targets(request)) {
            // For stills the scene passed here only triggers delivery; the JPEG is encoded from
            // the scene current when the reader acquires it.
            ShadowPreviewFrames.frame(target, scene, true);
        }
        return super.capture(request, callback, handler);
    }

    /** The readers' side under its earlier name (tests list either). */
    @Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
    public static class JpegReader extends ShadowPreviewFrames {
    }
}
