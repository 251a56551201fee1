/*
 * Ends the chain when there is no network: a missing context or an active network type of -1 marks
 * the request as failed. In that case it reports "no network" for light checks (flag 16), shows
 * toast resource 63 when flag 67108864 is set, sets stat to 302 and posts result 3 with code 6.
 * Otherwise it returns true and leaves the info untouched.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>Network availability chain</p>
 **/
public final class NetworkCheckChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread mRequestThread) {
        Context context = ModuleBridge.getInstance().getContext();

        // The null test on context comes first, so getActiveNetworkType is never called with null.
        if (context == null || NetworkHelperUtils.getActiveNetworkType(context) == -1) {
            UpgradeLog.debug("NetWorkHelperUtils", "Network false");
            final boolean isLightUpgrade = BridgeFlags
                    .hasFlags(UpdateInfoParser.threadLocalInt.get() ,
                            16);
            if (isLightUpgrade) {
                ModuleBridge.getInstance().getReportService().reportStatus("-1", "no network", "", "", true);
            }
            UpgradeLog.debug("CheckNetWorkChain", "net work error , abort request");

            if (BridgeFlags
                    .hasFlags(UpdateInfoParser.threadLocalInt.get() , 67108864)) {
                ModuleBridge.getInstance().getToastManager().showToastByResId(ModuleBridge
                        .getInstance().getContext(), 63);
            }

            // stat is set before postResult, so the posted info already carries 302.
            appUpdateInfo.stat = 302;
            mRequestThread.postResult(3 , appUpdateInfo , 6);
            return false;
        } else {
            UpgradeLog.debug("NetWorkHelperUtils", "Network true");
            return true;
        }
    }
}
