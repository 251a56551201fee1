/*
 * Runnable that finishes the silent download-and-notify mode for apkPath. Without silent support,
 * it only shows a notification. With support but a non-continuable upgrade, it posts an install
 * notification. Otherwise it tries the install helper and falls back to the silent installer when
 * that returns false.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 静默下载并通知安装的后续处理
 */
final class SilentDownloadNotifyTask implements Runnable {
    public final String apkPath;
    public final SlientDownloadAndNotifyUpgrade upgrade;

    public SilentDownloadNotifyTask(SlientDownloadAndNotifyUpgrade upgrade, String apkPath) {
        this.upgrade = upgrade;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        if (SilentUpgradeChecker.isSupported()) {
            if (!SlientDownloadAndNotifyUpgrade.isUpgradeContinuable(upgrade)) {
                SlientDownloadAndNotifyUpgrade.getNotifyInstaller(upgrade).notifyInstall(apkPath,
                    UpgradeUtils.isSupportedDevice() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                // Returning here stops the install attempts below from running after the
                // notification.
                return;
            }

            boolean ret = SlientDownloadAndNotifyUpgrade.getInstallHelper(upgrade).install(apkPath, -1);
            if (!ret) {
                SlientDownloadAndNotifyUpgrade.getSilentInstaller(upgrade).install(apkPath, -1);
            }
        } else {
            SlientDownloadAndNotifyUpgrade.getNotifyInstaller(upgrade).showNotify(apkPath);
        }
    }
}
