/*
 * setUp starts the test server and takes the SDK's first pending job from the scheduler of the
 * SDK's context. Both tests start VCodeJobService by hand, using parameters built for that job's
 * id or for another id. The first test waits for the Robolectric shadow to record jobFinished with
 * no reschedule. The second checks that an unknown id is refused and that a stop asks for no
 * retry.
 */
package com.vivo.vcodeimpl.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.vivo.vcode.AnalyticsTestServer;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scheduler starts the analytics upload job in VCodeJobService; once the upload has
 * run, the service tells the scheduler the job is done, so the platform releases its wake lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VCodeJobServiceTest {
    private JobInfo uploadJob;

    @Before
    public void setUp() throws Exception {
        AnalyticsTestServer.start();
        Context context = TrackerConfigImpl.getInstance().getContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Expects the SDK to have scheduled its job already; with no pending job, get(0) throws
        // and setup fails before any test runs.
        uploadJob = scheduler.getAllPendingJobs().get(0);
    }

    @Test
    public void finishedUploadIsReportedToTheScheduler() throws Exception {
        VCodeJobService service = Robolectric.setupService(VCodeJobService.class);
        assertTrue(service.onStartJob(AnalyticsTestServer.jobParameters(uploadJob.getId())));
        // The shadow's flag turns true only once the service calls jobFinished after the upload,
        // so it is polled rather than read at once.
        AnalyticsTestServer.waitFor(() -> shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void jobUnknownInThisProcessIsNotStartedAndAStopAsksNoRetry() throws Exception {
        VCodeJobService service = Robolectric.setupService(VCodeJobService.class);
        // Adding 1000 gives an id this process never scheduled, e.g. id 5 becomes 1005; false
        // means the service started no work for it.
        assertFalse(service.onStartJob(AnalyticsTestServer.jobParameters(uploadJob.getId() + 1000)));
        assertFalse(service.onStopJob(AnalyticsTestServer.jobParameters(uploadJob.getId())));
        // Nothing was started, so no jobFinished call was recorded; the false from onStopJob above
        // means no reschedule was asked for.
        assertFalse(shadowOf(service).getIsJobFinished());
    }
}
