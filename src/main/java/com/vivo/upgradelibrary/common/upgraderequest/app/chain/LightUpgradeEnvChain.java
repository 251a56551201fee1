/*
 * Ends the chain for a light-upgrade check (flag 16) unless the patcher from PatchManager reports
 * version "3"; checks without the flag always pass. No result is posted before it returns false.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>Light mode only works with patcher version "3"</p>
 **/
public final class LightUpgradeEnvChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread requestThread) {
        boolean ret = true;
        boolean isLightUpgrade = BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get() , 16);

        // Calling equals on "3" lets a null version count as unsupported instead of throwing.
        if (isLightUpgrade && !"3".equals(PatchManager.getInstance().getPatcher().getVersion())) {
            UpgradeLog.error("CheckLightUpgradeEnvChain", "current version don't support sfpatch");
            ret = false;
        }

        return ret;
    }
}
