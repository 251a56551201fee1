/*
 * Job callback that triggers a quality report for one module, but only while the device is
 * charging. When the scheduler fires onJobScheduled, the charging state is read from the sticky
 * battery broadcast on the tracker's context. If the device is charging, the quality manager
 * reports all data under the stored module id; otherwise the run is only logged and skipped.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import quality.QualityManager;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.SmartScheduler;

public class ChargingQualityJob implements SmartScheduler.JobCallback {
    private static final String TAG = RuleUtil.genTag(ChargingQualityJob.class);
    private final String moduleId;

    public ChargingQualityJob(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Status charging is enough on its own. Status full also needs a USB or AC plug value, so a
     * full battery on any other source reads as not charging.
     */
    private boolean isCharging(Context context) {
        boolean charging = false;
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                charging = true;
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                int usbCharge = BatteryManager.BATTERY_PLUGGED_USB;
                boolean usbCharging = plugged == usbCharge;
                int acCharge = BatteryManager.BATTERY_PLUGGED_AC;
                boolean acCharging = plugged == acCharge;
                charging = usbCharging || acCharging;
            }
        }
        return charging;
    }

    @Override
    public void onJobScheduled(Context context, Job job) {
        LogUtil.i(TAG, "on QualityJobScheduled ");
        if (isCharging(TrackerConfigImpl.getInstance().getContext())) {
            // A null module id is reported under the literal name unknown.
            QualityManager.getInstance().reportAll(moduleId == null ? "unknown" : moduleId);
        } else {
            LogUtil.i(TAG, "skip the QualityJobScheduled , not charging");
        }
    }

    @Override
    public boolean canSchedule(Job job) {
        return false;
    }
}
