/*
 * Hands a finished download record to the install-optimisation module, if the module bridge
 * supplies one. UpgradeCheckTask posts this task to the upgrade's handler when the app is not in
 * the background.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.normal.upgrademode.installer.DownloadRecord;
import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class InstallTipsTask implements Runnable {

    public final UpgradeCheckTask task;
    public final DownloadRecord   downloadRecord;


    public InstallTipsTask(UpgradeCheckTask task, DownloadRecord downloadRecord) {

        this.task = task;
        this.downloadRecord = downloadRecord;
    }

    public final void run() {

        Logger.log("BaseNormalUpgrade", "this app was foreground, prepare show install tips dialog");

        InstallOptimal optimal = ModuleBridge.getInstance().getInstallOptimal();

        // With no InstallOptimal from the bridge the record is dropped and no tips dialog appears.
        if (optimal != null) {
            optimal.onApkDownloadEnd(downloadRecord);
        }
    }
}
