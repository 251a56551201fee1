/*
 * Platform JobService entry point that forwards start and stop requests to JobManager by job id,
 * passing itself as the JobFinishListener. When JobManager later finishes a job, notifyJobFinished
 * reports completion to the platform through jobFinished, using the parameters stored on the
 * JobStatus.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

public class VCodeJobService extends JobService implements JobFinishListener {
    @Override
    public boolean notifyJobFinished(JobStatus jobStatus, boolean needsToReschedule) {
        LogUtil.i("VCodeJobService", "notifyJobFinished:" + jobStatus.getJobId());
        Job job = jobStatus.getJob();
        // instanceof also rejects null, so a status with no stored parameters returns false here.
        if (!(jobStatus.getJobParameters() instanceof JobParameters)) {
            return false;
        }
        JobParameters params = (JobParameters) jobStatus.getJobParameters();
        if (params != null) {
            jobFinished(params,needsToReschedule);
            return true;
        } else {
            LogUtil.w("VCodeJobService", hashCode() + ", jobParameters is not found when notifyJobFinished:" + job.getJobId());
            return false;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Without an initialized tracker context nothing is started, and returning false tells the
        // platform that no work is running.
        if (TrackerConfigImpl.getInstance() == null || TrackerConfigImpl.getInstance().getContext() == null) {
            return false;
        }
        int jobId = params.getJobId();
        boolean success = JobManager.getInstance().startServiceJob(jobId, this, params);
        return success;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        int jobId = params.getJobId();
        // No parameters are passed on stop. The returned value is the JobService request to
        // reschedule.
        boolean need = JobManager.getInstance().stopServiceJob(jobId, this, null);
        return need;
    }
}
