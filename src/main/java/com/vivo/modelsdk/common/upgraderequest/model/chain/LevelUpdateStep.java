/*
 * Sets level 10 on every update entry in place and always passes, so later steps and the caller
 * see the changed entries.
 */
package com.vivo.modelsdk.common.upgraderequest.model.chain;

import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

public final class LevelUpdateStep implements CheckStep {
    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final boolean check(List<ModelQueryInfo> list, List<ModelUpdateInfo> list2, QueryChain queryChain) {
        // An empty update list changes nothing and still passes.
        for (ModelUpdateInfo modelUpdateInfo : list2) {
            modelUpdateInfo.level = 10;
        }
        return true;
    }

    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final QueryResultCode getResultCode() {
        // Null is returned because check never returns false.
        return null;
    }
}
