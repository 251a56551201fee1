/*
 * Full step sequence, which ModelQueryTask uses for manual queries: a network check, a delay step
 * only when ModuleBridgeManager reports a start time above zero, the query step, then a level
 * update step. QueryStep is given the callback here, so setCallback must be called before execute.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.chain.DelayStep;
import com.vivo.modelsdk.common.upgraderequest.model.chain.LevelUpdateStep;
import com.vivo.modelsdk.common.upgraderequest.model.chain.NetworkCheckStep;
import com.vivo.modelsdk.common.upgraderequest.model.chain.QueryStep;

public final class FullQueryChain extends QueryChain {
    public FullQueryChain(String tag) {
        super(tag);
    }

    @Override
    public final void buildHandlers() {
        addHandler(new NetworkCheckStep());
        if (ModuleBridgeManager.getInstance().getStartTime() > 0) {
            addHandler(new DelayStep());
        }
        addHandler(new QueryStep(callback));
        addHandler(new LevelUpdateStep());
    }
}
