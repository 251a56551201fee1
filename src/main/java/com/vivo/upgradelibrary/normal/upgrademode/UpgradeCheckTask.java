/*
 * Decides how to install a package already downloaded to filePath: at once, through a prompt, or
 * through a notification. It first runs the upgrade's pre-install step and clears the current
 * notification. It then branches on silent-install support and on whether the current activity
 * reports being in the background.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.AppState;
import com.vivo.upgradelibrary.common.upgrademode.NotificationHelper;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.normal.upgrademode.installer.DownloadRecord;

final class UpgradeCheckTask implements Runnable {

    public final NormalUpgrade upgrade;
    public final String        filePath;

    public UpgradeCheckTask(NormalUpgrade upgrade, String filePath) {

        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    public final void run() {

        NormalUpgrade.beforeInstall(this.upgrade);
        NotificationHelper.clearNotification();

        boolean canInstallSilent = NormalUpgrade.isSilentInstall(this.upgrade);


        if (canInstallSilent) {

            // Without app info the silent path stops here, with no install and no fallback.
            if(NormalUpgrade.getAppInfo(this.upgrade) == null) return;

            DownloadRecord downloadRecord =
                    new DownloadRecord(NormalUpgrade.getContext(this.upgrade), filePath, NormalUpgrade.getUpgradeInfo(this.upgrade).filename);

            AppState upgradeActivity =
                    ModuleBridge.getInstance().getCurrentActivity();

            // A null current activity counts as foreground, so the tips task is posted instead of
            // a silent install.
            if(upgradeActivity != null && upgradeActivity.isBackground())
            {
                Logger.log("BaseNormalUpgrade", "this app was background, do install silent now");
                downloadRecord.install(true);
            }

            else
            {
                // InstallTipsTask runs later on the upgrade handler's thread, not on this one.
                NormalUpgrade.getHandler(this.upgrade).post(new InstallTipsTask(this, downloadRecord));
            }
        }

        else {
            if (InstallChecker.canInstallDirectly()) {
                AppState upgradeActivity =
                        ModuleBridge.getInstance().getCurrentActivity();
                if (upgradeActivity != null && upgradeActivity.isBackground()) {
                    // A background app uses the configured installer, and the default installer
                    // retries when that returns false.
                    if (!NormalUpgrade.getInstaller(this.upgrade).install(filePath, -1)) {
                        this.upgrade.defaultInstaller.install(filePath, -1);
                    }
                } else {
                    NormalUpgrade.getInstallDialog(this.upgrade).show(filePath,
                            DeviceUtils.isExitSetupAllowed() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                }
            } else {
                // When direct install is not allowed, the notify installer takes over.
                NormalUpgrade.getNotifyInstaller(this.upgrade).install(filePath, -1);
            }
        }
    }
}
