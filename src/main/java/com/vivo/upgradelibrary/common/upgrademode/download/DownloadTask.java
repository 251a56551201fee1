/*
 * Runs one package download while holding a wake lock, reports its outcome and retries after
 * network failures. canStartDownload records the start time, flushes reporting, checks install
 * permission and storage, and takes a wake lock before deferring to the base class; startDownload
 * then marks the task as downloading. handleResult clears that flag and routes each state code:
 * success and cancel post tasks to the main handler, network failures rerun or wait for
 * connectivity, and other codes are reported as failures. In silent mode a NetWorkChangeUtils
 * listener calls retryOnMobile and retryOnWifi, which resume the task through DownloadManager
 * within fixed retry limits.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.report.ReportService;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadTask extends BaseDownload implements NetWorkChangeUtils.NetworkChangeListener {
    private static final String TAG = "DownloadTask";
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Counts immediate reruns after network failures; once it reaches 5, handleResult stops
     * rerunning directly.
     */
    private int retryCount;
    /**
     * True while a silent-mode retry is pending; success reports send "0" instead of "1" when it
     * is set, and progress updates carry it to the listener.
     */
    private AtomicBoolean retrying = new AtomicBoolean(false);
    /**
     * Elapsed-realtime timestamp taken in canStartDownload, used to compute updateInfo.requestTime
     * on success.
     */
    private long startTime;
    private AtomicBoolean downloading = new AtomicBoolean(false);
    private PowerManager.WakeLock wakeLock;
    /**
     * Counts mobile-connect events in silent mode; only the first three resume the task.
     */
    private int mobileRetryTimes = 0;
    /**
     * Counts Wi-Fi resumes; 30 is the cap checked both in retryOnWifi and in handleResult.
     */
    private AtomicInteger wifiRetryTimes = new AtomicInteger(0);

    @Override
    public final boolean canStartDownload() {
        StringBuilder stringBuilder = new StringBuilder("start download ");
        stringBuilder.append(this.targetFile);
        stringBuilder.append(" in thread ");
        stringBuilder.append(Process.myTid());
        UpgradeLog.debug(TAG, stringBuilder.toString());
        // Uses the monotonic clock, so the measured duration is unaffected by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
        if (this.updateInfo != null) {
            Map hashMap = new HashMap();
            hashMap.put("download_url", this.updateInfo.durl);
            hashMap.put("downloadFileSize", String.valueOf(this.updateInfo.size));
            ReportService reportService = ModuleBridge.getInstance().getReportService();
            String.valueOf(this.updateInfo.vercode);
            String.valueOf(this.updateInfo.level);
            ExtendUtils.getUpdateTypeCode(this.updateInfo);
            String.valueOf(this.updateInfo.originalLevel);
            reportService.flush();
        }
        if (this.installManager != null) {
            this.installManager.setRunning(false);
            // Without install permission, checks that the external storage root is readable and
            // writable, falling back to a fixed path if looking it up throws.
            if (!ExtendUtils.hasInstallPermission(ModuleBridge.getInstance().getContext())) {
                String externalStorageDirectoryPath;
                try {
                    externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getPath();
                } catch (Exception e) {
                    UpgradeLog.error("PathManager", "getExternalStorageDirectoryPath error!!!");
                    externalStorageDirectoryPath = "/storage/emulated/0";
                }
                File file = new File(externalStorageDirectoryPath);
                if (file.canRead() && file.canWrite()) {
                    this.installManager.isRunning();
                } else {
                    UpgradeLog.debug(TAG, "tryBindAppStore no ExternalStorage");
                }
            }
        }
        try {
            // The lock is reference counted, so each acquire needs its own release; the 600000 ms
            // timeout lets it lapse after ten minutes if it is not released. Any failure here is
            // only logged, and the download still goes ahead.
            PowerManager powerManager = (PowerManager) ModuleBridge.getInstance().getContext().getSystemService("power");
            if (powerManager != null) {
                this.wakeLock = powerManager.newWakeLock(1, "icupgrade:download_tag");
                this.wakeLock.setReferenceCounted(true);
                this.wakeLock.acquire(600000);
            } else {
                UpgradeLog.error(TAG, "PowerManager is null");
            }
        } catch (Exception e) {
            UpgradeLog.error(TAG, "get PowerManager error!");
        }
        return super.canStartDownload();
    }

    @Override
    public final void startDownload() {
        // Set to true while a download runs and cleared in handleResult, so isDownloading reports
        // true during an active download.
        this.downloading.set(true);
        super.startDownload();
    }

    /**
     * Releases only a lock that is still held, so a lock that already timed out is left alone;
     * also cancels the install manager.
     */
    public final void releaseWakeLock() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        if (this.installManager != null) {
            this.installManager.cancel();
        }
    }

    /**
     * Dispatches a finished attempt by its state code after clearing the downloading flag.
     */
    public final void handleResult(DownloadState downloadState) {
        this.downloading.set(false);
        // Code 2 keeps the network listener registered because the silent-mode retry path depends
        // on it; every other code unregisters it.
        if (downloadState.getCode() != 2 && this.statusListener != null) {
            this.statusListener.unregister(ModuleBridge.getInstance().getContext());
        }
        Runnable resultTask;
        switch (downloadState.getCode()) {
            case 0:
                String absolutePath;
                if (this.updateInfo != null) {
                    // requestTime is the elapsed milliseconds since canStartDownload, e.g. 14500 -
                    // 10000 = 4500.
                    this.updateInfo.requestTime = SystemClock.elapsedRealtime() - this.startTime;
                }
                if (this.targetFile != null) {
                    absolutePath = this.targetFile.getAbsolutePath();
                    // A .patch result is reported with the APK path built for the package instead
                    // of the patch path; any other file path is passed on unchanged.
                    if (absolutePath == null || !absolutePath.endsWith(".patch")) {
                        boolean retried = this.retrying.get();
                        // The last argument is "0" when this success came through a silent-mode
                        // retry and "1" otherwise.
                        ModuleBridge.getInstance().getReportService().reportUpgradeResult(this.pkgName, this.updateInfo, true, "", "", retried ? "0" : "1");
                        resultTask = new DownloadSuccessTask(this, absolutePath);
                    } else {
                        String apkFilePath = PathManager.getInstance().buildApkFilePath(this.pkgName);
                        boolean retried = this.retrying.get();
                        ModuleBridge.getInstance().getReportService().reportUpgradeResult(this.pkgName, this.updateInfo, true, "", "", retried ? "0" : "1");
                        resultTask = new DownloadSuccessTask(this, apkFilePath);
                    }
                    this.mainHandler.post(resultTask);
                }
                this.retrying.set(false);
                return;
            // Codes other than 0, 2 and 5, such as 24 from retryOnWifi, end the retry state and
            // are reported as failures.
            default:
                this.retrying.set(false);
                reportFailure(downloadState);
                return;
            case 2:
                StringBuilder stringBuilder = new StringBuilder("download network failed and retrytimes is ");
                stringBuilder.append(this.retryCount);
                UpgradeLog.debug(TAG, stringBuilder.toString());
                // The order of checks matters: an exhausted Wi-Fi budget comes first, then the
                // five immediate reruns, then the silent-mode wait. Example: failures one to five
                // rerun at once with retryCount 0 to 4; the sixth, with retryCount 5, waits for
                // the network in silent mode or is reported otherwise.
                if (this.wifiRetryTimes.get() >= 30) {
                    this.retrying.set(false);
                    reportFailure(downloadState);
                    return;
                } else if (this.retryCount >= 5) {
                    // In silent mode the task registers for network changes, marks itself as
                    // retrying and posts a DownloadFailedTask after 6000 ms.
                    if (this.silentMode) {
                        if (this.silentMode) {
                            if (this.statusListener == null) {
                                this.statusListener = new NetWorkChangeUtils(this);
                            }
                            this.statusListener.register(ModuleBridge.getInstance().getContext());
                        }
                        this.retrying.set(true);
                        this.mainHandler.postDelayed(new DownloadFailedTask(this, downloadState), 6000);
                        return;
                    }
                    reportFailure(downloadState);
                    return;
                } else {
                    // retrying is cleared because this rerun happens at once rather than through
                    // the silent-mode wait.
                    this.retrying.set(false);
                    this.retryCount++;
                    run();
                    return;
                }
            case 5:
                this.retrying.set(false);
                // A cancel is reported as an unsuccessful result with its code and message, then a
                // DownloadCancelTask is posted to the main handler.
                ModuleBridge.getInstance().getReportService().reportUpgradeResult(this.pkgName, this.updateInfo, false, String.valueOf(downloadState.getCode()), downloadState.getMsg(), "");
                resultTask = new DownloadCancelTask(this);
                this.mainHandler.post(resultTask);
                return;
        }
    }

    public final void setPaused(boolean paused) {
        this.paused.set(paused);
    }

    public final boolean isPaused() {
        return this.paused.get();
    }

    public final boolean isDownloading() {
        return this.downloading.get();
    }

    public final boolean isRetrying() {
        return this.retrying.get();
    }

    @Override
    public final void publishProgress(final float progress) {
        // Posts to the main handler so the progress listener runs on that handler's thread; the
        // listener is read when the post runs, so one cleared in the meantime gets nothing.
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (DownloadTask.this.progressListener != null) {
                    DownloadTask.this.progressListener.onProgressUpdate(progress, DownloadTask.this.isRetrying());
                }
            }
        });
    }

    /**
     * Acts only in silent mode. With mobileRetryTimes at 0, 1 or 2 it resumes the task; at 3 it
     * reports a failure with code 25 and the last exception; from 4 on it only increments the
     * counter.
     */
    public final void retryOnMobile() {
        StringBuilder stringBuilder = new StringBuilder("connect mobile and mobile retry times：");
        stringBuilder.append(this.mobileRetryTimes);
        UpgradeLog.debug(TAG, stringBuilder.toString());
        if (this.silentMode) {
            if (this.mobileRetryTimes < 3) {
                DownloadManager.InstanceHolder.getInstance().resumeTask(this.pkgName, false);
            }
            if (this.mobileRetryTimes == 3) {
                DownloadState downloadState = new DownloadState("Exception:" + this.lastException, 25);
                ModuleBridge.getInstance().getReportService().reportUpgradeResult(this.pkgName, this.updateInfo, false, String.valueOf(downloadState.getCode()), downloadState.getMsg(), "");
            }
            this.mobileRetryTimes++;
        }
    }

    /**
     * Acts only in silent mode. Below 30 it resumes the task on Wi-Fi and counts up; at 30 it
     * stops listening and, if DownloadManager still shows the package downloading, ends it through
     * handleResult with code 24, which takes the failure branch.
     */
    public final void retryOnWifi() {
        StringBuilder stringBuilder = new StringBuilder("connect wifi and wifi retry times：");
        stringBuilder.append(this.wifiRetryTimes.get());
        UpgradeLog.debug(TAG, stringBuilder.toString());
        if (this.silentMode) {
            int i = this.wifiRetryTimes.get();
            if (i < 30) {
                UpgradeLog.debug(TAG, "continue download");
                DownloadManager.InstanceHolder.getInstance().resumeTask(this.pkgName, true);
                this.wifiRetryTimes.set(i + 1);
                return;
            }
            if (this.statusListener != null) {
                this.statusListener.unregister(ModuleBridge.getInstance().getContext());
            }
            if (DownloadManager.InstanceHolder.getInstance().isDownloading(this.pkgName)) {
                handleResult(new DownloadState("Exception:" + this.lastException, 24));
            }
        }
    }
}
