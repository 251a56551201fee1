/*
 * Decides how to install a package file after its download finishes. When the upgrade may continue
 * and update info exists, it builds an InstallToolsImpl for the file. It then installs silently
 * right away if the lifecycle bridge is enabled, a state the log calls background. If not, it
 * posts a ShowInstallTipsTask with those tools to the upgrade's handler. Otherwise it picks the
 * install dialog, a prepared or app-store silent install, or a notice-based install from the file,
 * depending on silent-upgrade support and the bridge.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallToolsImpl;

final class InstallAfterDownloadTask implements Runnable {
    public final NormalUpgrade upgrade;
    public final String apkPath;

    public InstallAfterDownloadTask(NormalUpgrade upgrade, String apkPath) {
        this.upgrade = upgrade;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        NormalUpgrade.getUpgradeController(this.upgrade);
        UpgradeDialogHelper.resetDialogState();
        if (NormalUpgrade.isUpgradeContinuable(this.upgrade)) {
            // Without update info nothing is built or shown, and the task ends.
            if (NormalUpgrade.getUpdateInfo(this.upgrade) == null) {
                return;
            }
            InstallToolsImpl installTools = new InstallToolsImpl(NormalUpgrade.getContext(this.upgrade),
                    this.apkPath, NormalUpgrade.getAppUpdateInfo(this.upgrade).filename);
            UpgradeSwitchBridge upgradeBridge = ModuleBridgeManager.getInstance().getLifecycleCallbacks();
            // A missing bridge counts as disabled, so the tips path is taken.
            if (upgradeBridge != null && upgradeBridge.isEnabled()) {
                Logger.info("BaseNormalUpgrade", "this app was background, do install silent now");
                installTools.install(true);
                return;
            }
            // The tips task runs later through the handler, and this run returns without waiting
            // for it.
            NormalUpgrade.getHandler(this.upgrade).post(new ShowInstallTipsTask(this, installTools));
            return;
        }
        if (SilentUpgradeChecker.isSupported()) {
            UpgradeSwitchBridge upgradeBridge = ModuleBridgeManager.getInstance().getLifecycleCallbacks();
            if (upgradeBridge == null || !upgradeBridge.isEnabled()) {
                // The flag is true only when silent upgrade is enabled and
                // getIsReomveExitSetupButton is false.
                NormalUpgrade.getDownloadController(this.upgrade).showInstallDialog(this.apkPath,
                        UpgradeUtils.isSilentUpgradeEnabled() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                return;
            }
            // A true result from prepareInstall ends the task, so the app-store install runs only
            // when it returns false.
            if (NormalUpgrade.getInstallHelper(this.upgrade).prepareInstall(this.apkPath, -1)) {
                return;
            }
            this.upgrade.silentInstaller.installFromAppStore(this.apkPath, -1);
            return;
        }
        // Reached only when silent upgrade is not supported.
        NormalUpgrade.getNoticeInstaller(this.upgrade).installFromFile(this.apkPath, -1);
    }
}
