/*
 * Runnable that BaseInstall.recordSetupWay posts to the main thread to tell the host's install
 * callback that installation is starting.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

final class InstallStartCallback implements Runnable {
    public InstallStartCallback() {
    }

    @Override
    public final void run() {
        // The callback is looked up when run, so nothing happens if none is registered, and one
        // registered after posting is still notified.
        if (ModuleBridge.getInstance().getOnInstallCallback() != null) {
            UpgradeLog.debug("BaseInstall", "callback from upgrade:callback onInstallCallback");
            ModuleBridge.getInstance().getOnInstallCallback().onInstallStart();
        }
    }
}
