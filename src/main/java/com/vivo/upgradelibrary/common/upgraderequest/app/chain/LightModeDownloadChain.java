/*
 * Handles an ongoing download for the package, seen as a BridgeStateCache threshold of 50, before
 * a check goes on. With light flag 16 set, it stops the running upgrade when the current
 * operations report level 2, 7 or 8, and returns true on every light path. Without the flag and
 * with threshold 50, it posts result 6 with code 4, and the constructor argument decides whether
 * the chain ends.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>Check downloading flag</p>
 **/
public final class LightModeDownloadChain implements UpgradeChain<AppUpdateInfo> {

    /**
     * When true, a non-light check finding threshold 50 posts its result and ends the chain; when
     * false the chain goes on.
     */
    private final boolean abortWhenDownloading;

    /**
     * The flag is fixed per instance, so chains built with different values can share the same
     * checks but differ in whether a busy download stops the request.
     */
    public LightModeDownloadChain(boolean abortWhenDownloading) {
        this.abortWhenDownloading = abortWhenDownloading;
    }

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread mRequestThread) {
        final boolean isLightMode = BridgeFlags
                .hasFlags(UpdateInfoParser.threadLocalInt.get() , 16);

        if (isLightMode) {
            // Both branches read the threshold by the info's package name, so appUpdateInfo must
            // not be null.
            if (BridgeStateCache.getInstance().getThreshold(appUpdateInfo.getPkgName()) == 50) {
                UpgradeOperations controller = ModuleBridge
                        .getInstance().getUpgradeOperations();

                // A null controller skips the stop; at levels other than 2, 7 and 8 the running
                // download is left alone.
                if (controller != null && (controller.getUpgradeLevel() == 2
                        || controller.getUpgradeLevel() == 7
                        || controller.getUpgradeLevel() == 8)) {
                    // stopUpgrade is called on a second lookup of the operations, which is
                    // null-checked separately.
                    UpgradeOperations controller2 = ModuleBridge
                            .getInstance().getUpgradeOperations();
                    if (controller2 != null) {
                        UpgradeLog.info("CheckDownloadChain", MessageBuilder
                                .newStringBuilder("silent downloading , this is light mode , stop other silent downloading ")
                                .append(mRequestThread.getThreadId()).toString());
                        controller2.stopUpgrade();
                    }
                }
            }
            UpgradeLog.debug("CheckDownloadChain", "light mode , unRegisterAllSilentTiming");
            // Light mode never ends the chain here, whether or not anything was stopped.
            return true;
        } else {
            if (BridgeStateCache.getInstance().getThreshold(appUpdateInfo.getPkgName()) == 50) {
                mRequestThread.postResult(6, appUpdateInfo, 4);
                // Returns false, ending the chain, only when abortWhenDownloading is true.
                return !abortWhenDownloading;
            }
        }
        // Reached in the non-light branch when the threshold is not 50, so nothing is posted.
        return true;
    }
}
