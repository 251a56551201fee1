/*
 * When the package's BridgeStateCache threshold is 50, posts result 6 with code 4, then stops the
 * running upgrade if the current operations report level 2, 7, 8 or 10. Unlike the light-mode
 * chain, it ignores the request flags, also stops level 10, and always returns true, so the chain
 * continues after the result is posted.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>Stops silent downloading when a manual check is made</p>
 **/
public final class ManualModeDownloadChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread mRequestThread) {

        if (BridgeStateCache.getInstance().getThreshold(appUpdateInfo.getPkgName()) == 50) {

            // The result is posted before any stop, and it is posted even when no controller
            // exists.
            mRequestThread.postResult(6
                    , appUpdateInfo
                    , 4);

            UpgradeOperations controller = ModuleBridge.getInstance().getUpgradeOperations();
            if (controller != null && (controller.getUpgradeLevel() == 2
                    || controller.getUpgradeLevel() == 7
                    || controller.getUpgradeLevel() == 8
                    || controller.getUpgradeLevel() == 10)) {
                // stopUpgrade runs on a second lookup of the operations, which is null-checked
                // separately.
                UpgradeOperations controller2 = ModuleBridge.getInstance().getUpgradeOperations();
                if (controller2 != null) {
                    UpgradeLog.info("CheckDownloadChainManual", MessageBuilder
                            .newStringBuilder("silent downloading , this is user mode , stop silent downloading ")
                            .append(mRequestThread.getThreadId()).toString());
                    controller2.stopUpgrade();
                }
            }
        }

        UpgradeLog.debug("CheckDownloadChainManual" , "manual mode , unRegisterAllSilentTiming");
        // The chain goes on whether or not the threshold was 50.
        return true;
    }
}
