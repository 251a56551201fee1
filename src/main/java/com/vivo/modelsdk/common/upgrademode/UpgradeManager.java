/*
 * Coordinates model upgrades through a shared instance that holds a registry of priority tasks;
 * pause, stop and resume look a task up by model id and forward the request to it as a
 * BaseUpgrade. startUpgrade builds a BaseUpgrade from update info, config and listener, reports
 * the start and launches it. Download events return through the dispatch methods, which post small
 * Runnable tasks to a main-looper Handler so listener callbacks run on the main thread.
 */
package com.vivo.modelsdk.common.upgrademode;

import android.os.Handler;
import android.os.Looper;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.manager.TaskConflictProcessor;
import com.vivo.modelsdk.common.report.ReportHelper;
import com.vivo.modelsdk.common.upgrademode.download.DownloadConfig;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

public final class UpgradeManager {
    private TaskConflictProcessor taskManager;
    protected Handler mainHandler;

    public UpgradeManager() {
        taskManager = new TaskConflictProcessor("upgrade");
        // Bound to the main looper, so posted callbacks run on the main thread whichever thread
        // creates the manager or calls a dispatch method.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static UpgradeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void addTask(TaskConflictProcessor.PriorityTask t) {
        this.taskManager.release(t.getTaskId(), t);
    }

    public final boolean registerTask(TaskConflictProcessor.PriorityTask t) {
        return this.taskManager.tryAcquire(t.getTaskId(), t);
    }

    public final void pauseUpgrade(String modelId) {
        if (modelId == null) {
            return;
        }
        // The model id is the lookup key; a missing entry makes this a no-op, and a registered
        // task that is not a BaseUpgrade throws ClassCastException.
        BaseUpgrade upgrade = (BaseUpgrade) this.taskManager.getTask(modelId);
        if (upgrade != null) {
            upgrade.pause();
        }
    }

    public final void stopUpgrade(String modelId) {
        if (modelId == null) {
            return;
        }
        BaseUpgrade upgrade = (BaseUpgrade) this.taskManager.getTask(modelId);
        if (upgrade != null) {
            upgrade.stop();
        }
    }

    public final void dispatchResume(OnDownloadListener listener) {
        if (listener == null) {
            return;
        }
        this.mainHandler.post(new DownloadResumeTask(this, listener));
    }

    public static void startUpgrade(ModelUpdateInfo info, OnDownloadListener listener, DownloadConfig config) {
        // The builder gets the bridge's context and info.level, so info must not be null because
        // its level is read first.
        BaseUpgrade.Builder builder = new BaseUpgrade.Builder(ModuleBridgeManager.getInstance().getContext(), info.level);
        builder.setUpdateInfo(info).setListener(listener).setConfig(config);
        BaseUpgrade upgrade = builder.build();
        // When build yields null nothing is reported and no upgrade starts; otherwise the start
        // report comes before startUpgrade.
        if (upgrade != null) {
            ReportHelper.getInstance().reportDownloadStart2(info);
            upgrade.startUpgrade();
        }
    }

    public final void dispatchStart(OnDownloadListener listener) {
        if (listener == null) {
            return;
        }
        this.mainHandler.post(new DownloadStartTask(this, listener));
    }

    public final void dispatchPaused(OnDownloadListener listener, DownloadPauseReason reason) {
        if (listener == null) {
            return;
        }
        this.mainHandler.post(new DownloadPausedTask(this, listener, reason));
    }

    public final void dispatchResult(DownloadResultCode resultCode, OnDownloadListener listener, ModelFileDescription description, ModelUpdateInfo info) {
        // Reporting happens before the listener null check, so results are recorded even when no
        // listener was given.
        ReportHelper.getInstance().reportDownloadResult(resultCode, info);
        if (listener == null) {
            return;
        }
        this.mainHandler.post(new DownloadResultTask(this, listener, resultCode, description));
    }

    public final void dispatchProgress(OnDownloadListener listener, float progress) {
        if (listener == null) {
            return;
        }
        this.mainHandler.post(new DownloadProgressTask(this, listener, progress));
    }

    public final void resumeUpgrade(String modelId) {
        if (modelId == null) {
            return;
        }
        BaseUpgrade upgrade = (BaseUpgrade) this.taskManager.getTask(modelId);
        if (upgrade != null) {
            upgrade.resume();
        }
    }

    public static final class InstanceHolder {
        /**
         * Created eagerly when the holder class is first used.
         */
        private static UpgradeManager instance = new UpgradeManager();

        public static UpgradeManager getInstance() {
            return instance;
        }
    }
}
