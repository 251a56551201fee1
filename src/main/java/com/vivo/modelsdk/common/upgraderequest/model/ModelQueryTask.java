/*
 * Runs one query request on a QueryManager worker thread. run checks SDK initialization and
 * registers with the priority registry. It then executes, on the same thread, a FullQueryChain for
 * manual queries or a PartialQueryChain otherwise. The task is the chain's callback: each outcome
 * becomes a QueryResultCode, which is passed with TaskState to QueryManager.dispatchResult.
 * onFinished drops the task from the manager's map and registry. stop() cancels the chain, which
 * takes effect before its next step.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import com.vivo.modelsdk.common.interfaces.OnQueryListener;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.manager.TaskConflictProcessor;
import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ModelQueryTask implements TaskConflictProcessor.PriorityTask, QueryCallback, Runnable {
    private String taskId;
    /**
     * A fresh UUID per task, used as the chain's query id and in log lines; taskId is the caller's
     * id and is the one used for registration.
     */
    private String requestId;
    private String logPrefix;
    private List<ModelQueryInfo> queryInfos;
    private OnQueryListener listener;
    private boolean manualQuery;
    private boolean autoQuery;
    private QueryChain chain;
    private TaskState state = new TaskState();

    public ModelQueryTask(String queryId, List<ModelQueryInfo> infos, boolean manualQuery, boolean autoQuery, OnQueryListener listener) {
        this.taskId = queryId;
        this.queryInfos = infos;
        this.manualQuery = manualQuery;
        this.autoQuery = autoQuery;
        this.listener = listener;
        this.chain = manualQuery ? new FullQueryChain(queryId) : new PartialQueryChain(queryId);
        this.chain.setCallback(this);
        // Copied into TaskState because that object, not the task, is handed to reporting.
        this.state.manualQuery = this.manualQuery;
        this.requestId = UUID.randomUUID().toString();
        this.logPrefix = "query task[" + this.requestId + "] ";
    }

    @Override
    public final int getPriority() {
        // Manual queries get priority 1 and all others 0 in TaskConflictProcessor.
        return manualQuery ? 1 : 0;
    }

    @Override
    public final String getTaskId() {
        return taskId;
    }

    @Override
    public final void run() {
        List<ModelQueryInfo> infos = this.queryInfos;
        // Start time and model ids are recorded before the checks below, so even an early failure
        // report carries them.
        state.startTime = System.currentTimeMillis();

        List<String> modelIds = new ArrayList<>();
        if (infos != null) {
            for (ModelQueryInfo queryInfo : infos) {
                modelIds.add(queryInfo.getModelId());
            }
        }
        state.modelIds = modelIds;
        // Both early returns happen before registration has succeeded and before putTask, so
        // onFinished has nothing to release and is not called.
        if (!ModuleBridgeManager.getInstance().isInitialized()) {
            notifyCaller(new QueryResultCode(QueryResultCode.QUERY_FAILED_SDK_UNINITIALIZED, "sdk uninitialized"), null);
            return;
        }
        boolean registered = QueryManager.getInstance().registerTask(this);
        if (!registered) {
            notifyCaller(new QueryResultCode(QueryResultCode.QUERY_FAILED_EXIT_HIGHER_PRIORITY_QUERY, "a higher priority query task with the same id already exists"), null);
            return;
        }
        QueryManager.getInstance().putTask(taskId, this);
        chain.setQueryId(requestId);
        chain.setAutoQuery(autoQuery);
        chain.setManualQuery(manualQuery);
        // Runs synchronously; by the time it returns, the result has been dispatched and
        // onFinished has cleaned up.
        chain.execute(this.queryInfos);
    }

    @Override
    public final void onStopped() {
        notifyCaller(
                new QueryResultCode(QueryResultCode.QUERY_FAILED_STOP, "query task is stopped"),
                null
        );
    }

    @Override
    public final void onFinished() {
        QueryManager.getInstance().removeTask(taskId);
        QueryManager.getInstance().unregisterTask(this);
    }

    @Override
    public final void onSuccess(QueryResultCode resultCode, List<ModelUpdateInfo> results) {
        notifyCaller(resultCode, results);
    }

    @Override
    public final void onFailure(QueryResultCode resultCode) {
        notifyCaller(resultCode, null);
    }

    private void notifyCaller(QueryResultCode resultCode, List<ModelUpdateInfo> results) {
        ModelLog.info("ModelQueryTask", this.logPrefix + "on callResultToCaller(), result code=" + resultCode);
        QueryManager.getInstance().dispatchResult(resultCode, results, listener, state);
    }

    @Override
    public final void stop() {
        chain.cancel();
    }

    @Override
    public final String toString() {
        return "ModelQueryTask{" +
                "queryId='" + taskId + '\'' +
                ", isManualQuery=" + manualQuery +
                '}';
    }

    /**
     * Per-task timing and model ids handed to ReportHelper; endTime is stamped by
     * QueryManager.dispatchResult when a result is sent.
     */
    public final class TaskState {
        boolean manualQuery;
        long startTime;
        long endTime;
        List<String> modelIds;

        public final boolean getManualQuery() {
            return manualQuery;
        }

        public final long getStartTime() {
            return startTime;
        }

        public final long getEndTime() {
            return endTime;
        }

        public final List<String> getModelIds() {
            return modelIds;
        }
    }
}
