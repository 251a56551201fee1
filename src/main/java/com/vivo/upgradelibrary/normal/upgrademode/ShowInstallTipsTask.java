/*
 * Runs on the upgrade's handler after InstallAfterDownloadTask builds the installer, at a point
 * the log treats as foreground. It logs, then hands the installer to the InstallOptimal from
 * ModuleBridgeManager.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallToolsImpl;
import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class ShowInstallTipsTask implements Runnable {
    public final InstallAfterDownloadTask parentTask;
    public final InstallToolsImpl installInfo;

    public ShowInstallTipsTask(InstallAfterDownloadTask parentTask, InstallToolsImpl installInfo) {
        this.parentTask = parentTask;
        this.installInfo = installInfo;
    }

    @Override
    public final void run() {
        Logger.info("BaseNormalUpgrade", "this app was foreground, prepare show install tips dialog");
        InstallOptimal installOptimal = ModuleBridgeManager.getInstance().getInstallOptimal();
        // With no InstallOptimal registered, nothing happens after the log line.
        if (installOptimal != null) {
            installOptimal.onApkDownloadEnd(this.installInfo);
        }
    }
}
