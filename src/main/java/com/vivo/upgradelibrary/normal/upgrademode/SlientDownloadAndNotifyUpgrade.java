/*
 * Downloads an update in the background and then asks the user before installing it. The
 * constructor builds three install helpers and a dialog helper from the inherited context and
 * update info. When an already-downloaded file is found, dealDownloadFileExist can stop early;
 * otherwise installWhenFileExist runs on a pool thread and either installs silently or shows a
 * dialog. installByorder tries the file installer, then the app-store installer, then the
 * launcher. Most download callbacks only log, and a failure code is passed to handlePatchFailure.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstallMode;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstallMode;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * 静默下载，并提醒用户安装。
 */

public class SlientDownloadAndNotifyUpgrade extends UiBaseUpgrade {

    public static final String TAG = "SlientDownloadAndNotifyUpgrade";
    /**
     * Tried first, both in installByorder and in the background path of installWhenFileExist.
     */
    protected SilentInstall fileInstaller; //instance for install
    /**
     * Used only by installByorder, and only when both other installers return false.
     */
    protected SilentInstallMode installLauncher; //instance for launcher install

    /**
     * Second choice after fileInstaller in both install paths.
     */
    private AppStoreInstallMode silentInstaller;
    /**
     * Dialog helper that takes this instance as its owner; it shows the install dialogs and
     * reports status.
     */
    private NormalUpgradeDialogHelper notifier;

    public SlientDownloadAndNotifyUpgrade(BaseUpgradeBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "SlientDownloadAndNotifyUpgrade constructor");

        // Each helper is created once per instance and holds the context and update info present
        // at construction.
        silentInstaller = new AppStoreInstallMode(context, appUpdateInfo);
        fileInstaller = new SilentInstall(context, appUpdateInfo);
        installLauncher = new SilentInstallMode(context, appUpdateInfo);
        notifier = new NormalUpgradeDialogHelper(context, this);
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // This mode never cancels before upgrading; the silent mode checks the battery here
        // instead.
        return true;
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        // When the bridge cache marks this package as enabled, the method returns before the super
        // call, so neither the base handling nor any install or dialog runs.
        if (BridgeStateCache.getInstance().isEnabled(PackageInfoManager.getInstance().getPackageName())) {
            return;
        }

        super.dealDownloadFileExist(filePath);
        // Checked after the super call, so the base handling still runs for an ignored version,
        // but no dialog or install follows.
        boolean versionIgnored = ExtendUtils.DialogIgnoreState.isVersionIgnored(appUpdateInfo);
        if (versionIgnored) {
            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }

        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        installWhenFileExist(filePath);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
    }

    @Override
    public int getUpgradeLevel() {
        return 2;
    }

    @Override
    public void installAfterDownload(String filePath) {
        // Adds only logging to the base behaviour; no installer is started from here.
        super.installAfterDownload(filePath);
        UpgradeLog.debug(TAG, "installAfterDownload");
    }

    @Override
    public void installByorder(String filePath) {
        // If either installer reports it is ready, status 51 is sent with its localized text.
        // Because || short-circuits, silentInstaller.checkAndPrepare is skipped when fileInstaller
        // already returned true, and the same applies to installFromPath below.
        if (fileInstaller.checkAndPrepare() || silentInstaller.checkAndPrepare()) {
            notifier.reportStatus(51,
                    ExtendUtils2.getLocalizedString(51));
        }

        //使用installer
        if (fileInstaller.installFromPath(filePath) ||
                silentInstaller.installFromPath(filePath)) {
        } else {
            //使用launcher
            installLauncher.installFromPath(filePath);
        }
    }

    @Override
    public void installWhenFileExist(final String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);

        // The storage check, the installs and the dialogs all run on the executor rather than on
        // the caller's thread; filePath is final so the Runnable can capture it.
        ThreadPool.getExecutor().execute(new Runnable() {//放到子线程执行
            @Override
            public void run() {
                if (StoragePathCheck.isStorageRestricted()) {
                    // Reads appUpdateInfo once, so the null check and the allowSiUpdate test use
                    // the same object.
                    AppUpdateInfo info = appUpdateInfo;
                    // Installs without a dialog only when all of these hold: info exists, a
                    // tracker exists, and the app is in the background; an overseas build with
                    // allowSiUpdate 0 is also excluded. For example, an overseas build with
                    // allowSiUpdate 0 in the background falls through to the install dialog. That
                    // dialog's last flag is true only for overseas builds that keep the exit-setup
                    // button.
                    if (info != null &&
                            ModuleBridge.getInstance().getActivityTracker() != null &&
                            ModuleBridge.getInstance().getActivityTracker().isBackground() &&
                            !(ExtendUtils.isOverseas() && info.allowSiUpdate == 0)) {
                        // The launcher fallback is not used here. The method returns after these
                        // attempts whether they succeed or not.
                        if (!fileInstaller.installFromPath(filePath)) {
                            silentInstaller.installFromPath(filePath);
                        }
                        return;
                    }

                    //show dialog ,notify to user
                    notifier.showInstallAndExistInstallDialog(
                            filePath,
                            true,
                            true,
                            ExtendUtils.isOverseas() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                    // Returning here keeps the normal file-exist dialog from also showing.
                    return;
                }

                // Reached only when storage is not restricted; the normal dialog is then shown
                // regardless of foreground or background.
                notifier.showNormalFileExistDialog(filePath);
            }
        });
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        // A null state is only logged and never reaches handlePatchFailure.
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }
        // Every non-null failure code is passed on here, whereas the silent mode forwards only
        // code 22.
        handlePatchFailure(state.getCode());
        UpgradeLog.debug(TAG, MessageBuilder.newStringBuilder("onDownloadFailed:").append(state.getMsg()).append(" code:").append(state.getCode()).toString());
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        // Only logs; unlike the silent mode, a finished download does not call
        // installAfterDownload here.
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
    }

    @Override
    public void onProgressUpdate(float progress, boolean isCanceled) {
    }

    @Override
    public void prepareDownload(float availableSpace) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean hasNewApp) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        // Passes this mode's TAG along with the new-app flag to the shared silent-upgrade check.
        checkSilentUpgrade(TAG, hasNewApp);
    }
}
