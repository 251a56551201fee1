package app.recognize;

import static app.recognize.RecognizeFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewSurfaceView;
import app.scan4.ScanRecognizeModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vivo.evmevik.common.widget.QRVirtualSubview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 56: on the camera home's Discover tab, the model selector flung to code scan; the frozen
 * frame's QR code is found, decoded and classified, and a tap on its box opens its target.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowCameraStillCapture.JpegReader.class})
public class CodeScanFromDiscoverTest {
    /** A user's fling down the model selector: one mode on. */
    private static void flingDown(View selector) {
        long t = SystemClock.uptimeMillis();
        float x = selector.getWidth() / 2f;
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 4; i++) {
            selector.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 300 + 60 * i, 0));
        }
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the camera sees: a QR code of the text in the middle of a white frame. */
    private static Bitmap qrScene(String text) throws Exception {
        int width = 480, height = 640, size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap scene = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.WHITE);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (matrix.get(x, y)) {
                    scene.setPixel((width - size) / 2 + x, (height - size) / 2 + y, Color.BLACK);
                }
            }
        }
        return scene;
    }

    /** Code scan on Discover, the code before the camera frozen, and its box tapped. */
    private static void freezeAndTapTheCode(String code) throws Exception {
        RecognizeFragment discover = RecognizeFragmentTest.discoverWithCameraRunning();
        // Default, text, code scan.
        flingDown(discover.mFlyContainer);
        flingDown(discover.mFlyContainer);
        QRVirtualSubview overlay = ((ScanRecognizeModel) discover.mCurModel).drawView;
        ShadowCameraStillCapture.scene = qrScene(code);

        discover.mBtnFreeze.performClick();
        await(() -> !overlay.arBeans.isEmpty());
        RectF box = overlay.arBeans.get(0).getRectBound(overlay.getWidth(), overlay.getHeight());
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
    }

    @Test
    public void aDownloadLinksCodeOpensTheBrowser() throws Exception {
        // The phone's browser opens web links.
        ComponentName browser = new ComponentName("com.vivo.browser", "com.vivo.browser.BrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo browserApp = new PackageInfo();
        browserApp.packageName = "com.vivo.browser";
        browserApp.applicationInfo = new ApplicationInfo();
        browserApp.applicationInfo.packageName = "com.vivo.browser";
        packages.installPackage(browserApp);
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter);

        // "download" is one of the rule file's browser keywords.
        freezeAndTapTheCode("https://www.example.com/download/app");

        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> application.peekNextStartedActivity() != null);
        Intent opened = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/download/app", opened.getDataString());
        assertEquals("com.vivo.browser", opened.getPackage());
    }
}
