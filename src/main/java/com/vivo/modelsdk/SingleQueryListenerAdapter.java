/*
 * Adapts the list-based query callback to a single-model listener, passing the result code
 * unchanged. A non-empty result forwards its first element; a null or empty one forwards a
 * placeholder built from the original query's model id and version.
 */
package com.vivo.modelsdk;

import com.vivo.modelsdk.common.interfaces.OnQueryListener;
import com.vivo.modelsdk.common.interfaces.OnSingleModelQueryListener;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

final class SingleQueryListenerAdapter implements OnQueryListener {
    final OnSingleModelQueryListener listener;
    final ModelQueryInfo queryInfo;
    final ModelUpgradeHelper helper;

    public SingleQueryListenerAdapter(ModelUpgradeHelper helper, OnSingleModelQueryListener listener, ModelQueryInfo queryInfo) {
        this.helper = helper;
        this.listener = listener;
        this.queryInfo = queryInfo;
    }

    @Override
    public final void onQueryResult(QueryResultCode resultCode, List<ModelUpdateInfo> updateInfos) {
        // Example: querying model m at version 3 and getting no updates yields an info with
        // functionKey m and originVersion 3, so the listener is never handed null.
        if (updateInfos == null || updateInfos.size() <= 0) {
            ModelUpdateInfo info = new ModelUpdateInfo();
            info.functionKey = queryInfo.getModelId();
            info.originVersion = queryInfo.getModelVersionCode();
            this.listener.onQueryResult(resultCode, info);
        } else {
            this.listener.onQueryResult(resultCode, updateInfos.get(0));
        }
    }
}
