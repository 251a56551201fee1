package app.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import app.camera2.CameraFragment;
import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewSurfaceView;

import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** Job 26: Discover on the camera home freezes the camera's frame and goes back to the live view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowCameraStillCapture.JpegImage.class})
public class RecognizeFragmentTest {
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecognizeFragment discoverWithCameraRunning() {
        CameraFragmentTest.addBackCamera();
        MainActivityTest.agreeAndGrantCamera();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CameraFragment camera = activity.componentController.getCameraFragment();
        ((ShadowPreviewSurfaceView) Shadow.extract(camera.surfaceView)).createSurface();
        CameraFragmentTest.awaitSession(camera.cameraOperator);
        return (RecognizeFragment) activity.componentController.getCurrentFragment();
    }

    @Test
    public void freezeHoldsTheCapturedFrameAndPreviewGoesBackToTheLiveCamera() throws Exception {
        RecognizeFragment discover = discoverWithCameraRunning();
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.RED);
        ShadowCameraStillCapture.scene = scene;

        discover.mBtnFreeze.performClick();
        await(() -> discover.mIvShow.getVisibility() == View.VISIBLE);
        CameraFragment camera = discover.cameraController.fragment;
        assertEquals(1, discover.mState);
        assertTrue(camera.isFreeze);
        assertNotNull(discover.mBitmap);
        assertEquals(64, discover.mBitmap.getWidth());
        assertEquals(View.VISIBLE, discover.mClyCaptureOperator.getVisibility());

        discover.mBtnPreview.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, discover.mState);
        assertFalse(camera.isFreeze);
        assertEquals(View.GONE, discover.mIvShow.getVisibility());
        assertEquals(View.VISIBLE, discover.mClyFreeze.getVisibility());
    }
}
