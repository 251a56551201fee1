/*
 * Hands a downloaded APK's install tools to the host's InstallOptimal callback so it can prompt
 * for installation. It is run as a posted Runnable, reads the callback from UpgradeBridge only
 * when it runs, and does nothing if none is registered.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallToolsImpl;
import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class InstallTipsRunnable implements Runnable {
    final InstallToolsImpl installTools;

    public InstallTipsRunnable(InstallToolsImpl installTools) {
        this.installTools = installTools;
    }

    @Override
    public final void run() {
        UpgradeLog.debug("NormalUpgrade","this app was foreground, prepare show install tips dialog");
        final InstallOptimal optimal = UpgradeBridge.getInstance().getInstallOptimal();
        if (null != optimal) {
            optimal.onApkDownloadEnd(installTools);
        }
    }
}
