/*
 * Stops the chain when the device has no connected network. check passes the bridge manager's
 * context to NetworkUtils, logs on failure, and lets the chain read a fixed client-network error
 * code afterwards.
 */
package com.vivo.modelsdk.common.upgraderequest.model.chain;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.common.utils.NetworkUtils;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

public final class NetworkCheckStep implements CheckStep {
    private static final String TAG = "CheckNetWorkChain";

    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final boolean check(List<ModelQueryInfo> list, List<ModelUpdateInfo> list2, QueryChain queryChain) {
        // A null context also counts as no network, because isNetworkAvailable returns false for
        // it.
        if (NetworkUtils.isNetworkAvailable(ModuleBridgeManager.getInstance().getContext())) {
            return true;
        }
        ModelLog.debug(TAG, "net work error , abort request");
        return false;
    }

    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final QueryResultCode getResultCode() {
        // Builds a new object on each call, with the same code and message whatever check last
        // returned.
        return new QueryResultCode(2006, "client network error");
    }
}
