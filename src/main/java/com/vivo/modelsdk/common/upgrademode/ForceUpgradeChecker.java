/*
 * Decides whether a ModelForceUpgrade download may run by returning the first failing condition.
 * It returns 10 while the flag set by setPaused is true, 4 when Wi-Fi is required but not
 * connected, 5 with no network, 2 without enough space and 3 in low power mode, and otherwise 0.
 * All device checks use the context of the upgrade it was built for.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.upgrademode.download.DownloadStateController;
import com.vivo.modelsdk.common.utils.IoUtils;
import com.vivo.modelsdk.common.utils.NetworkUtils;
import com.vivo.modelsdk.common.utils.SystemUtils;

final class ForceUpgradeChecker implements DownloadStateController {

    final ModelForceUpgrade forceUpgrade;
    private boolean cancelled;

    public ForceUpgradeChecker(ModelForceUpgrade modelForceUpgrade) {
        forceUpgrade = modelForceUpgrade;
        cancelled = false;
    }

    @Override
    public final int checkResumeState(boolean requireWifi) {
        if (this.cancelled) {
            return 10;
        }

        if (requireWifi && !NetworkUtils.isWifiConnected(this.forceUpgrade.context)) {
            return 4;
        }

        if (!NetworkUtils.isNetworkAvailable(this.forceUpgrade.context)) {
            return 5;
        }

        if (!IoUtils.hasEnoughSpace(this.forceUpgrade.context)) {
            return 2;
        }

        if (SystemUtils.isLowPowerMode(this.forceUpgrade.context)) {
            return 3;
        }

        return 0;
    }

    @Override
    public final void setPaused(boolean paused) {
        this.cancelled = paused;
    }
}
