/*
 * Tests the guided face photo page and provides camera helpers that other tests share:
 * RetakeActivityTest calls both onItsDisplay and backCamera. backCamera registers a back camera
 * with Robolectric's camera manager, with its sensor turned 90° and one size for every stream.
 * onItsDisplay builds a camera screen with a display-bound context. The test opens the page from
 * the face library, hands the preview a surface, puts a face in the still-capture scene, and
 * checks that the page closes itself and starts the new-face editor.
 */
package com.vivo.evmevik.facedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;

import com.vivo.evmevik.facedetect.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewFrames;
import app.util.FaceFileUtil;
import facedetect.FaceDetectFragmentTest;
import facedetect.ShadowYuvToRgb;

/** The guided face photo, opened from the face library's photo button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowYuvToRgb.ShadowFrameAllocation.class, ShadowYuvToRgb.ShadowIntrinsic.class,
        ShadowCameraStillCapture.class, ShadowPreviewFrames.class})
public class FacePhotoActivityTest {
    @Before
    public void freshFaceStore() {
        new FaceActivityTest().freshFaceStore();
    }

    /**
     * The camera screen opened by the intent. Its preview is turned to the screen's rotation, read
     * from the activity's display: Robolectric gives activities a display-bound context only when
     * asked to.
     */
    public static <T extends Activity> T onItsDisplay(Class<T> screen, Intent intent) {
        // Set only for this one build and cleared in finally, so later builds do not inherit it,
        // even when setup throws.
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            return Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    /** The phone's back camera as the camera service lists it (Robolectric's camera manager), its sensor at 90°. */
    public static void backCamera() {
        // 1600 x 720 landscape streams. With the 90° sensor, RetakeActivityTest expects an upright
        // 720 x 1600 saved photo.
        backCamera(new Size(1600, 720));
    }

    /** The back camera with every stream at the given size. */
    public static void backCamera(Size streams) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // The same size goes to all three stream formats, so any size the page chooses is the
        // given one.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* HAL blob: the JPEG stream */, streams)
                .addOutputSize(ImageFormat.YUV_420_888, streams)
                .addOutputSize(ImageFormat.PRIVATE, streams)
                .build());
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Registered as id "0". RetakeActivityTest removes that id before adding a camera with
        // other stream sizes.
        shadowOf(manager).addCamera("0", characteristics);
    }

    @Test
    public void aFaceSeenByTheCameraIsSavedAndOpensTheNewFaceEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The scene is a static field, so it is cleared before the camera starts. Otherwise a
        // scene left by an earlier test could reach this page before the face is set.
        ShadowCameraStillCapture.scene = null;
        backCamera();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        FaceActivity library = FaceActivityTest.openLibrary();
        library.findViewById(R.id.btnFacePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FacePhotoActivity.class.getName(), open.getComponent().getClassName());

        FacePhotoActivity photo = onItsDisplay(FacePhotoActivity.class, open);
        // The preview's surface as the screen hands it to the texture view.
        SurfaceTexture surface = new SurfaceTexture(0);
        photo.textureView.setSurfaceTexture(surface);
        // Tells the page its preview surface exists at 1080 x 1920, which is what opens the
        // camera; the test waits for the device.
        photo.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1080, 1920);
        FaceActivityTest.waitUntil(() -> photo.cameraHelper.cameraDevice != null);

        // A face before the camera, in the middle.
        ShadowCameraStillCapture.scene = FaceDetectFragmentTest.scene(0.5f, 0.5f, 720, 1600);
        // Nothing is pressed: the page finishes on its own once it has the face.
        FaceActivityTest.waitUntil(photo::isFinishing);
        Intent[] edit = {shadowOf(app).getNextStartedActivity()};

        assertEquals(FaceEditActivity.class.getName(), edit[0].getComponent().getClassName());
        // pageFrom 1 and pageMode 0, the new-face mode that newFaceEditor also uses.
        assertEquals(1, edit[0].getIntExtra("pageFrom", -1));
        assertEquals(0, edit[0].getIntExtra("pageMode", -1));
        String avatar = edit[0].getStringExtra("faceAvatarUrl");
        assertNotNull(avatar);
        // The avatar name must resolve to a photo file actually written under the face files'
        // path.
        assertTrue(new File(FaceFileUtil.getFilePath(avatar)).exists());
    }
}
