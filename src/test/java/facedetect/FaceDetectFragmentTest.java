/*
 * Runs the assisted portrait page in two ways. One goes through the camera home with shadowed
 * preview, still capture and preview frames; the other takes the page from its router path and
 * shows it in a bare FragmentActivity. Native graphics mode makes the Bitmap and Canvas drawing in
 * scene produce real pixels. The ShadowYuvToRgb shadows replace the frame allocation and intrinsic
 * classes. The first test feeds scenes through ShadowCameraStillCapture.scene and waits for the
 * AnalyzerLogger message with the face count and grid position. The second presses volume keys on
 * the page.
 */
package facedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.evmevik.facedetect.activity.FaceActivityTest;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.camera.base.CameraActivity;
import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewFrames;
import app.camera2.ShadowPreviewSurfaceView;
import app.hint.CameraHintPanel;
import app.util.CommonUtils;
import retake.AnalyzerLogger;

/** The assisted portrait page, as the camera home builds it and hands it the camera's frames and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowYuvToRgb.ShadowFrameAllocation.class, ShadowYuvToRgb.ShadowIntrinsic.class})
public class FaceDetectFragmentTest {
    @Before
    public void freshFaceStore() {
        new FaceActivityTest().freshFaceStore();
        // Waits below compare against lastMessage, so a message left by an earlier test could end
        // a wait at once.
        AnalyzerLogger.lastMessage = "";
        CommonUtils.currentFacing = 1;
    }

    /** The portrait page from its route (ComponentController.createFragment), shown in the camera home's place. */
    static FaceDetectFragment openPortraitPage() {
        // Runs before the router lookup, so the path can resolve to this app's fragment.
        ShadowClassPathDexFile.routesToThisApp();
        CameraActivity page = (CameraActivity) ARouter.getInstance().build("/module_facedetect/FaceDetectFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the calls below act on an attached
        // page.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.updateVisibility(0);
        // FaceMemory finishes its init later than this call, so its flag is polled before the page
        // is handed back.
        FaceActivityTest.waitUntil(() -> FaceMemory.getInstance().isInited);
        return (FaceDetectFragment) page;
    }

    /**
     * What the back camera sees, the phone held upright: a picture of the size given, grey with a
     * patterned face whose centre is at (cx, cy) of its size.
     */
    public static Bitmap scene(float cx, float cy, int uprightWidth, int uprightHeight) {
        // Always ARGB_8888; the size is the upright camera view, e.g. 720 by 1600 in the first
        // test.
        Bitmap upright = Bitmap.createBitmap(uprightWidth, uprightHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(upright);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        // Eight stripes 10 px wide, white and black by turns, cover 80 px across and 100 px down
        // around the centre; e.g. cx 0.5 of 720 gives x 320 to 400, and cy 0.5 of 1600 gives y 750
        // to 850.
        for (int i = 0; i < 8; i++) {
            paint.setColor(i % 2 == 0 ? Color.WHITE : Color.BLACK);
            float left = cx * uprightWidth - 40 + i * 10;
            canvas.drawRect(left, cy * uprightHeight - 50, left + 10, cy * uprightHeight + 50, paint);
        }
        return upright;
    }

    @Test
    @Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class})
    public void aFaceBeforeTheCameraIsCountedAndPlacedOnTheGrid() throws Exception {
        MainActivity home = CameraFragmentTest.homeWithCameraRunning(null);
        // The take-photo tab opens on the portrait mode.
        home.takePhotoTabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the tab click to have switched to the portrait page; any other fragment
        // throws ClassCastException.
        FaceDetectFragment page = (FaceDetectFragment) home.componentController.getCurrentFragment();
        FaceActivityTest.waitUntil(() -> FaceMemory.getInstance().isInited);
        // The hint panel is read from the model's cameraSettings value, so later assertions see
        // the same object the page updates.
        CameraHintPanel panel = (CameraHintPanel) ((FaceDetectModel) page.getPresenter2().model).cameraSettings.getValue();
        String[] positions = RuntimeEnvironment.getApplication().getResources().getStringArray(com.vivo.evmevik.common.R.array.cm_take_photo_position);

        // Centres the stripes at (144, 240) of 720 by 1600; the page must report one face at
        // positions[0] with the panel not enabled.
        ShadowCameraStillCapture.scene = scene(0.2f, 0.15f, 720, 1600);
        FaceActivityTest.waitUntil(() -> AnalyzerLogger.lastMessage.equals("1, " + positions[0]));
        assertEquals("1, " + positions[0], AnalyzerLogger.lastMessage);
        assertFalse(panel.enabled);

        // Moving the face to the centre (360, 800) must change the report to positions[4] and
        // enable the panel.
        ShadowCameraStillCapture.scene = scene(0.5f, 0.5f, 720, 1600);
        FaceActivityTest.waitUntil(() -> AnalyzerLogger.lastMessage.equals("1, " + positions[4]));
        assertEquals("1, " + positions[4], AnalyzerLogger.lastMessage);
        assertTrue(panel.enabled);
    }

    @Test
    public void volumeDownPressesTheShutterWhichFirstAsksForTheAlbumPermission() {
        FaceDetectFragment page = openPortraitPage();
        // Clears the stored action time, so an earlier action cannot affect how this press is
        // handled.
        CommonUtils.lastActionTime = 0L;

        assertTrue(page.onKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records a permission request as a started activity whose intent lists the
        // requested names; the first must be READ_MEDIA_IMAGES.
        String asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0];
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked);
        // Volume up returns false, so the page does not consume that key here.
        assertFalse(page.onKeyEvent(KeyEvent.KEYCODE_VOLUME_UP));
    }
}
