/*
 * Triggers a silent install once the app has no activities left. register adds this object as an
 * ActivityTracker context callback. If no activity is open at that moment, it runs a check at
 * once; later onContextReady calls run the same check. Both paths go through installIfReady on the
 * shared executor. That method installs with mode 2 only when the power conditions pass, and first
 * detaches this callback and all silent timings.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class AllPageFinishTiming implements SilentInstallTiming, ActivityTracker.ContextCallback {
    /**
     * A null context returns with no effect. A failed checkConditions only logs and leaves this
     * object registered, so a later onContextReady tries again.
     */
    public static void installIfReady(AllPageFinishTiming allPageFinishTiming, Context context) {
        if (context == null) {
            return;
        }
        if (allPageFinishTiming.helper.checkConditions(context)) {
            UpgradeLog.debug("AllPageFinishSilentTime", "direct install now and unRegisterAllSilentTiming");
            ActivityTracker activityTracker = ModuleBridge.getInstance().getActivityTracker();
            // Listeners are removed before startInstall, so callbacks that arrive during the
            // install find this object already detached.
            activityTracker.removeSilentTimingListener();
            activityTracker.removeContextCallback(allPageFinishTiming);
            ModuleBridge.getInstance().unregisterAllSilentTiming();
            // The mode number goes into InstallParams through startInstall; the background timing
            // passes 1 and the custom timing 3.
            allPageFinishTiming.helper.startInstall(2);
            return;
        }
        UpgradeLog.debug("AllPageFinishSilentTime", "runtime condition error , do nothing");
    }

    @Override
    public final void onContextReady(final Context context) {
        UpgradeLog.debug("AllPageFinishSilentTime", "onAllPageFinish work start ");
        // Runs on the shared single-worker executor, so this check never overlaps a check from
        // another timing.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                AllPageFinishTiming.installIfReady(AllPageFinishTiming.this, context);
            }
        });
    }

    /**
     * One handler per timing, built from the update info given at construction; it owns both the
     * condition check and the install call.
     */
    private final SilentInstallHandler helper;

    public final void register(final Context context) {
        ActivityTracker activityTracker = ModuleBridge.getInstance().getActivityTracker();
        if (activityTracker != null) {
            // Adds this instance as a callback; the set keeps one entry however often it is
            // registered.
            activityTracker.addContextCallback(this);
            // Checks now only when no activity is left; otherwise nothing is scheduled
            // here.
            if (activityTracker.hasNoActivities()) {
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        UpgradeLog.debug("AllPageFinishSilentTime", "AllPageFinish , work start ");
                        AllPageFinishTiming.installIfReady(AllPageFinishTiming.this, context);
                    }
                });
            } else {
                UpgradeLog.debug("AllPageFinishSilentTime", "is not AllPage Finish this time");
            }
        }
    }

    public AllPageFinishTiming(AppUpdateInfo appUpdateInfo) {
        this.helper = new SilentInstallHandler(appUpdateInfo);
    }
}
