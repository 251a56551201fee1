/*
 * Shared setup for the upgrade tests: each test gets a new loopback upgrade server with an empty
 * catalogue, an HTTPS client side that trusts the server's certificate, a signed installed app and
 * an initialised SDK whose first query has ended. Subclasses use server, app, SIGNATURE and
 * waitFor, and finishUpgrade closes the SDK's dialog activity and then the server after each test.
 */
package com.vivo.upgradelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.UpgradeServer;

/**
 * Where the upgrade tests start: the upgrade stand-in server on loopback, its catalogue in a new
 * folder, with the test certificate (upgrade-test.p12, for "localhost"), which the test's HTTPS
 * client trusts; the SDK initialised as the app does.
 */
public abstract class UpgradeHarness {
    /**
     * Signature given to the installed app and to every package meant to pass the same-signer
     * checks.
     */
    static final Signature SIGNATURE = new Signature("3082016b");

    /**
     * Made anew for each test by startUpgrade and closed by finishUpgrade.
     */
    UpgradeServer server;
    Application app;

    UpgradeHarness() {
    }

    /** The loopback server's TLS context; the process's HTTPS clients trust its certificate. */
    public static SSLContext loopbackTls() throws Exception {
        // Builds a server context that presents the keystore's key, and a client context whose
        // trust managers accept the certificates in the same store. The client context becomes the
        // JVM default and HttpsURLConnection's default socket factory, a process-wide change each
        // test's setup makes again; the server context is returned for the server.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = UpgradeHarness.class.getResourceAsStream("upgrade-test.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext clientTls = SSLContext.getInstance("TLS");
        clientTls.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(clientTls);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
        return serverTls;
    }

    /**
     * Starts the server, initialises the SDK as the app's start-up does, and signs the installed
     * app. Waits for the light query that initialisation starts: a user's check made while it
     * runs races it.
     */
    @Before
    public void startUpgrade() throws Exception {
        // A fresh empty temporary folder each time, so one test's published entries never reach
        // another test.
        File catalogue = Files.createTempDirectory("upgrade-catalogue").resolve("catalogue.json").toFile();
        server = new UpgradeServer(loopbackTls(), catalogue);
        // Set before initialize, so the query that initialisation starts already reaches this
        // server.
        System.setProperty("vivo.upgrade.server.url", server.queryUrl());
        app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Signs the installed package with SIGNATURE so packages registered with the same
        // signature count as from the same signer.
        installed.signatures = new Signature[]{SIGNATURE};
        UpgrageModleHelper.getInstance().initialize(app, new Identifier());
        // The SDK's state lives in process-wide singletons, which outlive one test's application:
        // the download folder is found again for this one, and no download or install is pending.
        UpgrageModleHelper.getInstance().getBuilder().setDownloadFilePath("");
        BridgeStateCache.getInstance().setThreshold(40, app.getPackageName());
        BridgeStateCache.getInstance().setLevel(70, app.getPackageName());
        // Scans all live threads for RequestThread instances; if one never ends, waitFor gives up
        // after twenty seconds and the test goes on.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RequestThread));
    }

    /** Closes the SDK's dialog activity, as the SDK does when an upgrade ends. */
    @After
    public void finishUpgrade() {
        UpgrageModleHelper.getInstance().destroyDialogActivity();
        // Runs the queued teardown on the main looper before the server is closed.
        shadowOf(Looper.getMainLooper()).idle();
        server.close();
    }

    /** Runs the main looper until the condition holds (background threads do the network work). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty-second limit; running out simply returns without failing, leaving the caller's
        // assertions to catch it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round drains the main looper, where the SDK posts its callbacks, then sleeps 20
            // ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain so work posted just as the condition turned true has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
