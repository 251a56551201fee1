/*
 * Starts a silent install on demand. schedule queues installIfReady on the shared executor, which
 * installs with mode 3 once checkConditions passes. Unlike the other timings it registers nothing
 * itself and keeps no state beyond its handler.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.common.modulebridge.bridge.CustomSilentListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class CustomTiming implements SilentInstallTiming, CustomSilentListener {
    private final SilentInstallHandler helper;

    /**
     * A null context ends the call with no effect. On failed power conditions it only logs, so
     * each later schedule call is a new attempt.
     */
    public static void installIfReady(CustomTiming customTiming, Context context) {
        if (context == null) {
            return;
        }
        if (customTiming.helper.checkConditions(context)) {
            UpgradeLog.debug("CustomSilentTime", "direct install now and unRegisterAllSilentTiming");
            ActivityTracker activityTracker = ModuleBridge.getInstance().getActivityTracker();
            activityTracker.removeSilentTimingListener();
            activityTracker.removeContextCallback(null);
            ModuleBridge.getInstance().unregisterAllSilentTiming();
            customTiming.helper.startInstall(3);
            return;
        }
        UpgradeLog.debug("CustomSilentTime", "runtime condition error , do nothing");
    }

    public final void schedule(final Context context) {
        // Runs off the calling thread on the single-worker pool, so it never overlaps a check from
        // another timing.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                UpgradeLog.debug("CustomSilentTime", "work start ");
                CustomTiming.installIfReady(CustomTiming.this, context);
            }
        });
    }

    public CustomTiming(AppUpdateInfo appUpdateInfo) {
        this.helper = new SilentInstallHandler(appUpdateInfo);
    }
}
