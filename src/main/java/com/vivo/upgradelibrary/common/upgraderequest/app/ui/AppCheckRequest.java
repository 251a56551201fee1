/*
 * Builds the ordered step chain for an automatic update check and marks it as not user-initiated.
 * Steps are added in a fixed order: light upgrade environment, push message, notification check,
 * light-mode download, network, cache, query, level adjustment, then a callback. The light-mode
 * download step gets an abort flag that is true when the upgrade operations report level 2, 7, 8
 * or 10. The callback is PreInnerCallBackChain for silent requests and PreCallBackChain otherwise.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.ui;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AdjustUpdateLevelChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.CacheChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.LightModeDownloadChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.LightUpgradeEnvChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.NetworkCheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.NotificationCheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PushMsgChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryRequestChain;

public final class AppCheckRequest extends AppRequest {
    /**
     * pushInfo and queryType go to the superclass unchanged.
     */
    public AppCheckRequest(String pkgName, AppRequestManager appRequestManager, boolean silent, String pushInfo, String queryType) {
        super(pkgName, appRequestManager, silent, pushInfo, queryType);
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest
    public final void prepare() {
        addChain(new LightUpgradeEnvChain());
        addChain(new PushMsgChain());
        addChain(new NotificationCheckChain());
        UpgradeOperations upgradeOperations = ModuleBridge.getInstance().getUpgradeOperations();
        // Stays false when no UpgradeOperations is registered or its level is outside 2, 7, 8 and
        // 10.
        boolean abortWhenDownloading = false;
        if (upgradeOperations != null && (upgradeOperations.getUpgradeLevel() == 2 || upgradeOperations.getUpgradeLevel() == 7 || upgradeOperations.getUpgradeLevel() == 8 || upgradeOperations.getUpgradeLevel() == 10)) {
            abortWhenDownloading = true;
            UpgradeLog.info("UpgradeManager", "silent downloading , if auto check , this check is abort");
        }
        addChain(new LightModeDownloadChain(abortWhenDownloading));
        addChain(new NetworkCheckChain());
        addChain(new CacheChain());
        // chainHead is handed over as the marker that QueryRequestChain casts to
        // AppRequestManager.
        addChain(new QueryRequestChain(this.chainHead));
        // Adjustment comes right after the query and before the callback, the same order the other
        // request types use.
        addChain(new AdjustUpdateLevelChain());
        addChain(this.silent ? new PreInnerCallBackChain() : new PreCallBackChain());
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest
    public final boolean isUserQuery() {
        return false;
    }
}
