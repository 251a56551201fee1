/*
 * Installs silently after the app has stayed in the background for delayMillis. onBackground posts
 * a BackgroundDelayTask on a main-looper handler, onForeground and stop cancel it, and a new
 * onBackground restarts the delay. When the delay expires, the work reaches checkAndInstall on the
 * shared executor. checkAndInstall runs the same file, power, expiry, request-budget and
 * update-info checks as the other timings, then installs with trigger type 1 only if the app is
 * still in the background.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class BackgroundSilentTiming implements UpgradeSwitchBridge.BackgroundListener,
        SilentTimingScheduler {
    private static final String TAG = "BackgroundSilentTime";
    private Handler handler;
    private long delayMillis;
    private InstallConditionChecker checker;

    public BackgroundSilentTiming(AppUpdateInfo info, long delayMillis) {
        handler = new Handler(Looper.getMainLooper());
        checker = new InstallConditionChecker(info);
        this.delayMillis = delayMillis;
    }

    @Override
    public void onForeground() {
        Logger.debug(TAG, "onForeground cancel work");
        // Passing null removes every callback and message on this handler, which here means any
        // pending BackgroundDelayTask.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackground(Context context) {
        Logger.debug(TAG, "onBackground " + delayMillis + " after . work");
        // Clearing first means repeated background events restart the countdown instead of
        // stacking several delayed tasks.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new BackgroundDelayTask(this, context),
                delayMillis);
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "stopTask : cancel work");
        handler.removeCallbacksAndMessages(null);
    }

    public void listenBackground(Context context) {
        UpgradeSwitchBridge lifecycleCallbacks = ModuleBridgeManager.getInstance()
                .getLifecycleCallbacks();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.setBackgroundListener(this);
            // If the app is already in the background when listening starts, the delay begins now
            // rather than at the next background event.
            if (lifecycleCallbacks.isBackground()) {
                onBackground(context);
            }
        }
    }

    public static void checkAndInstall(BackgroundSilentTiming timing, Context context) {
        if (context == null) {
            return;
        }
        if (!timing.checker.isFileValid()) {
            UpgradeUtils.deleteApkFile(false);
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug(TAG, "check file error \uff0cdelete apk and unRegisterAllSilentTiming");
            return;
        }
        boolean ok = timing.checker.isRuntimeConditionOk(context)
                && timing.checker.isNotExpired();
        if (!ok) {
            Logger.debug(TAG, "runtime condition error , do nothing");
            return;
        }

        // The counter is shared with every other timing, and each pass that gets this far adds
        // one. Passes one to three (counter 1 to 3) go on to a request, and the fourth (counter 4)
        // gives up and unregisters.
        if ((++InstallConditionChecker.checkRequestCount) >= 4) {
            Logger.debug(TAG, "check request > 3 , fail , and unRegisterAllSilentTiming");
            BaseUpgrade.unRegisterAllSilentTiming();
            return;
        }
        if (timing.checker.isUpdateInfoUnchanged(context)) {
            Logger.debug(TAG, "install now , and unRegisterAllSilentTiming");
            UpgradeSwitchBridge lifecycleCallbacks = ModuleBridgeManager.getInstance()
                    .getLifecycleCallbacks();
            // Background state is read again after the checks; if the app came back to the
            // foreground, nothing installs and registration stays, though the request has already
            // counted.
            if (lifecycleCallbacks != null && lifecycleCallbacks.isBackground()) {
                BaseUpgrade.unRegisterAllSilentTiming();
                timing.checker.startInstall(context, 1);
                Logger.debug(TAG, "check update info ok, mCheckUpdateInfoCount is "
                        + InstallConditionChecker.checkRequestCount + ", unRegisterAllSilentTiming");
            }
        } else {
            UpgradeUtils.deleteApkFile(false);
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug(TAG, "check update info error, mCheckUpdateInfoCount is "
                    + InstallConditionChecker.checkRequestCount + " delete file and unRegisterAllSilentTiming");
        }
    }
}
