/*
 * Runs an ordered list of CheckStep handlers over a list of model query infos and collects
 * ModelUpdateInfo results into one list that every step shares. Subclasses fill the handler list
 * in buildHandlers, which execute calls each time it runs. Each step receives the chain itself, so
 * it can read the query id and the auto and manual flags. The outcome goes to the QueryCallback as
 * one of success, failure or stopped, followed by onFinished, and a cancel() from another thread
 * is seen between steps through the volatile running flag.
 */
package com.vivo.modelsdk.common.upgraderequest;

import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryCallback;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.common.upgraderequest.model.chain.CheckStep;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryChain {
    private String queryId;
    private String tag;
    private boolean autoQuery;
    private boolean manualQuery;

    /**
     * Steps in execution order; the first step whose check returns false ends the run.
     */
    protected List<CheckStep> handlers = new ArrayList<>();

    private List<ModelQueryInfo> queryInfos;

    protected QueryCallback callback;

    /**
     * Volatile so that a cancel() from another thread is seen by the loop in execute.
     */
    protected volatile boolean running = false;

    public QueryChain(String tag) {
        this.tag = tag;
    }

    public abstract void buildHandlers();

    public final void addHandler(CheckStep handler) {
        handlers.add(handler);
    }

    public final void cancel() {
        running = false;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void execute(List<ModelQueryInfo> infos) {
        this.queryInfos = infos;
        buildHandlers();
        // Set only after buildHandlers, so a cancel() that arrives before this point does not stop
        // the run.
        running = true;
        List<ModelUpdateInfo> updateInfos = new ArrayList<>();
        if (handlers.size() == 0) {
            // failure, the chain has no handlers
            if (callback != null) {
                callback.onFailure(new QueryResultCode(QueryResultCode.QUERY_FAILED_PARAMS_ERROR, "chain size is zero"));
            }
        } else {
            CheckStep failedStep = null;
            boolean stopReported = false;
            for (CheckStep handler : handlers) {
                // Cancellation is checked before each step, not during one; a stopped run reports
                // onStopped and skips the success and failure callbacks.
                if (!running && callback != null) {
                    callback.onStopped();
                    stopReported = true;
                    break;
                }
                if (!handler.check(queryInfos, updateInfos, this)) {
                    //failure
                    failedStep = handler;
                    break;
                }
            }
            if (!stopReported) {
                if (failedStep == null && callback != null) {
                    // every handler passed
                    callback.onSuccess(new QueryResultCode(QueryResultCode.QUERY_SUCCESS, "success"), updateInfos);
                } else if (callback != null) {
                    // A step that failed while running was still true reports its own result code.
                    // Through isSuccess a step can end the chain early and still report success,
                    // e.g. code 1001 gives 1001 / 1000 = 1. If running was cleared during the
                    // failing step, onStopped is reported instead.
                    if (running) {
                        QueryResultCode resultCode = failedStep.getResultCode();
                        if (resultCode.isSuccess()) {
                            callback.onSuccess(resultCode, updateInfos);
                        } else {
                            callback.onFailure(resultCode);
                        }
                    } else {
                        callback.onStopped();
                    }
                }
            }
        }
        // Called after every outcome, including the empty-chain failure; ModelQueryTask uses it to
        // remove and unregister itself.
        if (callback != null) {
            callback.onFinished();
        }
        running = false;
    }

    public final void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public final boolean getAutoQuery() {
        return autoQuery;
    }

    public final void setAutoQuery(boolean autoQuery) {
        this.autoQuery = autoQuery;
    }

    public final boolean getManualQuery() {
        return manualQuery;
    }

    public final void setManualQuery(boolean manualQuery) {
        this.manualQuery = manualQuery;
    }

    public final void setCallback(QueryCallback callback) {
        this.callback = callback;
    }

    public final String getQueryId() {
        return queryId;
    }
}
