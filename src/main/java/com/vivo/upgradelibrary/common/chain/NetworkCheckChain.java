/*
 * Gates the query on connectivity before any request is sent. With a context and an available
 * network it returns true and leaves the info untouched. Otherwise it ends the query itself by
 * posting the incoming info with stat 302 and returning false.
 */
package com.vivo.upgradelibrary.common.chain;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.request.RequestBase;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 网络发送网络请求时的网络检查
 */
public final class NetworkCheckChain implements ChainHandler<AppUpdateInfo>
{
    @Override
    public final boolean handle(AppUpdateInfo appUpdateInfo, QueryThread queryThread)
    {
        Context context = ModuleBridgeManager.getInstance().getContext();
        // A null context counts as offline, and isNetworkAvailable is then not called.
        boolean netState = (context != null && NetworkUtils2.isNetworkAvailable(context));
        if (netState)
        {
            Logger.debug("NetWorkHelperUtils", "Network true");
        }
        else
        {
            Logger.debug("NetWorkHelperUtils", "Network false");
        }

        if (netState)
        {
            // 网络状态为已连接
            return true;
        }
        else
        {
            Logger.debug("CheckNetWorkChain", "net work error , abort request");
            ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
            // The net-diagnose callback with code 63 fires only for requests carrying flag
            // 67108864, which ResponseChain logs as a check by user.
            if (UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(67108864)))
            {
                ModuleBridgeManager.getInstance().getInstallListener().onNetDiagnose(ModuleBridgeManager.getInstance().getContext(), 63);
            }
            // appUpdateInfo is changed in place, so the posted object is the one the handler
            // received.
            appUpdateInfo.stat = 302;
            queryThread.postResult(appUpdateInfo);
            return false;
        }
    }
}
