/*
 * Starts a silent install after the app has stayed in the background for delayMillis. onBackground
 * posts a DelayedInstallTask on a main-thread Handler; if onForeground or stop clears the handler
 * first, nothing runs. When the delay passes, the task moves to the shared executor. There
 * installIfReady checks the power conditions, detaches the silent-timing listeners and installs
 * with mode 1.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class BackgroundTiming implements SilentInstallTiming, ActivityTracker.StateMarker {
    private final long delayMillis;
    private final SilentInstallHandler helper;
    /**
     * Bound to the main looper, so delayed tasks fire on the main thread and
     * removeCallbacksAndMessages(null) clears all of them together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Same flow as the other timings but with install mode 1. A failed power check only logs, and
     * the next onBackground posts a fresh attempt.
     */
    public static void installIfReady(BackgroundTiming backgroundTiming, Context context) {
        if (context == null) {
            return;
        }
        if (backgroundTiming.helper.checkConditions(context)) {
            UpgradeLog.debug("BackgroundSilentTime", "direct install now and unRegisterAllSilentTiming");
            ActivityTracker activityTracker = ModuleBridge.getInstance().getActivityTracker();
            activityTracker.removeSilentTimingListener();
            activityTracker.removeContextCallback(null);
            ModuleBridge.getInstance().unregisterAllSilentTiming();
            backgroundTiming.helper.startInstall(1);
            return;
        }
        UpgradeLog.debug("BackgroundSilentTime", "runtime condition error , do nothing");
    }

    public final void onBackground(Context context) {
        UpgradeLog.debug("BackgroundSilentTime", MessageBuilder.newStringBuilder("onBackground ").append(this.delayMillis).append(" after . work").toString());
        // Clears any earlier pending task first, so repeated background events restart the
        // countdown instead of stacking: with 5000 ms, going to background at 0 and again at 3000
        // fires once, at 8000.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new DelayedInstallTask(this, context), this.delayMillis);
    }

    public final void onForeground() {
        UpgradeLog.debug("BackgroundSilentTime", "onForeground cancel work");
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void stop() {
        UpgradeLog.debug("BackgroundSilentTime", "stopTask : cancel work");
        this.handler.removeCallbacksAndMessages(null);
    }

    public BackgroundTiming(AppUpdateInfo appUpdateInfo, long delayMillis) {
        this.helper = new SilentInstallHandler(appUpdateInfo);
        this.delayMillis = delayMillis;
    }
}
