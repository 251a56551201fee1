/*
 * Process-wide registry of downloads keyed by package name, holding at most one BaseDownload per
 * package. addTask registers a task, posts a DownloadProgressTask to its main handler and submits
 * it to DownloadExecutor; resumeTask resubmits a registered retrying task. Entries are dropped by
 * removeTask, which DownloadSuccessTask calls, or replaced in addTask, while cancelTask leaves the
 * entry in place. Every instance method is synchronized on the singleton.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.util.ArrayMap;
import android.net.ConnectivityManager;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;

import java.util.Map;

public final class DownloadManager{
    private Map<String,BaseDownload> tasks = new ArrayMap<>();

    public static DownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final synchronized boolean hasTasks() {
        return tasks != null && tasks.size() > 0;
    }

    private DownloadManager() {}

    /**
     * The holder creates the singleton when InstanceHolder is first loaded.
     */
    public static final class InstanceHolder {
        private static DownloadManager instance = new DownloadManager();

        public static DownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * A null task is ignored. If the package's current task is not retrying, that task is kept and
     * the new one is dropped without a log.
     */
    public final synchronized void addTask(BaseDownload task,String pkgName) {
        if (task == null){
            return;
        }
        if (tasks != null && tasks.size() > 0) {
            BaseDownload taskTemp = tasks.get(pkgName);
            if (taskTemp != null){
                // only a task waiting to retry may be replaced
                if (taskTemp instanceof DownloadTask && ((DownloadTask)taskTemp).isRetrying()){
                    taskTemp.cancel(false);
                }else {
                    return;
                }
            }
        }
        if (task instanceof DownloadTask){
            // A new DownloadTask starts flagged paused when the active network is mobile:
            // TYPE_MOBILE gives setPaused(true), and any other type gives false.
            boolean isMobileNetwork = NetworkHelperUtils.getActiveNetworkType(ModuleBridge.getInstance().getContext()) == ConnectivityManager.TYPE_MOBILE;
            ((DownloadTask)task).setPaused(isMobileNetwork);
        }
        // The entry is stored before the progress post and submit, so hasTasks and isDownloading
        // already see it when the task runs.
        tasks.put(pkgName,task);
        task.mainHandler.post(new DownloadProgressTask(task));
        DownloadExecutor.submit(task);
    }

    /**
     * Returns the task's downloading flag, not whether bytes are moving.
     */
    public final synchronized boolean isDownloading(String pkgName) {
        if (tasks != null && tasks.size() > 0) {
            BaseDownload task = tasks.get(pkgName);
            if (task != null && task instanceof DownloadTask) {
                return ((DownloadTask) task).isDownloading();
            }
        }
        return  false;
    }

    /**
     * Only a retrying task is resumed; a downloading one never, and a paused one only when isRetry is
     * true.
     */
    public final synchronized void resumeTask(String pkgName,boolean isRetry){
        if (tasks != null && tasks.size() > 0) {
            BaseDownload task = tasks.get(pkgName);
            if (task instanceof DownloadTask && ((DownloadTask)task).isRetrying()){
                DownloadTask taskTemp = (DownloadTask)task;
                if (taskTemp.isDownloading()){
                    return;
                }
                if (taskTemp.isPaused() && !isRetry){
                    return;
                }
                UpgradeLog.debug("DownloadManager","execute continue download task!");
                // The same task object is resubmitted, and its map entry is unchanged.
                task.mainHandler.post(new DownloadProgressTask(task));
                DownloadExecutor.submit(task);
            }else {
                UpgradeLog.debug("DownloadManager","download task is not waiting to retry");
            }
        }
    }

    /**
     * The entry stays after cancel(true), so addTask for this package is still refused unless the
     * task reports retrying.
     */
    public final synchronized void cancelTask(String pkgName){
        if(tasks != null && tasks.size() > 0) {
            BaseDownload task = tasks.get(pkgName);
            if(task != null){
                task.cancel(true);
            }
        }
    }

    public final synchronized void removeTask(String pkgName) {
        if (tasks != null && tasks.size() > 0) {
            tasks.remove(pkgName);
        }
    }
}
