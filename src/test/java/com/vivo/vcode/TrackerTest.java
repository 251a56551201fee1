package com.vivo.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodeimpl.db.b.SingleDbManager;
import com.vivo.vcodeimpl.job.VCodeJobService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Collections;


/**
 * Usage events go through Tracker to the analytics server (the loopback stand-in): a delayed
 * event is stored and sent by the scheduled upload job, an immediate one at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerTest {
    @Before
    public void setUp() throws Exception {
        AnalyticsTestServer.start();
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
        AnalyticsTestServer.waitFor(() -> SingleDbManager.getInstance().getCurCount("A678") == 1);
        assertNull(AnalyticsTestServer.receivedOf("A678|10050"));

        // The SDK is set up once per process; its job lives in the scheduler of the context it
        // was set up with.
        Context context = com.vivo.vcodeimpl.TrackerConfigImpl.getInstance().getContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(VCodeJobService.class.getName(), job.getService().getClassName());

        VCodeJobService service = Robolectric.setupService(VCodeJobService.class);
        assertTrue(service.onStartJob(jobParameters(job.getId())));
        AnalyticsTestServer.waitFor(() -> AnalyticsTestServer.receivedOf("A678|10050") != null);
        standin.AnalyticsServer.Received event = AnalyticsTestServer.receivedOf("A678|10050");
        assertEquals("/report/single/delay", event.path);
        assertEquals("A678", event.moduleId);
        assertEquals("A678|10050", event.eventId);
        assertEquals("save", new JSONObject(event.event.getString("params")).getString("btn"));
        AnalyticsTestServer.waitFor(() -> SingleDbManager.getInstance().getCurCount("A678") == 0);
    }

    @Test
    public void immediateEventIsSentAtOnce() throws Exception {
        Tracker.onSingleEvent(new SingleEvent("A678", "A678|10051", System.currentTimeMillis(), 1000, null));
        AnalyticsTestServer.waitFor(() -> AnalyticsTestServer.receivedOf("A678|10051") != null);
        assertEquals("/report/single/immediate", AnalyticsTestServer.receivedOf("A678|10051").path);
        assertEquals("A678", AnalyticsTestServer.receivedOf("A678|10051").moduleId);
        assertNotNull(AnalyticsTestServer.receivedOf("A678|10051").event.optString("rid", null));
    }
}
