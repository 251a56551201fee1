/*
 * Runnable that calls onInstallEnd on the InstallOptimal it holds; InstallToolsImpl posts it to
 * the main thread before starting a silent install.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class InstallEndRunnable implements Runnable {

    final InstallOptimal optimal;

    public InstallEndRunnable(InstallOptimal optimal) {
        this.optimal = optimal;
    }

    @Override
    public final void run() {
        this.optimal.onInstallEnd();
    }
}
