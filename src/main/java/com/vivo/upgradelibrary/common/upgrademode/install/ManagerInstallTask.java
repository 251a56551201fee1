/*
 * Runnable that carries a ManagerInstall and its params from install to the thread pool, where
 * runInstall calls the private doInstall.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

final class ManagerInstallTask implements Runnable {
    final ManagerInstall managerInstall;
    final InstallParams params;

    public ManagerInstallTask(ManagerInstall managerInstall, InstallParams params) {
        this.managerInstall = managerInstall;
        this.params = params;
    }

    @Override
    public final void run() {
        ManagerInstall.runInstall(this.managerInstall, this.params);
    }
}
