/*
 * Runs the real query through a task processor from the bridge manager and turns its outcome into
 * pass or fail. The task is named by the chain's query id, uses the cache only for auto queries
 * and reports results only for manual ones. After the blocking query returns, a chain that is no
 * longer running counts as cancelled even if the query succeeded. Otherwise a failed task code is
 * mapped to a result code that getResultCode later returns.
 */
package com.vivo.modelsdk.common.upgraderequest.model.chain;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.net.BaseTask;
import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryCallback;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

public final class QueryStep implements CheckStep {
    private QueryCallback queryRequest;
    /**
     * Written only on failure paths of check; a success leaves any earlier value in place, and a
     * fresh step holds null.
     */
    private QueryResultCode resultCode;

    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final boolean check(List<ModelQueryInfo> list, List<ModelUpdateInfo> list2, QueryChain queryChain) {
        BaseTask baseTaskCreateProcessor = ModuleBridgeManager.getInstance().createProcessor();
        baseTaskCreateProcessor.setTaskName(queryChain.getQueryId());
        baseTaskCreateProcessor.setAllowCache(queryChain.getAutoQuery());
        baseTaskCreateProcessor.setReportResult(queryChain.getManualQuery());
        BaseTask.TaskResult taskResultQuery = baseTaskCreateProcessor.query(list, list2, queryChain.getManualQuery());
        // This is checked after the query finishes, so a cancel during the query overrides its
        // result.
        if (queryChain.isRunning()) {
            if (taskResultQuery.isSuccess()) {
                return true;
            }
            int code = taskResultQuery.getCode();
            // Task codes 1, 2 and 3 become 2006, 2007 and 2008, each with the task's message. Any
            // other failing code leaves resultCode unchanged while check still returns false.
            if (code == 1) {
                this.resultCode = new QueryResultCode(2006, taskResultQuery.getMessage());
            } else if (code == 2) {
                this.resultCode = new QueryResultCode(2007, taskResultQuery.getMessage());
            } else if (code == 3) {
                this.resultCode = new QueryResultCode(2008, taskResultQuery.getMessage());
            }
            return false;
        }
        this.resultCode = new QueryResultCode(2003, "query is cancel");
        return false;
    }

    @Override // com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep
    public final QueryResultCode getResultCode() {
        return this.resultCode;
    }

    public QueryStep(QueryCallback queryCallback) {
        this.queryRequest = queryCallback;
    }
}
