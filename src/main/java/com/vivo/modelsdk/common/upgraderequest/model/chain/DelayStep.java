/*
 * Pauses the calling thread for the start time given by the bridge manager, then lets the chain
 * continue. No path of check fails, so the step never has a result code to report.
 */
package com.vivo.modelsdk.common.upgraderequest.model.chain;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

public final class DelayStep implements CheckStep {
    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final boolean check(List<ModelQueryInfo> list, List<ModelUpdateInfo> list2, QueryChain queryChain) {
        try {
            // Blocks whichever thread runs the chain for the returned number of milliseconds; an
            // interruption ends the wait early but still counts as a pass.
            Thread.sleep(ModuleBridgeManager.getInstance().getStartTime());
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final QueryResultCode getResultCode() {
        // Null is returned because check returns true on every path.
        return null;
    }
}
