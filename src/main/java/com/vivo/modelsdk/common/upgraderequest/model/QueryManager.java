/*
 * Process-wide singleton that runs query tasks on a pool of five worker threads and delivers their
 * results. enqueueQuery reports the start, wraps the request in a ModelQueryTask and submits it.
 * The task registers itself here while it runs and removes itself when done. dispatchResult
 * reports each result and then posts it to the listener on the Android main thread through
 * mainHandler.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import android.os.Handler;
import android.os.Looper;

import com.vivo.modelsdk.common.interfaces.OnQueryListener;
import com.vivo.modelsdk.common.manager.TaskConflictProcessor;
import com.vivo.modelsdk.common.report.ReportHelper;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QueryManager {
    /**
     * Running tasks keyed by the caller's query id; a second task with the same id replaces the
     * first entry.
     */
    private Map<String, ModelQueryTask> tasks = new ConcurrentHashMap<>();
    // manage queries with priority
    private TaskConflictProcessor taskRegistry = new TaskConflictProcessor("query");
    private ConcurrentHashMap<String, List<ModelUpdateInfo>> resultCache = new ConcurrentHashMap<>();
    private ExecutorService executor = Executors.newFixedThreadPool(5, new QueryThreadFactory(this));
    protected Handler mainHandler;

    private QueryManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which needs the main Looper for mainHandler.
         */
        private static QueryManager instance = new QueryManager();

        public static QueryManager getInstance() {
            return instance;
        }
    }

    public static QueryManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public final void unregisterTask(ModelQueryTask task) {
        taskRegistry.release(task.getTaskId(), task);
    }

    public final boolean registerTask(ModelQueryTask task) {
        return taskRegistry.tryAcquire(task.getTaskId(), task);
    }

    public final void removeTask(String taskId) {
        tasks.remove(taskId);
    }

    public final void putTask(String taskId, ModelQueryTask task) {
        // A null id is not stored, since ConcurrentHashMap rejects null keys.
        if (taskId == null) {
            return;
        }
        tasks.put(taskId, task);
    }

    public final void removeCachedResult(String queryId) {
        resultCache.remove(queryId);
    }

    public final void clearCachedResults() {
        resultCache.clear();
    }

    public final void enqueueQuery(String queryId, List<ModelQueryInfo> queryInfos, boolean isManualQuery, boolean isAutoQuery, OnQueryListener listener) {
        ReportHelper.getInstance().reportQueryStart2(queryInfos);
        ModelQueryTask queryTask = new ModelQueryTask(queryId, queryInfos, isManualQuery, isAutoQuery, listener);
        executor.execute(queryTask);
    }

    public final void dispatchResult(QueryResultCode code, List<ModelUpdateInfo> results, OnQueryListener listener, ModelQueryTask.TaskState report) {
        report.endTime = System.currentTimeMillis();
        ReportHelper.getInstance().reportQueryResult(code, results, report);
        // The end time and the report are recorded even when no listener was given.
        if (listener == null) {
            return;
        }
        mainHandler.post(new ResultDispatcher(this, results, listener, code));
    }
}
