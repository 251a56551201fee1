/*
 * Installs a package file that already exists, choosing by silent-upgrade support and readiness: a
 * plain install dialog, a silent install through prepareInstall with an app-store fallback, or a
 * file-exists dialog.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class InstallWhenFileExistTask implements Runnable {
    public final NormalUpgrade upgrade;
    public final String apkPath;

    public InstallWhenFileExistTask(NormalUpgrade upgrade, String apkPath) {
        this.upgrade = upgrade;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        if (!SilentUpgradeChecker.isSupported()) {
            NormalUpgrade.getUpgradeDialogHelper(this.upgrade).showInstallDialog(this.apkPath);
        } else if (NormalUpgrade.isSilentInstallReady(this.upgrade)) {
            // The app-store install runs only when prepareInstall returns false.
            if (!NormalUpgrade.canInstallSilently(this.upgrade).prepareInstall(this.apkPath, -1)) {
                this.upgrade.silentInstaller.installFromAppStore(this.apkPath, -1);
            }
        } else {
            // Supported but not ready: the flag is true only with silent upgrade enabled and
            // getIsReomveExitSetupButton false.
            NormalUpgrade.getInstallDialogController(this.upgrade).showFileExistDialog(this.apkPath,
                    UpgradeUtils.isSilentUpgradeEnabled() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
        }
    }
}
