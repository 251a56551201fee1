/*
 * Callbacks an observer receives when a job is scheduled, stopped, fails to schedule, is removed
 * or is rescheduled.
 */
package com.vivo.vcodeimpl.job;

/**
 * JobState listener.
 */
public interface JobStateListener {
    void onJobScheduled(JobStatus jobStatus);
    void onJobStopped(JobStatus jobStatus);
    void onJobScheduleFailed(JobStatus jobStatus, Throwable throwable);
    void onJobRemoved(JobStatus jobStatus);
    void onJobRescheduled(JobStatus job);
}
