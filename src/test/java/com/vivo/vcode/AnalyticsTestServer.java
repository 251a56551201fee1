/*
 * Starts, once per process, the loopback analytics server the vcode SDK reports to, loads it with
 * the A678 module config, initialises the tracker against it and waits until that config has been
 * fetched. Tests then read what arrived with receivedOf, wait on conditions with waitFor, and
 * build JobParameters for a job id with jobParameters to hand the SDK's job service by hand.
 */
package com.vivo.vcode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Looper;

import com.vivo.vcodeimpl.config.ConfigFetcher;
import com.vivo.vcodeimpl.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import standin.AnalyticsServer;

/**
 * The analytics stand-in for tests, one per process as the SDK is set up once per process: the
 * app module A678 with a delayed event (10050) and events sent at once (10018, 10059, 10060).
 */
public final class AnalyticsTestServer {
    /**
     * Made on the first start and kept for the whole process; later calls reuse it and its
     * received list.
     */
    private static AnalyticsServer server;

    private AnalyticsTestServer() {
    }

    public static AnalyticsServer start() throws Exception {
        if (server == null) {
            server = new AnalyticsServer();
            // Points the SDK at this server before the tracker is initialised below.
            System.setProperty("vcode.server", server.url());
        }
        // Sent again on every call: postType "1" marks the delayed event 10050 and "0" the ones
        // sent at once, with triggerUpSize 100 and both report URLs on this server.
        server.putConfig("A678", new JSONObject().put("triggerUpSize", 100)
                        .put("singleImdUrl", server.url() + "/report/single/immediate")
                        .put("singleDelayUrl", server.url() + "/report/single/delay"),
                new JSONArray()
                        .put(new JSONObject().put("eventId", "A678|10050").put("postType", "1"))
                        .put(new JSONObject().put("eventId", "A678|10018").put("postType", "0"))
                        .put(new JSONObject().put("eventId", "A678|10059").put("postType", "0"))
                        .put(new JSONObject().put("eventId", "A678|10060").put("postType", "0")));
        Context context = RuntimeEnvironment.getApplication();
        TrackerConfig.init(context, false);
        ConfigFetcher.getInstance().fetch(context, true);
        // Waits until 10059's event config is known, which shows the fetched config has been
        // applied.
        waitFor(() -> ConfigManager.getInstance().getEventConfig("A678", "A678|10059") != null);
        return server;
    }

    /**
     * First recorded event with this id in arrival order, or null if none arrived.
     */
    public static AnalyticsServer.Received receivedOf(String eventId) {
        for (AnalyticsServer.Received received : server.received) {
            if (eventId.equals(received.eventId)) {
                return received;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Fails with "timed out" after ten seconds; a condition already true returns at once
        // without draining the looper.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Parameters of the scheduled job jobId, as the scheduler hands them to the job service. */
    public static JobParameters jobParameters(int jobId) throws Exception {
        // Tries each declared constructor, whose order the JVM does not fix, and uses the first
        // that has an int parameter.
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean idSet = false;
            for (int i = 0; i < types.length; i++) {
                // The first int receives jobId and any later int 0; booleans get false, longs 0
                // and every other type null, so an (int, Bundle, boolean) constructor gets (jobId,
                // null, false).
                if (types[i] == int.class) {
                    args[i] = idSet ? 0 : jobId;
                    idSet = true;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == long.class) {
                    args[i] = 0L;
                }
            }
            if (idSet) {
                c.setAccessible(true);
                return (JobParameters) c.newInstance(args);
            }
        }
        // Reached only when no constructor takes an int.
        throw new AssertionError("no JobParameters constructor");
    }
}
