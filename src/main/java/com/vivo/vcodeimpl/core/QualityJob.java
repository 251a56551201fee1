/*
 * Job callback that, each time its job fires, asks QualityReporter to report quality data for one
 * module, but only while the device is charging. The module id is fixed at construction, and a
 * null id is reported as "unknown".
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.event.quality.QualityReporter;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;

/**
 * Quality 定时任务
 */
public class QualityJob implements JobManager.JobCallback {

    private final String moduleId;
    private static final String TAG = RuleUtil.genTag(QualityJob.class);

    public QualityJob(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * 是否正在充电
     */
    private boolean isCharging(Context context) {
        // Reads the sticky battery intent without registering a receiver. Charging status gives
        // true, and a full battery gives true only when plugged into USB or AC.
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) return true;
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                return plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                        plugged == BatteryManager.BATTERY_PLUGGED_AC;
            }
        }
        return false;
    }

    @Override
    public void onJobScheduled(Context context, Job job) {
        LogUtil.i(TAG, "on QualityJobScheduled ");

        // Checks the tracker's own context, not the context passed to this callback.
        if(!isCharging(TrackerConfigImpl.getInstance().getContext())){
            LogUtil.i(TAG, "skip the QualityJobScheduled , not charging");
            return;
        }

        String logModuleId = moduleId != null ? moduleId : "unknown";
        QualityReporter.getInstance().reportModule(logModuleId);
    }

    /**
     * Always false, so this callback never asks the job manager to cancel the job.
     */
    @Override
    public boolean shouldCancelJob(Job job) {
        return false;
    }
}
