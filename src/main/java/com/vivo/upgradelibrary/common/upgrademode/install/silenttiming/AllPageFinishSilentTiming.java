/*
 * Runs a silent install once all app pages have finished, as reported to onAllPageFinish through
 * the lifecycle bridge. The callback queues an AllPageFinishWork on the shared executor, and that
 * work calls checkAndInstall. checkAndInstall validates the APK, then power and expiry, then uses
 * one request from the process-wide budget in InstallConditionChecker to confirm the update info
 * is unchanged, and installs with trigger type 2. A bad file, a changed update or a used-up budget
 * unregisters every silent timing. A power or expiry failure only returns, so a later event can
 * retry.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * All activities are in the background or destroyed .
 * <p>
 * 1. {@link com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge.AllPageFinishListener}
 */
public final class AllPageFinishSilentTiming implements UpgradeSwitchBridge.AllPageFinishListener,
        SilentTimingScheduler {
    private static final String TAG = "AllPageFinishSilentTime";
    /**
     * Bound to the update info given at construction; every check and the install itself go
     * through it.
     */
    private InstallConditionChecker checker;

    /**
     * @param info If the info is {@code null} , all silent install will unregister.
     */
    public AllPageFinishSilentTiming(AppUpdateInfo info) {
        checker = new InstallConditionChecker(info);
    }

    @Override
    public void onAllPageFinish(final Context context) {
        Logger.debug(TAG, "onAllPageFinish work start ");
        // The check is handed to the executor rather than run inline in the callback, because
        // checkAndInstall may ask for fresh update info.
        executor.execute(new AllPageFinishWork(this, context));
    }

    /**
     *  All page finish after listen check will be executed immediately if all pages have been finished .
     */
    public void listenAllPageFinish(final Context context) {
        UpgradeSwitchBridge callback = ModuleBridgeManager.getInstance()
                .getLifecycleCallbacks();
        // With no lifecycle bridge, nothing is registered and this timing never fires.
        if (callback != null) {
            callback.setAllPageFinishListener(this);
            if (callback.isAllPageFinished()) {
                executor.execute(new AllPageFinishCheckWork(this, context));
            } else {
                Logger.debug(TAG, "is not AllPage Finish this time");
            }
        }
    }

    /**
     * Check update info and download file . If all is right , start install .
     */
    public static void checkAndInstall(AllPageFinishSilentTiming timing, Context context) {
        if (context == null) {
            return;
        }
        // The file check comes first: without a valid APK no later check matters, so the file is
        // deleted and all timings end.
        if (!timing.checker.isFileValid()) {
            UpgradeUtils.deleteApkFile(false);
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug(TAG, "check file error \uff0cdelete apk and unRegisterAllSilentTiming");
            return;
        }
        boolean ok = timing.checker.isRuntimeConditionOk(context)
                && timing.checker.isNotExpired();
        // These failures leave registration in place and do not touch the request counter, so a
        // low battery does not use up the request budget.
        if (!ok) {
            Logger.debug(TAG, "runtime condition error , do nothing");
            return;
        }
        // At most three update-info requests are made.
        if ((++InstallConditionChecker.checkRequestCount) >= 4) {
            Logger.debug(TAG, "check request > 3 , fail , and unRegisterAllSilentTiming");
            BaseUpgrade.unRegisterAllSilentTiming();
            return;
        }
        // A failed or absent request counts as unchanged, so the install goes ahead; only a
        // differing or empty key reaches the else branch.
        if (timing.checker.isUpdateInfoUnchanged(context)) {
            Logger.debug(TAG, "install now , and unRegisterAllSilentTiming");
            BaseUpgrade.unRegisterAllSilentTiming();
            // Unregistering before startInstall keeps this a one-shot attempt; 2 is the trigger
            // type passed to the install helper.
            timing.checker.startInstall(context, 2);
            Logger.debug(TAG, "check update info ok, mCheckUpdateInfoCount is "
                    + InstallConditionChecker.checkRequestCount + ", unRegisterAllSilentTiming");
        } else {
            UpgradeUtils.deleteApkFile(false);
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug(TAG, "check update info error, mCheckUpdateInfoCount is "
                    + InstallConditionChecker.checkRequestCount + " delete file and unRegisterAllSilentTiming");
        }
    }
}
