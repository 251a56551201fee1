package com.vivo.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodeimpl.config.ConfigFetcher;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.db.b.SingleDbManager;
import com.vivo.vcodeimpl.job.VCodeJobService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AnalyticsServer;

/**
 * Usage events go through Tracker to the analytics server (the loopback stand-in): a delayed
 * event is stored and sent by the scheduled upload job, an immediate one at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerTest {
    /** One server for the process: the SDK is set up once per process, as in the app. */
    private static AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new AnalyticsServer();
            System.setProperty("vcode.server", server.url());
        }
        server.putConfig("A678", new JSONObject().put("triggerUpSize", 100)
                        .put("singleImdUrl", server.url() + "/report/single/immediate")
                        .put("singleDelayUrl", server.url() + "/report/single/delay"),
                new JSONArray()
                        .put(new JSONObject().put("eventId", "A678|10050").put("postType", "1"))
                        .put(new JSONObject().put("eventId", "A678|10051").put("postType", "0")));
        Context context = RuntimeEnvironment.getApplication();
        TrackerConfig.init(context, false);
        ConfigFetcher.getInstance().fetch(context, true);
        waitFor(() -> ConfigManager.getInstance().getEventConfig("A678", "A678|10051") != null);
    }

    private static AnalyticsServer.Received receivedOf(String eventId) {
        for (AnalyticsServer.Received received : server.received) {
            if (eventId.equals(received.eventId)) {
                return received;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static JobParameters jobParameters(int jobId) throws Exception {
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean idSet = false;
            for (int i = 0; i < types.length; i++) {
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
        throw new AssertionError("no JobParameters constructor");
    }

    @Test
    public void delayedEventIsStoredAndSentByTheUploadJob() throws Exception {
        Tracker.onSingleEvent(new SingleEvent("A678", "A678|10050", System.currentTimeMillis(), 0,
                Collections.singletonMap("btn", "save")));
        waitFor(() -> SingleDbManager.getInstance().getCurCount("A678") == 1);
        assertNull(receivedOf("A678|10050"));

        Context context = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(VCodeJobService.class.getName(), job.getService().getClassName());

        VCodeJobService service = Robolectric.setupService(VCodeJobService.class);
        assertTrue(service.onStartJob(jobParameters(job.getId())));
        waitFor(() -> receivedOf("A678|10050") != null);
        AnalyticsServer.Received event = receivedOf("A678|10050");
        assertEquals("/report/single/delay", event.path);
        assertEquals("A678", event.moduleId);
        assertEquals("A678|10050", event.eventId);
        assertEquals("save", new JSONObject(event.event.getString("params")).getString("btn"));
        waitFor(() -> SingleDbManager.getInstance().getCurCount("A678") == 0);
    }

    @Test
    public void immediateEventIsSentAtOnce() throws Exception {
        Tracker.onSingleEvent(new SingleEvent("A678", "A678|10051", System.currentTimeMillis(), 1000, null));
        waitFor(() -> receivedOf("A678|10051") != null);
        assertEquals("/report/single/immediate", receivedOf("A678|10051").path);
        assertEquals("A678", receivedOf("A678|10051").moduleId);
        assertNotNull(receivedOf("A678|10051").event.optString("rid", null));
    }
}
