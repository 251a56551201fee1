/*
 * Shorter step sequence, which ModelQueryTask uses for non-manual queries: a network check, a
 * delay step only when ModuleBridgeManager's start time is above zero, then the query step, with
 * no level update step. QueryStep is given the callback here, so it must be set before execute.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.chain.DelayStep;
import com.vivo.modelsdk.common.upgraderequest.model.chain.NetworkCheckStep;
import com.vivo.modelsdk.common.upgraderequest.model.chain.QueryStep;

public final class PartialQueryChain extends QueryChain {
    public PartialQueryChain(String tag) {
        super(tag);
    }

    @Override
    public final void buildHandlers() {
        addHandler(new NetworkCheckStep());
        if (ModuleBridgeManager.getInstance().getStartTime() > 0) {
            addHandler(new DelayStep());
        }
        addHandler(new QueryStep(callback));
    }
}
