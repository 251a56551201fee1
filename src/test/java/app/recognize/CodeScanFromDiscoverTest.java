package app.recognize;

import static app.recognize.RecognizeFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import app.camera.TrackCache;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewSurfaceView;
import app.scan4.ScanRecognizeModel;
import app.tts.TtsSpeaker;
import app.util.TtsManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;
import com.vivo.evmevik.common.bean.CodeBean;
import com.vivo.evmevik.common.widget.QRVirtualSubview;
import com.vivo.scan.sdk.entry.DeliveryEntry;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * On the camera home's Discover tab, the model selector flung to code scan; the frozen
 * frame's code is found, decoded and classified by the rule file, its find spoken, and a tap on
 * its box opens its target (or speaks that the target app is missing).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowCameraStillCapture.JpegReader.class})
public class CodeScanFromDiscoverTest {
    private static RecognizeFragment discover;
    private static ScanRecognizeModel codeScan;

    /**
     * The page's work ends with the test: the scan (which speaks the frozen frame's find again
     * every 2 s) stops and speech under way is cut off, as leaving the page does.
     */
    @After
    public void stopTheScan() throws Exception {
        if (codeScan != null && codeScan.processor != null) {
            codeScan.processor.stop();
        }
        // Prompts still due (the mode's "Scan mode" after 100 ms) are spoken out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        TtsSpeaker.reset();
        await(() -> !TtsSpeaker.speakingFlag.get());
    }

    /** A user's fling down the model selector: one mode on. */
    static void flingDown(View selector) {
        long t = SystemClock.uptimeMillis();
        float x = selector.getWidth() / 2f;
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 4; i++) {
            selector.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 300 + 60 * i, 0));
        }
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the camera sees: a code of the text, of the format and size, in the middle of a white frame. */
    private static Bitmap scene(String text, BarcodeFormat format, int codeWidth, int codeHeight) throws Exception {
        int width = 480, height = 640;
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, codeWidth, codeHeight);
        Bitmap scene = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.WHITE);
        for (int y = 0; y < codeHeight; y++) {
            for (int x = 0; x < codeWidth; x++) {
                if (matrix.get(x, y)) {
                    scene.setPixel((width - codeWidth) / 2 + x, (height - codeHeight) / 2 + y, Color.BLACK);
                }
            }
        }
        return scene;
    }

    /** Code scan on Discover and the scene before the camera frozen, till its code is decoded. */
    private static QRVirtualSubview freeze(Bitmap scene) throws Exception {
        // A fresh process: no code decoded yet.
        TrackCache.trackCache.clear();
        discover = RecognizeFragmentTest.discoverWithCameraRunning();
        // Default, text, code scan.
        flingDown(discover.mFlyContainer);
        flingDown(discover.mFlyContainer);
        codeScan = (ScanRecognizeModel) discover.mCurModel;
        // As for a user, the mode is announced ("Scan mode") before the code is aimed at.
        await(() -> codeScan.scanEnabled);
        return freezeAgain(scene);
    }

    /** The scene before the open code scan frozen, till its code is decoded. */
    private static QRVirtualSubview freezeAgain(Bitmap scene) throws Exception {
        QRVirtualSubview overlay = codeScan.drawView;
        ShadowCameraStillCapture.scene = scene;
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        speech.clearLastSpokenText();

        discover.mBtnFreeze.performClick();
        // Its box is shown, its code decoded and the find spoken ("QR code found").
        await(() -> !overlay.arBeans.isEmpty() && !TrackCache.trackCache.isEmpty()
                && String.valueOf(speech.getLastSpokenText()).endsWith(" found"));
        return overlay;
    }

    /** A frozen QR code of the text, its box tapped. */
    private static void freezeAndTapTheCode(String code) throws Exception {
        tapTheCode(freeze(scene(code, BarcodeFormat.QR_CODE, 240, 240)));
    }

    private static void tapTheCode(QRVirtualSubview overlay) {
        RectF box = overlay.arBeans.get(0).getRectBound(overlay.getWidth(), overlay.getHeight());
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
    }

    /** The first activity started with the action (the home's permission requests pass by). */
    private static Intent awaitStarted(String action) throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = application.getNextStartedActivity()) != null; ) {
                found[0] = action.equals(next.getAction()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void linkCodesFrozenOneAfterTheOtherOpenTheirOwnLinksInTheDefaultBrowser() throws Exception {
        // The phone's default browser, whose package name doesn't say "browser", opens web links.
        ComponentName browser = new ComponentName("org.mozilla.firefox", "org.mozilla.firefox.App");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo browserApp = new PackageInfo();
        browserApp.packageName = "org.mozilla.firefox";
        browserApp.applicationInfo = new ApplicationInfo();
        browserApp.applicationInfo.packageName = "org.mozilla.firefox";
        packages.installPackage(browserApp);
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter);

        // "download" is one of the rule file's browser keywords.
        freezeAndTapTheCode("https://www.example.com/download/app");

        Intent opened = awaitStarted(Intent.ACTION_VIEW);
        assertEquals("https://www.example.com/download/app", opened.getDataString());
        assertEquals("org.mozilla.firefox", opened.getPackage());

        // A moment later, back to the live camera and another link frozen: its box opens its own link.
        // (The freeze button drops a second tap within 600 ms as a double tap.)
        Thread.sleep(600);
        discover.mBtnPreview.performClick();
        // The live camera is back (the camera thread has restarted the preview, which unfreezes a
        // page frozen by then) before the user taps freeze again.
        boolean[] live = new boolean[1];
        discover.cameraController.cameraOperatorHandler.post(() -> live[0] = true);
        await(() -> live[0]);
        tapTheCode(freezeAgain(scene("https://www.example.com/download/other", BarcodeFormat.QR_CODE, 240, 240)));
        assertEquals("https://www.example.com/download/other", awaitStarted(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void aTextCodesAlipayRouteIsSpokenAsAnInstallHintWhenAlipayIsMissing() throws Exception {
        // Text no app's rule claims goes to Alipay's code route; without Alipay the hint is spoken.
        freezeAndTapTheCode("hello scanner");

        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        String hint = "Alipay is not installed, Install Alipay to open this code";
        await(() -> hint.equals(speech.getLastSpokenText()));
        assertEquals(hint, speech.getLastSpokenText());
    }

    @Test
    public void aFrozenCodesBoxIsDrawnOnItAndWithTheScreenReaderOnItsTextIsReadOut() throws Exception {
        // TalkBack on: the overlay moves the reader's focus to the code shown and hands it the text.
        ShadowAccessibilityManager reader = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(AccessibilityManager.class));
        reader.setEnabled(true);
        reader.setTouchExplorationEnabled(true);
        QRVirtualSubview overlay = freeze(scene("hello scanner", BarcodeFormat.QR_CODE, 240, 240));
        // The screen's next frame, with the overlay (Robolectric draws no window by itself), as a picture.
        View screen = discover.requireActivity().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/code-scan.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        // In the picture the box sits on the code (its black modules), its top left bracket drawn there.
        RectF code = new RectF(picture.getWidth(), picture.getHeight(), 0, 0);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                if (Color.red(pixel) < 64 && Color.green(pixel) < 64 && Color.blue(pixel) < 64) {
                    code.union(new RectF(x, y, x + 1, y + 1));
                }
            }
        }
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        RectF box = overlay.arBeans.get(0).getRectBound(overlay.getWidth(), overlay.getHeight());
        box.offset(at[0], at[1]);
        assertTrue(code + " " + box, box.contains(code.centerX(), code.centerY()) && code.contains(box.centerX(), box.centerY()));
        assertEquals(overlay.strokePaint.getColor(), picture.getPixel((int) (box.left + box.width() / 6), (int) box.top));

        BooleanSupplier readOut = () -> reader.getSentAccessibilityEvents().stream().anyMatch(event ->
                event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED
                        && String.valueOf(event.getText()).equals("[hello scanner]"));
        await(readOut);
        assertTrue(readOut.getAsBoolean());
    }

    @Test
    public void aWaybillsBarcodeIsLookedUpAtTheExpressService() throws Exception {
        // The express lookup service, on loopback; the code takes its address from a debug property.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String[] form = new String[1];
        server.createContext("/api/v1/nlp/common", exchange -> {
            form[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"totalStat\":{},\"data\":{\"expressNo\":\"YT1234567890\","
                    + "\"courier\":\"YTO\",\"retcode\":0,\"logisticsStatus\":[{\"status\":\"Delivered\","
                    + "\"time\":\"2026-12-01 10:00\"}]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ShadowSystemProperties.override("persist.vtouch.express.debugUrl",
                    "http://localhost:" + server.getAddress().getPort());
            freeze(scene("YT1234567890", BarcodeFormat.CODE_128, 300, 120));

            assertTrue(form[0].contains("expressCode=YT1234567890"));
            CodeBean code = (CodeBean) TrackCache.trackCache.values().iterator().next();
            assertEquals("YTO", ((DeliveryEntry) code.getCodeResult().entry).getCourier());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anExpressAnswerWithoutTotalsOrStatusesStillGivesItsCourier() {
        // The express service's answer may leave out the totals and the status list.
        DeliveryEntry entry = new DeliveryEntry();
        assertTrue(entry.dataParse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"expressNo\":\"YT1234567890\",\"courier\":\"YTO\",\"retcode\":0}}"));
        assertEquals("YTO", entry.getCourier());
    }
}
