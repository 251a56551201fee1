package com.vivo.vcodeimpl.job;

/**
 * 任务Finish&调度相关监听.
 */
public interface JobFinishListener {
    /**
     * @param jobStatus 处理完毕的任务.
     * @param needsToReschedule 是否需要重新调度.
     */
    boolean notifyJobFinished(JobStatus jobStatus, boolean needsToReschedule);
}
