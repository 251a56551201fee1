/*
 * Runs the app-upgrade query as a chain of handlers that share one AppUpdateInfo. Each node gets
 * the same info object and this thread. A node that returns true passes control to the next node.
 * A node that returns false ends the chain with onQueryChainFail.
 */
package com.vivo.upgradelibrary.common.query.app;

import com.vivo.upgradelibrary.common.chain.ChainHandler;
import com.vivo.upgradelibrary.common.chain.QueryCallback;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeGlobals;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.List;

abstract class AppChainQueryThread extends QueryThread<AppUpdateInfo> {

    public boolean showDialog;

    public AppChainQueryThread(QueryCallback<AppUpdateInfo> appUpdateInfoQueryCallback, boolean showDialog) {
        super(appUpdateInfoQueryCallback);
        this.showDialog = showDialog;
    }

    @Override
    public final void doQuery(){
        // The upgrade level is set to 10 before the info object is created.
        UpgradeGlobals.setUpgradeLevel(10);
        AppUpdateInfo appUpdateInfo = ModuleBridgeManager.getInstance().createAppUpdateInfo();
        // A missing info object or an empty chain counts as a failure and is reported once.
        if (appUpdateInfo == null || this.chainNodes.size() == 0) {
            if (callback != null) {
                callback.onQueryChainFail();
            }
            return;
        }
        List<ChainHandler<AppUpdateInfo>> list = chainNodes;
        for (ChainHandler<AppUpdateInfo> chainNode : list) {
            // Checked before each node, so cancel stops the chain between nodes without reporting
            // a failure.
            if (!isRunning()) {
                return;
            }
            if (chainNode.handle(appUpdateInfo, this)) {
                continue;
            }
            if (callback != null)
                callback.onQueryChainFail();
            return;
        }
    }
}
