/*
 * Installs the package at filePath directly when InstallChecker allows it, and otherwise posts an
 * install notification.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;

final class SilentInstallTask implements Runnable {

    public final NormalUpgrade upgrade;
    public final String        filePath;

    public SilentInstallTask(NormalUpgrade upgrade, String filePath) {

        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    public final void run() {
        if (InstallChecker.canInstallDirectly()) {
            // In the foreground the user gets a prompt whose exit-setup option needs device
            // support and an unremoved builder button.
            if (!NormalUpgrade.isAppInBackground(this.upgrade)) {
                NormalUpgrade.getInstallNotifier(this.upgrade).showInstall(filePath, DeviceUtils.isExitSetupAllowed()
                        && !UpgradeModleBuilder.getIsReomveExitSetupButton());
            } else if (!NormalUpgrade.getSilentInstaller(this.upgrade).install(filePath, -1)) {
                this.upgrade.defaultInstaller.install(filePath, -1);
            }
        } else {
            NormalUpgrade.getNotifier(this.upgrade).notifyInstall(filePath);
        }
    }
}
