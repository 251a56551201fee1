/*
 * Handles a manual update check. It runs an UpdateCheckChain, stops the upgrade controller in the
 * two cases below, and then cancels all registered silent timings. It always returns true.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeGlobals;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class ManualDownloadChain implements ChainHandler<AppUpdateInfo>
{
    private ChainHandler<AppUpdateInfo> cacheChain = new UpdateCheckChain();

    @Override
    public final boolean handle(AppUpdateInfo appUpdateInfo, QueryThread queryThread)
    {
        // The inner handler's result is read as whether the server must still be asked. A false
        // result stops the controller, which the log reports as a silent download giving way to
        // user mode.
        boolean needRequestServer = cacheChain.handle(appUpdateInfo, queryThread);
        UpgradeController upgradeController = ModuleBridgeManager.getInstance().getUpgradeModeConfig();
        if (upgradeController != null)
        {
            // When a server request is still needed, the controller is stopped only for level 9
            // with a progress base of 50.
            if (needRequestServer && upgradeController.getUpgradeLevel() == 9 && UpgradeGlobals.getProgressBase() == 50)
            {
                Logger.info("CheckDownloadChainManual", "silent 9 downloading , stop " + queryThread.getThreadId());
                upgradeController.stopUpgrade();
            }
            else if (!needRequestServer)
            {
                Logger.info("CheckDownloadChainManual", "silent downloading , this is user mode , stop silent downloading " + queryThread.getThreadId());
                upgradeController.stopUpgrade();
            }
        }
        BaseUpgrade.unRegisterAllSilentTiming();
        Logger.debug("CheckDownloadChainManual", "manual mode , unRegisterAllSilentTiming");
        return true;
    }
}
