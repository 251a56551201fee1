/*
 * Singleton that keeps the Job objects scheduled in this process, keyed by job id, and bridges
 * them to the platform scheduler. schedule records the job and builds a JobInfo aimed at
 * VCodeJobService. When the service starts a job, startServiceJob looks it up, stores a JobStatus
 * in running and runs the callback on TaskExecutor. stopServiceJob and the worker's finally block
 * both remove that status, and only the one that removes it first takes effect. A job must be
 * scheduled in this same process before the service can start it.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Schedules the SDK's jobs with the platform JobScheduler; VCodeJobService starts them, and the
 * job's callback runs on the SDK's worker. When it returns the service is told the job is done.
 */
public final class JobManager {
    private static final String TAG = RuleUtil.genTag(JobManager.class);
    private static final JobManager INSTANCE = new JobManager();
    /**
     * Jobs remain here after they run, so a periodic job can start again without a new schedule
     * call; both maps are concurrent because the service thread and the worker touch them.
     */
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    private final Map<Integer, JobStatus> running = new ConcurrentHashMap<>();

    /** The work of a job. */
    public interface JobCallback {
        void onJobScheduled(Context context, Job job);
    }

    public static JobManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return TrackerConfigImpl.getInstance().getContext();
    }

    public boolean schedule(Job job) {
        // Stored before the scheduler check, so the job is known here even when false is returned.
        jobs.put(job.getJobId(), job);
        Context context = context();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return false;
        }
        JobInfo.Builder builder = new JobInfo.Builder(job.getJobId(), new ComponentName(context, VCodeJobService.class))
                .setRequiredNetworkType(job.getNetworkType());
        if (job.isPeriodic()) {
            // Periodic jobs ignore the initial delay; one-shot jobs wait at least
            // getInitialDelayMillis before they may run.
            builder.setPeriodic(job.getIntervalMillis());
        } else {
            builder.setMinimumLatency(job.getInitialDelayMillis());
        }
        if (job.getExtras() != null) {
            builder.setExtras(job.getExtras());
        }
        int result = scheduler.schedule(builder.build());
        LogUtil.d(TAG, "schedule " + job.getJobName() + " = " + result);
        // Only RESULT_SUCCESS counts as scheduled; any other result gives false.
        return result == JobScheduler.RESULT_SUCCESS;
    }

    /** Starts a job for the service; false when it is not known in this process. */
    public boolean startServiceJob(int jobId, JobFinishListener service, Object params) {
        final Job job = jobs.get(jobId);
        // An id missing from jobs, or a job without a callback, gives false and starts no work.
        if (job == null || job.getScheduledCallback() == null) {
            LogUtil.w(TAG, "no job " + jobId + " in this process");
            return false;
        }
        final JobStatus status = new JobStatus(job);
        status.setScheduleService(service);
        status.setJobParameters(params);
        status.markStarted();
        // Put in running before the task is queued, so the worker's remove in finally finds it
        // unless stopServiceJob removed it first.
        running.put(jobId, status);
        TaskExecutor.getInstance().execute(() -> {
            try {
                job.getScheduledCallback().onJobScheduled(context(), job);
            } catch (Throwable t) {
                status.markError();
                LogUtil.e(TAG, "job " + job.getJobName() + " failed", t);
            } finally {
                status.markFinished();
                // Only a successful remove here sends notifyJobFinished(false), so a job already
                // stopped through stopServiceJob is not also reported as finished.
                if (running.remove(job.getJobId()) != null) {
                    status.notifyJobFinished(false);
                }
            }
        });
        return true;
    }

    /** The platform stops the job; it is not rescheduled beyond its own period. */
    public boolean stopServiceJob(int jobId, JobFinishListener service, Object params) {
        JobStatus status = running.remove(jobId);
        if (status != null) {
            status.markStopped();
        }
        // Always returns false; work already handed to the worker keeps running and is only marked
        // stopped.
        return false;
    }
}
