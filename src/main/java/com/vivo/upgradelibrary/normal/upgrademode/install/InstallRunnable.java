/*
 * Runnable that lets the shared thread pool run one AppStoreInstallMode verification and install
 * for one InstallParams, through the static runInstall because verifyAndInstall is private; the
 * result is dropped.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.common.upgrademode.install.InstallParams;

final class InstallRunnable implements Runnable {

    final AppStoreInstallMode installer;
    final InstallParams request;

    public InstallRunnable(AppStoreInstallMode installer, InstallParams request) {
        this.installer = installer;
        this.request = request;
    }

    @Override
    public final void run() {
        AppStoreInstallMode.runInstall(this.installer, this.request);
    }
}
