/*
 * Base class for job managers: subclasses supply start, stop, cancel, pending-check, restore and
 * clear, and this class keeps the context and runs a job's scheduled callback according to its
 * callback policy. The constructor stores the context, then calls initialize and then restoreJobs.
 * Every path that runs the callback goes through delegateOnJobScheduled into callOnJobScheduled,
 * which records thread info and turns any failure into a dispatched job error and a
 * RuntimeException.
 */
package com.vivo.vcodeimpl.job;

import android.content.Context;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

public abstract class JobManagerBase {
    public JobManagerBase(Context context) {
        // The context is set before the abstract hooks run, so initialize and restoreJobs can
        // already use getContext.
        this.mContext = context;
        initialize();
        restoreJobs();
    }
    /**
     * 做一些初始化框架工作.
     */
    public abstract void initialize();
    public abstract boolean startJob(JobStatus jobStatus);

    public abstract boolean stopJob(JobStatus jobStatus);
    public abstract boolean cancelJob(int jobId);
    public abstract boolean isJobPending(JobStatus jobStatus);
    public abstract void restoreJobs();
    public abstract void clearAll();

    private Context mContext;
    public final Context getContext() {
        return mContext;
    }



    /**
     * Thread info is recorded before the callback so it shows the thread that actually runs it. On
     * any Throwable the error goes to SmartScheduler and is rethrown wrapped, so a failing
     * callback never returns normally.
     */
    private boolean callOnJobScheduled(JobStatus jobStatus, Job job, SmartScheduler.JobCallback jobCallback) {
        try {
            jobStatus.recordThreadInfo();
            jobCallback.onJobScheduled(getContext(), job);
            LogUtil.d("JobManager", String.format("Call onJobScheduled: %s", job.getName()));
        } catch (Throwable throwable) {
            LogUtil.e("JobManager", String.format("Error occurs when start job#%d", job.getJobId()), throwable);
            SmartScheduler.getInstance().dispatchJobError(jobStatus, throwable);
            throw new RuntimeException(String.format("Error occurs when calling onJobScheduled(): #%d, %s", job.getJobId(), job.getName()), throwable);
        }
        return false;
    }

    /**
     * 供内部类调用callOnJobScheduled.
     * @param instance 任务管理器
     * @param status 任务状态
     * @param job 任务
     * @param callback 任务回调
     * @return 总是false
     */
    public static boolean delegateOnJobScheduled( JobManagerBase instance, JobStatus status, Job job, SmartScheduler.JobCallback callback) {
        return instance.callOnJobScheduled(status, job, callback);
    }

    /**
     * Returns true only for BuiltInAsyncThread, CustomAsyncThread and CustomAsyncProcess. Returns
     * false for a missing job or callback, Sync, BuiltInAsyncProcess and any other policy.
     */
    public boolean callOnJobScheduledByPolicy(final JobStatus jobStatus) {
        final Job job = jobStatus.getJob();
        if (job == null) {
            return false;
        }

        final SmartScheduler.JobCallback callback = job.getScheduledCallback();
        if (callback == null) {
            return false;
        }

        switch (job.getCallbackPolicy()) {
            case Sync:
                //job执行后会调用JobFinished相当于单个Job任务结束，任务中必须同时完成
                delegateOnJobScheduled(this, jobStatus, job, callback);
                return false;
            case BuiltInAsyncThread:
                //回调在子线程中执行，执行完后finish
                LogUtil.d("JobManager", String.format("callOnJobScheduledByPolicy:job#%d, %s, BuiltInAsyncThread", job.getJobId(), job.getName()));
                // The callback runs on a pool thread, and finishJob runs on that thread only after
                // the callback returns normally.
                VCodeThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JobManager", String.format("callOnJobScheduledByPolicy:job#%d, %s, runInBackground", job.getJobId(), job.getName()));
                        JobManagerBase.delegateOnJobScheduled(JobManagerBase.this, jobStatus, job, callback);
                        SmartScheduler.getInstance().finishJob(jobStatus.getJobId());
                    }
                });
                break;
            case CustomAsyncThread:
            case CustomAsyncProcess:
                // Both custom policies run the callback here on the calling thread and do not
                // finish the job here.
                JobManagerBase.delegateOnJobScheduled(this, jobStatus, job, callback);
                break;
            case BuiltInAsyncProcess:
                // Finishes the job at once without running the callback.
                SmartScheduler.getInstance().finishJob(jobStatus.getJobId());
                return false;
            default:
                return false;
        }

        return true;
    }
}
