/*
 * Runs a silent download-then-exit upgrade mode: no download dialog or progress is shown, the
 * upgrade is always allowed to continue, and several download callbacks only log. prepareUpgrade
 * hands off to checkSilentUpgrade, and failures go to handlePatchFailure. Installation happens
 * only through installWhenFileExist or installByorder, which use the same three installers as the
 * normal mode.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstallMode;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstallMode;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

public class SlientDownloadAndExitUpgrade extends UiBaseUpgrade {

    public static final String TAG = "SlientDownloadAndExitUpgrade";
    protected SilentInstall silentInstaller;
    private AppStoreInstallMode normalInstaller;
    private NormalUpgradeDialogHelper uiPresenter;
    protected SilentInstallMode orderInstaller;

    public SlientDownloadAndExitUpgrade(BaseUpgrade.BaseUpgradeBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "SlientDownloadAndExitUpgrade constructor");
        // The installers and dialog helper read context and appUpdateInfo set by the super
        // constructor, so they are built after it.
        normalInstaller = new AppStoreInstallMode(context, appUpdateInfo);
        silentInstaller = new SilentInstall(context, appUpdateInfo);
        orderInstaller = new SilentInstallMode(context, appUpdateInfo);
        uiPresenter = new NormalUpgradeDialogHelper(context, this);
    }

    @Override
    public int getUpgradeLevel() {
        return 7;
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
    }

    @Override
    public void prepareDownload(float progress) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void onProgressUpdate(float progress, boolean isVisibleToUser) { }

    @Override
    public boolean checkCanContinueUpgrade() {
        //静默下载完成退出，不需要处理版本忽略和升级时间间隔
        return true;
    }

    @Override
    public void dealDownloadFileExist(String apkPath) {
        super.dealDownloadFileExist(apkPath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        // Unlike NormalUpgrade, no mode flag bypasses an ignored version here; an ignored version
        // stops the install of the existing file.
        if (ExtendUtils.DialogIgnoreState.isVersionIgnored(appUpdateInfo)) {

            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }
        installWhenFileExist(apkPath);
    }

    @Override
    public void prepareUpgrade(boolean isInitiative) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        checkSilentUpgrade(TAG, isInitiative);
    }

    @Override
    public void installAfterDownload(String filePath) {
        // Only runs the base handling and logs; this method starts no install.
        super.installAfterDownload(filePath);
        UpgradeLog.debug(TAG, "installAfterDownload");
    }

    @Override
    public void installByorder(String filePath) {
        // Under restricted storage the full fallback chain runs, with the start status reported if
        // either of the first two installers is ready. Otherwise only SilentInstallMode is tried,
        // with no status report.
        if (StoragePathCheck.isStorageRestricted()) {
            if (silentInstaller.checkAndPrepare() || normalInstaller.checkAndPrepare()) {
                // 上报开始安装
                uiPresenter
                        .reportStatus(51, ExtendUtils2
                                .getLocalizedString(51));
            }
            if (!silentInstaller.installFromPath(filePath)) {
                if (!normalInstaller.installFromPath(filePath)) {
                    orderInstaller.installFromPath(filePath);
                }
            }
        } else {
            orderInstaller.installFromPath(filePath);
        }
    }

    @Override
    public void installWhenFileExist(final String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (StoragePathCheck.isStorageRestricted()) {
                    AppUpdateInfo info = appUpdateInfo;
                    // 海外禁止自动更新也走弹框
                    if (info != null && ModuleBridge.getInstance().getActivityTracker().isBackground()
                            && (!ExtendUtils.isOverseas() || info.allowSiUpdate != 0)) {
                        // Reached only when info is present, the app is in the background, and it
                        // is not an overseas build with allowSiUpdate 0. A false result from
                        // SilentInstall falls back to the app store installer, and the return
                        // skips the dialog.
                        if (!silentInstaller.installFromPath(filePath)) {
                            normalInstaller.installFromPath(filePath);
                        }
                        return;
                    }
                }
                // Reached when storage is not restricted or the silent conditions fail; the dialog
                // flags here are fixed as true, false, true.
                uiPresenter.showInstallAndExistInstallDialog(filePath, true, false, true);
            }
        });
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
    }

    @Override
    public void onDownloadFailed(DownloadState downloadState) {
        // A null state is only logged; this method does not stop the download service.
        if (downloadState == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }

        // The failure code goes to handlePatchFailure; no dialog or status report is shown from
        // here.
        handlePatchFailure(downloadState.getCode());
        UpgradeLog.debug(TAG, "onDownloadFailed:" + downloadState.getMsg() + " code:" + downloadState.getCode());

    }

    @Override
    public void onDownloadSuccess(String filePath) {
        // Success only logs; nothing here starts an install.
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
    }

}
