/*
 * Hands a query result to the app's listener on whatever thread the result handler belongs to.
 * Before delivery, it may lower the info's level to -1 when UpgradeUtils reports that over-sea
 * level compliance applies.
 */
package com.vivo.upgradelibrary.common.query;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

final class ResultDispatchRunnable implements Runnable {

    public final QueryThread owner;
    public final AppUpdateInfo info;
    public final OnUpgradeQueryListener listener;

    public ResultDispatchRunnable(QueryThread queryThread, AppUpdateInfo updateInfo, OnUpgradeQueryListener updateListener) {
        this.owner = queryThread;
        this.info = updateInfo;
        this.listener = updateListener;
    }

    @Override
    public final void run() {
        // The level is rewritten before the listener runs, so the listener only ever sees -1 in
        // that case.
        if (info != null && UpgradeUtils.needOverSeaLevelCompliance(info)) {
            Logger.debug("ChainManagerBase", "OverSeaLevelCompliance : " + info.level + " to -1");
            info.level = -1;
        }
        Logger.debug("ChainManagerBase", "callback from upgrade:callback info is "
                + (info == null ? "null " : info.toString()));
        // The listener is never null here, because QueryThread.postResult only posts when it has
        // one.
        listener.onUpgradeQueryResult(info);
    }
}
