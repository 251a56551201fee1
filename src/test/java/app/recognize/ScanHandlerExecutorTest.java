/*
 * Codes are encoded into bitmaps with ZXing, decoded by ScanQrHandler.decodeBitmap, and the first
 * result is passed to ScanHandlerExecutor.dispatchResult; the tests then read the fields dispatch
 * filled in on that same result. setUp registers the module application and assigns the scan SDK's
 * static before each test. Each test installs the package the code's content should lead to before
 * scanning, so dispatch can resolve its target.
 */
package app.recognize;

import static org.junit.Assert.assertEquals;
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
import com.vivo.evmevik.camera.CameraApplication;
import com.vivo.scan.sdk.entry.WifiEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import report.ReportConfig;
import scan.ScanQrHandler;
import scan.ScanResult;

/** A camera frame holding a code is decoded and its result handler chosen by the code's content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHandlerExecutorTest {
    /**
     * Runs before every test, so each scan finds the module application and the static e_2.f in
     * place.
     */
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
        // The matrix is row-major as (x, y); each set module becomes a black pixel and every other
        // one white, at index y times width plus x.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the pixel array holds exactly one row per line.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static ScanResult scan(Bitmap bitmap) {
        // get(0) throws if nothing was decoded, so an unreadable frame fails here rather than at
        // an assertion.
        ScanResult result = ScanQrHandler.decodeBitmap("1", bitmap).get(0);
        new ScanHandlerExecutor().dispatchResult(result);
        return result;
    }

    @Test
    public void wifiCodeIsReadAsANetwork() throws Exception {
        // The phone's Wi-Fi settings say they take shared networks.
        PackageInfo settings = new PackageInfo();
        settings.packageName = "com.android.settings";
        settings.applicationInfo = new ApplicationInfo();
        settings.applicationInfo.packageName = "com.android.settings";
        settings.applicationInfo.metaData = new Bundle();
        // The settings package is installed with this metadata before the scan, so dispatch can
        // find a Wi-Fi settings page that takes shared networks.
        settings.applicationInfo.metaData.putInt("com.vivo.wifisettings.QR_CODE", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(settings);

        // The standard Wi-Fi QR payload: T is the security type, S the network name, P the
        // password, ending in two semicolons.
        ScanResult result = scan(frame("WIFI:T:WPA;S:HomeNet;P:secret123;;", BarcodeFormat.QR_CODE, 300, 300));
        WifiEntry entry = (WifiEntry) result.entry;
        assertEquals("HomeNet", entry.getSsid());
        assertEquals("secret123", entry.getPassword());
    }

    @Test
    public void alipayPaymentCodeOpensAlipay() throws Exception {
        // Alipay is installed and opens its own scheme.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(alipay);
        // The activity and its filter for the scheme let an ACTION_VIEW intent on that scheme
        // resolve to the installed package.
        packageManager.addIntentFilterForActivity(alipay, filter);

        // A code of the rule file's payment pattern ^(28)[0-9]{16}$.
        ScanResult result = scan(frame("281234567890123456", BarcodeFormat.QR_CODE, 300, 300));
        assertEquals(8006, result.type);
        assertEquals(200, result.code);
        // The intent is aimed at that package, and the code's raw digits travel in its qrcode
        // query parameter.
        assertEquals("com.eg.android.AlipayGphone", result.intent.getPackage());
        assertEquals("281234567890123456", result.intent.getData().getQueryParameter("qrcode"));
    }
}
