/*
 * Builds the step chain for a request reported as user-initiated, passing the fixed query type "1"
 * to the superclass. It uses NotificationGuardChain and ManualModeDownloadChain in place of the
 * notification check and the light-mode download step, and computes no abort flag from the upgrade
 * level. The callback step still follows the silent argument.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.ui;

import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.AdjustUpdateLevelChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ManualModeDownloadChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ManualCacheChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.NetworkCheckChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.NotificationGuardChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryRequestChain;

public final class AppSilentCheckRequest extends AppRequest {
    public AppSilentCheckRequest(String pkgName, AppRequestManager appRequestManager, boolean silent) {
        // "1" fills the superclass's fourth argument; there is no push info.
        super(pkgName, appRequestManager, silent, "1");
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest
    public final void prepare() {
        addChain(new NotificationGuardChain());
        addChain(new ManualModeDownloadChain());
        addChain(new NetworkCheckChain());
        addChain(new ManualCacheChain());
        addChain(new QueryRequestChain(this.chainHead));
        addChain(new AdjustUpdateLevelChain());
        addChain(this.silent ? new PreInnerCallBackChain() : new PreCallBackChain());
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest
    public final boolean isUserQuery() {
        return true;
    }
}
