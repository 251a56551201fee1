/*
 * Moves job completion onto the CommonEventThread looper. sendFinishMessage packs the job id and
 * reschedule flag into a message. handleMessage then notifies the job's listener, removes the job
 * from JobManager and drops its listener and parameters. bindJobCallback and releaseJob attach and
 * detach that listener and parameters on a JobStatus.
 */
package com.vivo.vcodeimpl.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.vcodeimpl.event.CommonEventThread;

public class JobHandler extends Handler {
    public JobHandler() {
        super(CommonEventThread.getInstance().getLooper());
    }

    /**
     * The notification must come before releaseJob, which clears the listener it uses. An id with
     * no status does nothing.
     */
    private void finishJob(int jobId, boolean reSchedule) {
        JobStatus jobStatus = JobManager.getInstance().getJobStatus(jobId);
        if (jobStatus != null) {
            jobStatus.notifyJobFinished(reSchedule);
            JobManager.getInstance().removeJob(jobStatus);
            releaseJob(jobStatus);
        }
    }

    public void sendFinishMessage(int jobId, boolean reSchedule) {
        Message msg = obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putInt("job_id", jobId);
        bundle.putBoolean("rescheduler", reSchedule);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void releaseJob(JobStatus jobStatus) {
        jobStatus.setScheduleService(null);
        jobStatus.setJobParameters(null);
    }

    public void bindJobCallback(JobStatus jobStatus, JobFinishListener jobService, Object jobParameters) {
        jobStatus.setScheduleService(jobService);
        jobStatus.setJobParameters(jobParameters);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                // A missing id reads as -1 and a missing flag as false.
                int jobId = bundle.getInt("job_id", -1);
                boolean reSchedule = bundle.getBoolean("rescheduler", false);
                finishJob(jobId, reSchedule);
                break;
            default:
                break;
        }
    }
}
