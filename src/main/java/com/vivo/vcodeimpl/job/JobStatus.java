/*
 * Tracks one Job through Pending, Started, Stopped, Finished or Error. Runs are timed with
 * SystemClock.elapsedRealtime, so wall-clock changes do not affect durations. It also holds the
 * listener and opaque parameters of the scheduler run that started the job. The listener is weakly
 * referenced, so notifyJobFinished does nothing once it has been collected or cleared.
 */
package com.vivo.vcodeimpl.job;

import android.os.SystemClock;

import com.vivo.vcodecommon.ProcessUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.ref.WeakReference;

public class JobStatus {
    public boolean periodic = false;
    private Job job;
    private JobStatusInfo state;
    private WeakReference<JobFinishListener> scheduleService;
    private Object jobParameters;
    private long startTimeMillis;
    private long finishTimeMillis;
    private long stopTimeMillis;
    private String threadName;
    private String processName;

    public JobStatus(Job job) {
        this.job = job;
        state = JobStatusInfo.Pending;
        // Set only for periodic jobs that also have a positive initial delay; a periodic job with
        // no delay leaves it false.
        if (this.job.isPeriodic() && this.job.getInitialDelayMillis() > 0) {
            periodic = true;
        }
    }

    public int getJobId() {
        return job.getJobId();
    }

    public void setScheduleService(JobFinishListener scheduleService) {
        LogUtil.d("JobStatus", String.format("job#%d-%d, setScheduleService: %s", getJobId(), this.hashCode(), scheduleService));
        // A null argument clears the existing reference instead of replacing it, so
        // getScheduleService then returns null.
        if (scheduleService != null) {
            this.scheduleService = new WeakReference<>(scheduleService);
        } else if (this.scheduleService != null) {
            this.scheduleService.clear();
        }
    }

    public void setJobParameters(Object jobParameters) {
        this.jobParameters = jobParameters;
    }

    public void notifyJobFinished(boolean needsReschedule) {
        JobFinishListener jobService = getScheduleService();
        LogUtil.d("JobStatus", String.format("notifyJobFinished: job#%d - %d, jobService=%s, needsToReschedule=%b",
                job.getJobId(), job.hashCode(), jobService, needsReschedule));
        if (jobService != null) {
            jobService.notifyJobFinished(this, needsReschedule);
        }
    }

    public Job getJob() {
        return job;
    }

    /**
     * Called just before the callback runs, so the recorded thread and process are those of the
     * callback.
     */
    public void recordThreadInfo() {
        threadName = Thread.currentThread().getName();
        processName = ProcessUtil.myProcessName();
    }

    public void markStarted() {
        startTimeMillis = SystemClock.elapsedRealtime();
        state = JobStatusInfo.Started;
    }

    public void markStopped() {
        stopTimeMillis = SystemClock.elapsedRealtime();
        state = JobStatusInfo.Stopped;
    }

    public void markError() {
        state = JobStatusInfo.Error;
        stopTimeMillis = SystemClock.elapsedRealtime();
    }

    public long markFinished() {
        finishTimeMillis = SystemClock.elapsedRealtime();
        state = JobStatusInfo.Finished;
        return getDurationMillis();
    }

    public long getDurationMillis() {
        long duration = 0;
        // Only Finished and Stopped yield a duration. Pending, Started and Error give 0, even
        // though markError records a stop time. For example, a job started at 1000 ms and finished
        // at 3500 ms gives 2500.
        switch (state) {
            case Finished:
                duration = finishTimeMillis - startTimeMillis;
                break;
            case Stopped:
                duration = stopTimeMillis - startTimeMillis;
                break;
            default:
                break;
        }
        return duration;
    }

    public JobFinishListener getScheduleService() {
        return scheduleService != null ? scheduleService.get() : null;
    }

    public Object getJobParameters() {
        return jobParameters;
    }

    public enum JobStatusInfo {
        // 未开始
        Pending,
        // 开始执行
        Started,
        // 停止执行
        Stopped,
        // 正常执行结束
        Finished,
        //  异常
        Error
    }
}
