/*
 * Runnable that carries a SilentInstall and its params to the thread pool, where runInstall calls
 * the private doInstall.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

final class SilentInstallTask implements Runnable {
    final SilentInstall SilentInstall;
    final InstallParams params;

    public SilentInstallTask(SilentInstall silentInstall, InstallParams params) {
        this.SilentInstall = silentInstall;
        this.params = params;
    }

    @Override
    public final void run() {
        SilentInstall.runInstall(this.SilentInstall, this.params);
    }
}
