/*
 * Runs the local upgrade callback early through UpgradeDispatcher.doUpdate, passing the request
 * thread's exit callback, null and true, and always lets the chain continue.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>提前执行本地升级回调</p>
 **/
public final class PreInnerCallBackChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo mAppUpdateInfo , RequestThread requestThread) {
        UpgradeLog.info("PreInnerCallBackChain" , "PreInnerCallBackChain work");
        // Inner Callback
        UpgradeDispatcher.doUpdate(mAppUpdateInfo
                , requestThread.getExitCallback()
                , null
                , true);
        // The chain continues whatever doUpdate did.
        return true;
    }
}
