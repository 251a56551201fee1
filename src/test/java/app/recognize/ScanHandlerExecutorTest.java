package app.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.e_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;
import com.vivo.evmevik.camera.CameraApplication;
import com.vivo.scan.sdk.entry.DeliveryEntry;
import com.vivo.scan.sdk.entry.WifiEntry;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

import report.ReportConfig;
import scan.ScanQrHandler;
import scan.ScanResult;

/** A camera frame holding a code is decoded and its result handler chosen by the code's content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHandlerExecutorTest {
    @Before
    public void setUp() {
        // The module application the component platform creates at start-up.
        new CameraApplication().setApplication(RuntimeEnvironment.getApplication());
        // The scan SDK set up as the Discover presenter does.
        ReportConfig reportConfig = new ReportConfig();
        reportConfig.application = RuntimeEnvironment.getApplication();
        reportConfig.userId = "evmevik";
        e_2.f = new e_2(reportConfig, 0);
    }

    private static Bitmap frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static ScanResult scan(Bitmap bitmap) {
        ScanResult result = ScanQrHandler.decodeBitmap("1", bitmap).get(0);
        new ScanHandlerExecutor().dispatchResult(result);
        return result;
    }

    @Test
    public void downloadLinkOpensTheBrowser() throws Exception {
        // "download" is one of the rule file's browser keywords.
        ScanResult result = scan(frame("https://www.example.com/download/app", BarcodeFormat.QR_CODE, 300, 300));
        assertEquals(8012, result.type);
        assertEquals(Intent.ACTION_VIEW, result.intent.getAction());
        assertEquals("https://www.example.com/download/app", result.intent.getDataString());
    }

    @Test
    public void wifiCodeIsReadAsANetwork() throws Exception {
        // The phone's Wi-Fi settings say they take shared networks.
        PackageInfo settings = new PackageInfo();
        settings.packageName = "com.android.settings";
        settings.applicationInfo = new ApplicationInfo();
        settings.applicationInfo.packageName = "com.android.settings";
        settings.applicationInfo.metaData = new Bundle();
        settings.applicationInfo.metaData.putInt("com.vivo.wifisettings.QR_CODE", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(settings);

        ScanResult result = scan(frame("WIFI:T:WPA;S:HomeNet;P:secret123;;", BarcodeFormat.QR_CODE, 300, 300));
        WifiEntry entry = (WifiEntry) result.entry;
        assertEquals("HomeNet", entry.getSsid());
        assertEquals("secret123", entry.getPassword());
    }

    @Test
    public void textThatNoAppClaimsGoesToAlipaysCodeRoute() throws Exception {
        ScanResult result = scan(frame("hello scanner", BarcodeFormat.QR_CODE, 300, 300));
        assertEquals("hello scanner", result.decodedCode);
        assertEquals("com.eg.android.AlipayGphone", result.intent.getPackage());
        assertEquals("hello scanner", result.intent.getData().getQueryParameter("qrcode"));
    }

    @Test
    public void alipayPaymentCodeOpensAlipay() throws Exception {
        // Alipay is installed and opens its own scheme.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(alipay);
        packageManager.addIntentFilterForActivity(alipay, filter);

        // A code of the rule file's payment pattern ^(28)[0-9]{16}$.
        ScanResult result = scan(frame("281234567890123456", BarcodeFormat.QR_CODE, 300, 300));
        assertEquals(8006, result.type);
        assertEquals(200, result.code);
        assertEquals("com.eg.android.AlipayGphone", result.intent.getPackage());
        assertEquals("281234567890123456", result.intent.getData().getQueryParameter("qrcode"));
    }

    @Test
    public void waybillBarcodeIsLookedUpAtTheExpressService() throws Exception {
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
            ScanResult result = scan(frame("YT1234567890", BarcodeFormat.CODE_128, 400, 150));
            assertTrue(form[0].contains("expressCode=YT1234567890"));
            DeliveryEntry entry = (DeliveryEntry) result.entry;
            assertEquals("YTO", entry.getCourier());
        } finally {
            server.stop(0);
        }
    }
}
