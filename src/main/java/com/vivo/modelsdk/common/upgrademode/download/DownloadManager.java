/*
 * Process-wide singleton that runs download tasks on a fixed pool of five threads and keeps at
 * most one task per model id in a map. addTask queues a task only when its id is absent. Entries
 * are removed by a task's cancel() or by afterDownload after an uncancelled run, and cancelTask
 * looks a task up and calls cancel(). Access to the map is synchronized on the manager.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 下载管理器，持有所有的下载线程，用来管理下载任务
 *
 * 一个Model id只能存在一个任务
 */
public final class DownloadManager {

  /**
   * 下载线程池
   */
  private final Executor executor = Executors
      .newFixedThreadPool(5, new DownloadThreadFactory(this));

  /**
   * 当前正在下载任务集合
   */
  private HashMap<String, BaseDownloadTask> tasks = new HashMap<>();

  /**
   * The instance is created when this holder class is first used, on the first getInstance call.
   */
  public static final class InstanceHolder {

    private static DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
      return instance;
    }
  }

  public static DownloadManager getInstance() {
    return InstanceHolder.getInstance();
  }

  private DownloadManager() {

  }

  public final void addTask(String modelId, BaseDownloadTask task) {
    if (task == null || modelId == null) {
      return;
    }

    // Wi-Fi state is read outside the lock and stored on the task even when a duplicate id means
    // the task is never queued.
    boolean isWifiConnected = NetworkUtils.isWifiConnected(ModuleBridgeManager.getInstance().getContext());
    task.setRunning(isWifiConnected);
    synchronized (this) {
      if (!tasks.containsKey(modelId)) {
        ModelLog.info("DownloadManager", "add download task,model id=" + modelId);
        tasks.put(modelId, task);
        // At most five tasks download at once; more wait in the executor's queue.
        executor.execute(task);
      } else {
        ModelLog.info("DownloadManager", "add download task fail,the same task already exists,model id=" + modelId);
      }
    }
  }

  public final synchronized void removeTask(String modelId) {
    if (modelId == null) {
      return;
    }

    tasks.remove(modelId);
    ModelLog.info("DownloadManager", "remove download task,model id=" + modelId);
  }

  /**
   * task.cancel() calls removeTask, which re-enters this same monitor on the same thread.
   */
  public final synchronized void cancelTask(String modelId) {
    ModelLog.info("DownloadManager", "cancel download task,model id=" + modelId);
    if (modelId == null) {
      return;
    }
    BaseDownloadTask task = tasks.get(modelId);
    if (task != null) {
      task.cancel();
    }
  }
}
