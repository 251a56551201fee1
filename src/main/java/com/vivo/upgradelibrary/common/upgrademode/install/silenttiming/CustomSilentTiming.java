/*
 * Installs silently when the host app reports its own event through CustomSilentListener.
 * onCustomEvent queues a ResultDispatcher built from this timing and the context on the shared
 * executor. checkAndInstall then runs the file, power, expiry, request-budget and update-info
 * checks shared with the other timings, and installs with trigger type 3.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.CustomSilentListener;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class CustomSilentTiming implements CustomSilentListener, SilentTimingScheduler {
    private InstallConditionChecker checker;

    public CustomSilentTiming(AppUpdateInfo info) {
        checker = new InstallConditionChecker(info);
    }

    @Override
    public void onCustomEvent(Context context) {
        executor.execute(new ResultDispatcher(this, context));
    }

    public static void checkAndInstall(CustomSilentTiming timing, Context context) {
        if (context == null) {
            return;
        }
        // A checker built with null info fails here, which deletes the APK and ends every silent
        // timing.
        if (!timing.checker.isFileValid()) {
            UpgradeUtils.deleteApkFile(false);
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug("CustomSilentTime", "check file error and unRegisterAllSilentTiming");
            return;
        }
        boolean ok = timing.checker.isRuntimeConditionOk(context)
                && timing.checker.isNotExpired();
        if (!ok) {
            Logger.debug("CustomSilentTime", "runtime condition error , do nothing");
            return;
        }
        // The static counter is shared with the other timings, so requests made on the background
        // or all-page path also count against this one.
        if (++InstallConditionChecker.checkRequestCount  >= 4) {
            Logger.debug("CustomSilentTime", "check request > 3 , fail , and unRegisterAllSilentTiming");
            BaseUpgrade.unRegisterAllSilentTiming();
            return;
        }
        if (timing.checker.isUpdateInfoUnchanged(context)) {
            Logger.debug("CustomSilentTime", "install now and unRegisterAllSilentTiming");
            BaseUpgrade.unRegisterAllSilentTiming();
            timing.checker.startInstall(context, 3);

            Logger.debug("CustomSilentTime", "check update info ok, mCheckUpdateInfoCount is "
                    + InstallConditionChecker.checkRequestCount + ", unRegisterAllSilentTiming");
        } else {
            // Unregistering happens here before the APK is deleted, the reverse of the other
            // timings; both still happen when the update has changed.
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug("CustomSilentTime", "check update info error, mCheckUpdateInfoCount is "
                    + InstallConditionChecker.checkRequestCount + ", unRegisterAllSilentTiming");
            UpgradeUtils.deleteApkFile(false);
        }
    }
}
