/*
 * Builds the step chain for a download request, passing the fixed query type "4" to the superclass
 * and reporting it as not user-initiated. It reuses AppCheckRequest's abort rule for the
 * light-mode download step: the flag is true for upgrade levels 2, 7, 8 and 10. The chain leaves
 * out the light environment and push-message steps, and uses ManualCacheChain where the automatic
 * check uses CacheChain. Query, adjustment and the callback keep the same order, and the silent
 * flag chooses the callback step.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.ui;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AdjustUpdateLevelChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.LightModeDownloadChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ManualCacheChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.NetworkCheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.NotificationCheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryRequestChain;

public final class AppDownloadRequest extends AppRequest {
    public AppDownloadRequest(String pkgName, AppRequestManager appRequestManager, boolean silent) {
        // "4" fills the superclass's fourth argument; this constructor takes no push info.
        super(pkgName, appRequestManager, silent, "4");
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest
    public final void prepare() {
        addChain(new NotificationCheckChain());
        UpgradeOperations upgradeOperations = ModuleBridge.getInstance().getUpgradeOperations();
        // A null UpgradeOperations leaves the flag false, as in AppCheckRequest.
        boolean abortWhenDownloading = false;
        if (upgradeOperations != null && (upgradeOperations.getUpgradeLevel() == 2 || upgradeOperations.getUpgradeLevel() == 7 || upgradeOperations.getUpgradeLevel() == 8 || upgradeOperations.getUpgradeLevel() == 10)) {
            abortWhenDownloading = true;
            UpgradeLog.info("UpgradeManager", "silent downloading , if auto check , this check is abort");
        }
        addChain(new LightModeDownloadChain(abortWhenDownloading));
        addChain(new NetworkCheckChain());
        // ManualCacheChain replaces the CacheChain used by the automatic check.
        addChain(new ManualCacheChain());
        addChain(new QueryRequestChain(this.chainHead));
        addChain(new AdjustUpdateLevelChain());
        // Silent requests get PreInnerCallBackChain; others get PreCallBackChain.
        addChain(this.silent ? new PreInnerCallBackChain() : new PreCallBackChain());
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest
    public final boolean isUserQuery() {
        return false;
    }
}
