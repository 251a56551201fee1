/*
 * Drives a forced upgrade in which outcomes end in a force dialog given exitCallback, or in app
 * exit. prepareUpgrade and prepareDownload show force dialogs through a NormalUpgradeDialogHelper.
 * Download callbacks map failure codes to dialogs and report an error to the shared controller
 * from UpgradeBridge. A finished download or an existing file flows into installAfterDownload,
 * which either runs the ordered installer chain (rootInstaller, then pluginInstaller, then
 * fallbackInstaller) and sends the user to the home screen, or uses fallbackInstaller alone.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Intent;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade.BaseUpgradeBuilder;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstallMode;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstallMode;

public class ForceUpgrade extends UiBaseUpgrade {
    public static final String TAG = "ForceUpgrade";
    /**
     * All three installers are built once in the constructor from the same context and update
     * info, and are reused for every install attempt.
     */
    protected SilentInstall rootInstaller;

    protected SilentInstallMode fallbackInstaller;
    private AppStoreInstallMode pluginInstaller;
    private NormalUpgradeDialogHelper downloadStateHandler;

    public ForceUpgrade(BaseUpgradeBuilder builder) {
        super(builder);
        pluginInstaller = new AppStoreInstallMode(context, appUpdateInfo);
        rootInstaller = new SilentInstall(context, appUpdateInfo);
        fallbackInstaller = new SilentInstallMode(context, appUpdateInfo);
        downloadStateHandler = new NormalUpgradeDialogHelper(context, this);
        UpgradeLog.debug(TAG, "ForceUpgrade constructor");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // A forced upgrade is never refused at this step.
        return true;
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        // The existing file is offered through a force dialog that receives exitCallback.
        downloadStateHandler.showForceFileExistDialog(filePath, exitCallback);
    }


    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();

        UpgradeLog.debug(TAG, "handle none network");
        // No download starts and no exit dialog is shown for this case; only a status report goes
        // to the dialog helper.
        downloadStateHandler.reportStatus(1, ExtendUtils2.getLocalizedString(63));
    }

    @Override
    public int getUpgradeLevel() {
        return 3;
    }

    @Override
    public void installAfterDownload(String retPath) {
        super.installAfterDownload(retPath);
        // When storage is restricted, the installer chain runs and then the home screen is
        // launched in a new task. Otherwise only fallbackInstaller is used, and rootInstaller and
        // pluginInstaller are skipped.
        if (StoragePathCheck.isStorageRestricted()) {
            installByorder(retPath);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            ExtendUtils.startActivitySafely(context, intent);
            UpgradeLog.debug(TAG, "backToDeskTop success ");
        } else {
            fallbackInstaller.installFromPath(retPath);
        }
    }

    @Override
    public void installByorder(String filePath) {
        super.installByorder(filePath);
        // Because of ||, pluginInstaller.checkAndPrepare runs only when rootInstaller's check
        // returns false; a true from either one posts status 51 before installing.
        if (rootInstaller.checkAndPrepare() || pluginInstaller.checkAndPrepare()) {
            downloadStateHandler.reportStatus(51, ExtendUtils2.getLocalizedString(51));
        }
        // Short-circuit order: if rootInstaller succeeds, pluginInstaller is not tried, and
        // fallbackInstaller runs only when both return false.
        if (rootInstaller.installFromPath(filePath) || pluginInstaller.installFromPath(filePath)) {
            return;
        } else {
            fallbackInstaller.installFromPath(filePath);
        }
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        // An already-downloaded file goes through the same storage check and installer choice as a
        // fresh download.
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCancel");
        // Cancelling a forced download exits the app on the main thread instead of returning to
        // it.
        ExtendUtils2.exitAppOnMainThread(false, exitCallback);
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            return;
        }

        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg() + " code:" + state.getCode());
        // Codes 21 and 26 share the patch-combine dialog; any unlisted code only logs.
        switch (state.getCode()) {
            case 1: {
                downloadStateHandler.showForceDownLoadLowDiskDialog(exitCallback);
                break;
            }
            case 2: {
                downloadStateHandler.showForceNetErrorDialog(exitCallback);
                break;
            }

            case 21:
            case 26: {
                downloadStateHandler.showForcePatchCombineErrorDialog(exitCallback);
                break;
            }
            case 23: {
                UpgradeLog.debug(TAG, "onDownloadSuccess, but " + state.getMsg());
                downloadStateHandler.showForcePatchErrorDialog(exitCallback);
                break;
            }

            case 3: {
                downloadStateHandler.showServerErrorDialog(exitCallback);
                break;
            }
            default: {
                UpgradeLog.debug(TAG, "downloadFailed" + state.toString());
                break;
            }
        }
        // Runs for every non-null state, including codes with no dialog, so the controller gets
        // showError(10, null) after each reported failure.
        UpgradeBridge.getInstance().getController().showError(10, null);
    }

    @Override
    public void onDownloadSuccess(String path) {
        UpgradeLog.debug(TAG, "onDownloadSuccess " + path);
        installAfterDownload(path);
    }

    @Override
    public void onProgressUpdate(float progress, boolean incremental) {
        // Progress in 0..1 becomes a whole percent by truncation, so 0.425 sends 42 and 0.999
        // sends 99. Updates are dropped unless the controller is both showing and cancelable.
        if (UpgradeBridge.getInstance().getController().isShowing() && UpgradeBridge.getInstance().getController().isCancelable()) {
            UpgradeBridge.getInstance().getController().onStateChanged((int) (progress * 100.0f));
        }

    }

    @Override
    public void prepareDownload(float filse) {
        UpgradeLog.debug(TAG, "prepareDownload");
        // The float argument goes to the helper unchanged, together with exitCallback; the
        // controller then receives showError(6, "").
        downloadStateHandler.showForceDialogWhenDownload(filse, exitCallback);
        UpgradeBridge.getInstance().getController().showError(6, "");
    }

    @Override
    public void prepareUpgrade(boolean incremental) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        downloadStateHandler.showForceRemindUpgradeDialog(exitCallback);
    }


}
