/*
 * Follows the app from launch through consent to its first event. The home is launched and starts
 * the consent screen for a result; until Agree the server must have seen no config request and no
 * event. After Agree and the returned result, the test waits for config requests of the home's and
 * the fingerprint SDK's modules, sends one event and checks the ids in its batch. startServer
 * swaps in this class's server address before the test and stopServer puts back the earlier one.
 */
package com.vivo.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.PrivacyPolicyGuideActivity;
import com.vivo.evmevik.main.R;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodeimpl.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.AnalyticsServer;
import standin.IdProvider;

/**
 * The tracker starts after consent: from the process start to the consent screen the analytics
 * server (its stand-in, watching from before the start) gets no request, though the start's SDKs
 * register their modules; after Agree the camera home starts the tracker with its identifier. The
 * tracker is set up once per process, so this class runs in a class loader of its own
 * (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.vcode")
public class TrackerStartTest {
    /**
     * This class's own server, separate from the one AnalyticsTestServer keeps.
     */
    private static AnalyticsServer server;
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AnalyticsServer();
        server.putConfig("A678", null, new JSONArray()
                .put(new JSONObject().put("eventId", "A678|10060").put("postType", "0")));
        // Keeps any earlier server address so stopServer can restore it for classes run
        // afterwards.
        serverUrl = System.getProperty("vcode.server");
        System.setProperty("vcode.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        if (serverUrl == null) {
            System.clearProperty("vcode.server");
        } else {
            System.setProperty("vcode.server", serverUrl);
        }
    }

    /**
     * Matches the request's JSON text for "mid":"<id>", relying on org.json writing it without
     * spaces.
     */
    private static boolean configAsked(String moduleId) {
        for (JSONObject request : server.configRequests) {
            if (request.toString().contains("\"mid\":\"" + moduleId + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nothingIsSentBeforeConsentAndTheHomeStartsTheTrackerAfterAgree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered at the authority the identifier SDK reads, with a VAID under this package's
        // key and an OAID; the end of the test shows only the VAID is used.
        IdProvider provider = Robolectric.setupContentProvider(IdProvider.class, IdProvider.AUTHORITY);
        provider.put("VAID_" + app.getPackageName(), "vaid-1");
        provider.put("OAID", "oaid-1");
        // Starts the home as the launcher would, so it goes through its consent check first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The home asks for consent with startActivityForResult, and that intent is built into the
        // consent screen.
        Intent consentIntent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        PrivacyPolicyGuideActivity consent = Robolectric.buildActivity(PrivacyPolicyGuideActivity.class, consentIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Up to the consent screen, no config request and no event reached the server.
        assertTrue(server.configRequests.isEmpty());
        assertTrue(server.received.isEmpty());

        ((VPrivacyComplianceView) consent.findViewById(R.id.privacyComplianceView)).getPositiveButton().performClick();
        // Hands the home the consent screen's return with RESULT_CANCELED; the waits below show
        // the home still starts the tracker after Agree.
        shadowOf(home.get()).receiveResult(consentIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The home's module and the fingerprint SDK's, registered at the start, are asked for.
        AnalyticsTestServer.waitFor(() -> configAsked("A678") && configAsked("MODULE_ID"));
        AnalyticsTestServer.waitFor(() -> ConfigManager.getInstance().getEventConfig("A678", "A678|10060") != null);
        // One event of the configured module, given postType "0" in startServer; the wait below
        // expects it to reach the server on its own.
        Tracker.onSingleEvent(new SingleEvent("A678", "A678|10060", System.currentTimeMillis(), 0, null));
        AnalyticsTestServer.waitFor(() -> !server.received.isEmpty());
        // The ids are the home's identifier's: its VAID (read through the identifier SDK) and no
        // OAID, which it has not been told; the ROM's id service would give oaid-1.
        AnalyticsServer.Received event = server.received.get(0);
        assertEquals("A678|10060", event.eventId);
        // The batch holds the device ids the tracker sent with the event.
        JSONObject batch = event.batch;
        assertEquals("vaid-1", batch.getString("vaid"));
        assertEquals("", batch.getString("oaid"));
    }
}
