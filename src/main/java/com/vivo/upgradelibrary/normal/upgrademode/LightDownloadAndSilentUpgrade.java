/*
 * Handles a light upgrade that downloads in the background and installs silently at moments
 * configured in the update info. prepareUpgrade starts the download unless the bridge cache marks
 * the package enabled, and download checks connectivity before starting the task. Both a
 * successful download and an already present file end in scheduleSilentInstall, which registers
 * one timing object per matching configured install time. checkCanContinueUpgrade rejects patches
 * over 10 MiB and cleans leftover push files. The failure, cancel and progress callbacks here only
 * log or do nothing.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.common.report.ReportService;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.AllPageFinishTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.CustomTiming;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * 轻量升级中 下载并自动升级的模式
 */

public class LightDownloadAndSilentUpgrade extends BaseUpgrade {
    public static final String TAG = "LightDownloadAndSilentUpgrade";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; a patch of exactly this size is still allowed, because
     * the check uses >.
     */
    public static final int LIMIT_PATCH_SIZE = 10 * 1024 * 1024;


    public LightDownloadAndSilentUpgrade(BaseUpgradeBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "LightDownloadAndSilentUpgrade");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // A null appUpdateInfo passes the check. An oversized patch removes the light-upgrade push
        // files before the upgrade is refused.
        if (appUpdateInfo != null && appUpdateInfo.patchSize > LIMIT_PATCH_SIZE) {
            UpgradeLog.debug(TAG, "patch size over limit");
            PathManager.getInstance().cleanLightUpgradePushFiles();
            return false;
        }
        return true;
    }

    @Override
    public void download(boolean forceDownOnMobileNet) {
        // A result of -1 means no active network: the no-network handler runs and no download task
        // is started.
        if (NetworkHelperUtils.getActiveNetworkType(context) == -1) {
            dealNoneNetWorkBeforeDownload();
            UpgradeLog.debug(TAG, "doDownload: network unconnected...");
        } else {
            // forceDownOnMobileNet is passed on unchanged, while the third argument is fixed to
            // false.
            startDownloadTask(upgradeTag, forceDownOnMobileNet, false);
            if (appUpdateInfo != null) {
                HashMap<String, String> extendReportParams = new HashMap<>();
                extendReportParams.put("download_url", appUpdateInfo.durl);
                extendReportParams.put("downloadFileSize", String.valueOf(appUpdateInfo.size));
                ReportService reportService = ModuleBridge.getInstance().getReportService();
                String.valueOf(appUpdateInfo.vercode);
                String.valueOf(appUpdateInfo.level);
                ExtendUtils.getUpdateTypeCode(appUpdateInfo);
                String.valueOf(appUpdateInfo.originalLevel);
                // The report service is flushed right after the download task starts, but only
                // when update info is present.
                reportService.flush();
            }

        }
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist " + filePath);
        // An already-downloaded file skips the download and goes straight to installWhenFileExist,
        // which schedules the silent install.
        installWhenFileExist(filePath);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
    }

    @Override
    public int getUpgradeLevel() {
        return 10;
    }

    @Override
    public void installAfterDownload(String path) {
        super.installAfterDownload(path);
        UpgradeLog.debug(TAG, "installAfterDownload");
        // The path goes only to the superclass; this class's own step is to register the
        // silent-install timings, not to install immediately.
        scheduleSilentInstall();
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        scheduleSilentInstall();
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }
        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg() + " code:" + state.getCode());
    }

    @Override
    public void onDownloadSuccess(String path) {
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + path);
        installAfterDownload(path);
    }

    /**
     * Progress updates are dropped in this mode.
     */
    @Override
    public void onProgressUpdate(float progress, boolean incremental) {
    }

    @Override
    public void prepareDownload(float filse) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean incremental) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        // If the bridge cache marks this package enabled, the download is skipped. The flag is
        // read under pkgName, the key it is written under.
        if (BridgeStateCache.getInstance().isEnabled(pkgName)) {
            return;
        }
        // The incremental flag becomes download's forceDownOnMobileNet argument.
        download(incremental);
    }


    /**
     * Registers one timing object for each usable install-time entry, so several entries can leave
     * several timings active at once. Nothing is scheduled when the update info, its
     * silent-install config, or its time list is null or empty.
     */
    private void scheduleSilentInstall() {
        if (appUpdateInfo == null || appUpdateInfo.sic == null || appUpdateInfo.sic.insTime == null || appUpdateInfo.sic.insTime.size() == 0) {
            return;
        }
        for (AppUpdateInfo.SilentInstallConfig.InstallTime itime : appUpdateInfo.sic.insTime) {
            // Null entries are skipped. When the package name from PackageInfoManager differs from
            // pkgName, every entry is skipped and nothing is scheduled.
            if (itime == null || !PackageInfoManager.getInstance().getPackageName().equals(pkgName)) {
                continue;
            }
            int timeType = itime.insTiming;
            int waitTime = itime.insExtra;
            switch (timeType) {
                case 2:
                    // 该手机的所有界面退出时触发（Activity维度）
                    AllPageFinishTiming allPageFinishTiming = new AllPageFinishTiming(appUpdateInfo);
                    allPageFinishTiming.register(context);
                    break;
                case 1:
                    // APP退到后台且指定时长后静默升级
                    BackgroundTiming backgroundTiming = new BackgroundTiming(appUpdateInfo,
                            waitTime * 1000L);
                    ActivityTracker activityTracker = ModuleBridge.getInstance().getActivityTracker();
                    activityTracker.addSilentTimingListener(backgroundTiming);
                    // If the app is already in the background at scheduling time, onBackground is
                    // called at once, so the timing starts now rather than only on a later move to
                    // the background.
                    if (activityTracker.isBackground()) {
                        backgroundTiming.onBackground(context);
                    }
                    break;
                case 3:
                    // 满足自定义条件后，升级
                    CustomTiming customTiming = new CustomTiming(appUpdateInfo);
                    ModuleBridge.getInstance().addCustomTiming(customTiming);
                    break;
                // Unknown timing types register nothing.
                default:
                    break;
            }
        }
    }
}
