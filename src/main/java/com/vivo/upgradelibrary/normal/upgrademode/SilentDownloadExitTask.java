/*
 * Runnable that installs the downloaded APK for the silent download-and-exit mode. When silent
 * upgrade is supported and the upgrade can continue, it tries the install helper and falls back to
 * the silent installer if that returns false. Otherwise it hands the file to the exit installer.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

/**
 * 静默下载并退出应用的后续处理
 */
final class SilentDownloadExitTask implements Runnable {
    public final String apkPath;
    public final SlientDownloadAndExitUpgrade upgrade;

    public SilentDownloadExitTask(SlientDownloadAndExitUpgrade upgrade, String apkPath) {
        this.upgrade = upgrade;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        if (SilentUpgradeChecker.isSupported()
            && SlientDownloadAndExitUpgrade.isUpgradeContinuable(upgrade)) {

            // Both install attempts receive -1 as their second argument.
            boolean ret = SlientDownloadAndExitUpgrade.getInstallHelper(upgrade).install(apkPath, -1);
            if (!ret) {
                SlientDownloadAndExitUpgrade.getSilentInstaller(upgrade).install(apkPath, -1);
            }
        } else {
            SlientDownloadAndExitUpgrade.getExitInstaller(upgrade).startInstall(apkPath, true, false, true);
        }
    }
}
