/*
 * Drops the identifier cached in the IdentifierManager singleton by reflection, then inits it
 * again with the application context. Next it fills the provider with VAID, OAID and AAID values
 * and sends a single event through Tracker. The test waits until the server holds that event and
 * reads each id from the batch's common fields. The reset has to come before init, because init
 * would otherwise keep the identifier an earlier test set.
 */
package com.vivo.vcodeimpl.identifier;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.vivo.vcode.AnalyticsTestServer;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AnalyticsServer;
import standin.IdProvider;

/**
 * The device ids (VAID, OAID, AAID) come from the ROM's identifier provider (its stand-in) through
 * com.vivo.identifier.IdentifierManager into the common fields of the analytics requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdTest {
    @Test
    public void providerIdsGoIntoTheUploadedRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsTestServer.start();
        // The SDK is set up once per process: a camera-home test run before may have handed it the
        // home screen's identifier (TrackerConfig.init with MainActivity's ids); the ROM's is read
        // here, as when the SDK starts without one.
        java.lang.reflect.Field identifier = IdentifierManager.class.getDeclaredField("mIdentifier");
        identifier.setAccessible(true);
        // Setting null on the singleton's private field empties the cache that init fills on the
        // next line.
        identifier.set(IdentifierManager.getInstance(), null);
        IdentifierManager.getInstance().init(context);
        IdProvider provider = Robolectric.setupContentProvider(IdProvider.class, IdProvider.AUTHORITY);
        // VAID and AAID keys carry the package name and OAID's does not; each value must come back
        // unchanged in the request.
        provider.put("VAID_" + context.getPackageName(), "vaid-1");
        provider.put("OAID", "oaid-1");
        provider.put("AAID_" + context.getPackageName(), "aaid-1");

        // No job is started here, so the wait below passes only if the SDK sends this event by
        // itself.
        Tracker.onSingleEvent(new SingleEvent("A678", "A678|10060", System.currentTimeMillis(), 0, null));
        AnalyticsTestServer.waitFor(() -> AnalyticsTestServer.receivedOf("A678|10060") != null);
        AnalyticsServer.Received received = AnalyticsTestServer.receivedOf("A678|10060");
        assertEquals("vaid-1", received.batch.optString("vaid"));
        assertEquals("oaid-1", received.batch.optString("oaid"));
        assertEquals("aaid-1", received.batch.optString("aaid"));
    }
}
