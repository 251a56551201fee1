/*
 * Base for scheduling back-ends. A subclass supplies job start, stop, cancel, pending checks and
 * persistence, while this class dispatches a job's callback according to its CallbackPolicy. The
 * constructor calls initialize() and then restoreJobs(), so those overrides run before any
 * subclass field initializer or constructor body. Callback failures are reported to
 * JobManager.onJobError and then rethrown.
 */
package com.vivo.vcodeimpl.job;

import android.content.Context;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

public abstract class JobController {
    private Context context;

    public JobController(Context context) {
        this.context = context;
        initialize();
        restoreJobs();
    }

    public final Context getContext() {
        return context;
    }

    public abstract void initialize();

    public abstract void restoreJobs();

    public abstract boolean startJob(JobStatus jobStatus);

    public abstract boolean stopJob(JobStatus jobStatus);

    public abstract boolean cancelJob(int jobId);

    public abstract boolean isJobPending(JobStatus jobStatus);

    public abstract void persistJobs();

    /**
     * Returns true for BuiltInAsyncThread and both custom policies. Otherwise it returns false,
     * including when the job or its callback is missing. Sync runs the callback on the calling
     * thread. BuiltInAsyncThread submits it to VCodeThreadPool and reports onCallbackFinished
     * after it returns. BuiltInAsyncProcess does not invoke the callback here and reports it
     * finished at once.
     */
    public boolean dispatchByPolicy(final JobStatus jobStatus) {
        final Job job = jobStatus.getJob();
        if (job == null) return false;

        final JobManager.JobCallback callback = job.getScheduledCallback();
        if (callback == null) return false;
        switch (job.getCallbackPolicy()) {
            case Sync:
                invokeJobCallback(jobStatus, job, callback);
                return false;
            case BuiltInAsyncThread:
                LogUtil.d("JobManager", String.format("callOnJobScheduledByPolicy:job#%d, %s, BuiltInAsyncThread", job.getJobId(), job.getJobName()));
                VCodeThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JobManager", String.format("callOnJobScheduledByPolicy:job#%d, %s, runInBackground", job.getJobId(), job.getJobName()));
                        invokeJobCallback(jobStatus, job, callback);
                        // Reached only if the callback returned normally; an exception from
                        // invokeJobCallback skips this call.
                        JobManager.getInstance().onCallbackFinished(jobStatus.getJobId());
                    }
                });
                return true;
            case CustomAsyncThread:
            // Both custom policies run the callback on the current thread and do not call
            // onCallbackFinished here.
            case CustomAsyncProcess:
                invokeJobCallback(jobStatus, job, callback);
                return true;
            case BuiltInAsyncProcess:
                JobManager.getInstance().onCallbackFinished(jobStatus.getJobId());
                return false;
            default:
                return false;
        }
    }

    /**
     * Records the current thread and process on the status before the call, so they show where the
     * callback ran.
     */
    private boolean invokeJobCallback(final JobStatus jobStatus, final Job job, final JobManager.JobCallback callback) {
        try {
            jobStatus.recordThreadInfo();
            callback.onJobScheduled(getContext(), job);
            LogUtil.d("JobManager", String.format("Call onJobScheduled: %s", job.getJobName()));
            return false;
        } catch (Throwable e) {
            LogUtil.e("JobManager", String.format("Error occurs when start job#%d", job.getJobId()), e);
            JobManager.getInstance().onJobError(jobStatus, e);
            throw new RuntimeException(String.format("Error occurs when calling onJobScheduled(): #%d, %s", job.getJobId(), job.getJobName()), e);
        }
    }
}
