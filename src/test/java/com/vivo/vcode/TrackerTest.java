/*
 * Drives the app's screens under Robolectric and checks what reaches the analytics test server.
 * The first test stops the camera home and polls the SDK's database until the delayed event row
 * appears. It then confirms nothing was sent yet, starts the SDK's pending job by hand, and waits
 * until the server holds the event and the row is gone. The second test agrees, opens home and
 * settings, clicks a switch row and checks the immediate request. Both tests expect the SDK to be
 * set up only once per process, so its scheduled job and context are shared by every test.
 */
package com.vivo.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.vivo.vcodeimpl.db.b.SingleDbEntity;
import com.vivo.vcodeimpl.db.b.SingleDbManager;
import com.vivo.vcodeimpl.job.VCodeJobService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.IdProvider;

/**
 * Usage events go through Tracker to the analytics server (the loopback stand-in): a
 * delayed event from the camera home is stored and sent by the scheduled upload job, a settings
 * switch's event at once.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test so every report has a receiver; waitFor and receivedOf below read
        // what this server has collected.
        AnalyticsTestServer.start();
    }

    private static boolean stored(String eventId) {
        // Reads the rows the SDK database holds for module "A678", which is where a delayed event
        // waits until the upload job runs.
        for (SingleDbEntity entity : SingleDbManager.getInstance().queryEntities("A678")) {
            // The id is matched with its quotes around it, so "A678|10050" finds "\"A678|10050\""
            // but not a longer id such as "A678|100501".
            if (entity.getEventName().contains("\"" + eventId + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The camera home reports its page state (A678|10050, a delayed event) when it stops: the event
     * is stored, and the upload job sends it with the device ids the home hands the SDK (the VAID
     * read from the ROM's identifier provider).
     */
    @Test
    public void homePageStateIsStoredAndSentByTheUploadJob() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The provider must be registered under its authority before the home starts; the VAID key
        // joins "VAID_" with the package name.
        IdProvider provider = Robolectric.setupContentProvider(IdProvider.class, IdProvider.AUTHORITY);
        provider.put("VAID_" + app.getPackageName(), "vaid-1");
        MainActivityTest.agreeAndGrantCamera();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the home posted during setup before the home is paused.
        shadowOf(Looper.getMainLooper()).idle();
        // Pause comes before stop, in lifecycle order; stopping is what makes the home report its
        // page state.
        home.pause().stop();
        AnalyticsTestServer.waitFor(() -> stored("A678|10050"));
        // The wait above polls the database, and this null check proves the delayed event was only
        // stored and not yet sent.
        assertNull(AnalyticsTestServer.receivedOf("A678|10050"));

        // The SDK is set up once per process; its job lives in the scheduler of the context it
        // was set up with.
        Context context = com.vivo.vcodeimpl.TrackerConfigImpl.getInstance().getContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Expects the SDK's job to be the first pending one; an empty list would throw
        // IndexOutOfBoundsException here.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(VCodeJobService.class.getName(), job.getService().getClassName());

        VCodeJobService service = Robolectric.setupService(VCodeJobService.class);
        // Robolectric does not run scheduled jobs, so the job is started directly with parameters
        // for its id; true means the work goes on after onStartJob returns.
        assertTrue(service.onStartJob(AnalyticsTestServer.jobParameters(job.getId())));
        AnalyticsTestServer.waitFor(() -> AnalyticsTestServer.receivedOf("A678|10050") != null);
        standin.AnalyticsServer.Received event = AnalyticsTestServer.receivedOf("A678|10050");
        assertEquals("/report/single/delay", event.path);
        assertEquals("A678", event.moduleId);
        // Discover, the first tab, was on screen.
        assertEquals("surround", new JSONObject(event.event.getString("params")).getString("tab"));
        assertEquals("vaid-1", event.batch.optString("vaid"));
        // After the upload the row must leave the database, so the same event is not sent again by
        // a later job.
        AnalyticsTestServer.waitFor(() -> !stored("A678|10050"));
    }

    /**
     * A settings switch reports its new state (A678|10018, sent at once) once the user has agreed:
     * the home turns reporting on, then the settings page's flash-light row is clicked.
     */
    @Test
    public void settingsSwitchIsSentAtOnce() throws Exception {
        MainActivityTest.agreeAndGrantCamera();
        // The home is built only for its effect of turning reporting on; its controller is not
        // kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.lcOpenFlashLight).performClick();
        // Advances the main looper clock by a second, so tasks the click posted with a delay of up
        // to a second also run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AnalyticsTestServer.waitFor(() -> AnalyticsTestServer.receivedOf("A678|10018") != null);
        standin.AnalyticsServer.Received event = AnalyticsTestServer.receivedOf("A678|10018");
        assertEquals("/report/single/immediate", event.path);
        JSONObject params = new JSONObject(event.event.getString("params"));
        assertEquals("dark_light", params.getString("sw_name"));
        // The flash light, on by default, was switched off.
        assertFalse(MMKV.g().c("flash_light_switch", true));
        assertEquals("0", params.getString("sw_status"));
    }
}
