/*
 * Robolectric tests of the camera home's preview. A back camera is registered with the camera
 * service, consent and camera permission are granted, and MainActivity is built. The test then
 * waits on the main looper while the camera threads open the device and session. The Config
 * shadows replace the preview surface, the capture session and the image readers, and a test sets
 * ShadowCameraStillCapture.scene to make frames flow.
 */
package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import app.camera.base.CameraActivity;

import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The camera home's preview host opens the back camera on its surface and hands its frames on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class})
public class CameraFragmentTest {
    /** The phone's back camera (Robolectric's camera service), id "0", its sensor mounted at 90°. */
    public static void addBackCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Shadow.extract returns the same shadow as shadowOf; the facing and mount are all the
        // controller is given to choose this camera.
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Id "0" is what the first test expects the opened device to report.
        shadowOf(manager).addCamera("0", characteristics);
    }

    /**
     * The camera home past consent, opened by the intent (null: the launcher's), its back camera's
     * preview running (with the camera stand-in: ShadowPreviewSurfaceView, ShadowCameraStillCapture,
     * ShadowPreviewFrames); the camera sees nothing until the test sets ShadowCameraStillCapture.scene.
     */
    public static MainActivity homeWithCameraRunning(Intent intent) {
        return startHomeWithCameraRunning(intent).get();
    }

    /** As homeWithCameraRunning, handing back the home's controller (to stop and restart it). */
    public static ActivityController<MainActivity> startHomeWithCameraRunning(Intent intent) {
        // The scene is static and survives the previous test, so it is cleared before a new
        // session starts sending frames.
        ShadowCameraStillCapture.scene = null;
        addBackCamera();
        // Granted before the activity is built, since setup runs the start-up with whatever
        // consent and permission exist then.
        MainActivityTest.agreeAndGrantCamera();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        awaitSession(home.get().componentController.getCameraFragment().cameraOperator);
        return home;
    }

    /** Runs the main looper while the camera threads work, until the session exists. */
    public static void awaitSession(CameraController controller) {
        // A ten-second cap; when it passes, the method returns without failing and the caller's
        // own assertions report the missing session.
        long end = System.currentTimeMillis() + 10_000;
        while (controller.captureSession == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The camera threads run in real time, so a short sleep lets them progress between
                // looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void surfaceCreatedOpensTheBackCamerasPreviewSessionAndDestroyedClosesIt() throws Exception {
        MainActivity activity = homeWithCameraRunning(null);
        CameraFragment camera = activity.componentController.getCameraFragment();
        CameraController controller = camera.cameraOperator;

        assertNotNull(controller.captureSession);
        assertEquals("0", controller.cameraDevice.getId());
        assertFalse(camera.stopped);
        // The camera's frames reach the mode fragment on screen through the preview reader.
        ShadowCameraStillCapture.scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        CameraActivity mode = activity.componentController.getCurrentFragment();
        long until = System.currentTimeMillis() + 10_000;
        // Frames arrive on camera threads and reach the fragment through the main looper, so the
        // loop idles it until one lands.
        while (mode.lastFrame == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The test pins the position carried by the delivered frame at 1600.
        assertEquals(1600, mode.lastFrame.position);

        // The shadow behind the fragment's surface view, used to make the surface go away.
        ShadowPreviewSurfaceView surface = Shadow.extract(camera.surfaceView);

        surface.destroySurface();
        long end = System.currentTimeMillis() + 10_000;
        // The loop only sleeps, so the teardown must complete without the main looper running.
        while (controller.cameraDevice != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(controller.cameraDevice);
        assertNull(controller.captureSession);
        assertNull(controller.previewReader);
        assertTrue(camera.stopped);
    }

    @Test
    public void withoutABackCameraNoSessionIsMade() throws Exception {
        // Only a front camera: the controller faces the back.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Registered under id "1" with no sensor orientation; no back camera exists.
        shadowOf(manager).addCamera("1", characteristics);
        MainActivityTest.agreeAndGrantCamera();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CameraFragment camera = activity.componentController.getCameraFragment();
        CameraController controller = camera.cameraOperator;

        // The start gives up once its retries are spent (the operator thread then idles).
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(controller.cameraDevice);
        assertNull(controller.captureSession);
        // An empty id is what the controller keeps when no camera matched.
        assertEquals("", controller.cameraId);
    }
}
