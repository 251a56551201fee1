/*
 * Decides whether a ModelHandUpgrade download may run, with fewer conditions than the other
 * checkers. It returns 10 while the setPaused flag is true, 4 when Wi-Fi is required but absent, 5
 * with no network, and otherwise 0; storage and power are never checked.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.upgrademode.download.DownloadStateController;
import com.vivo.modelsdk.common.utils.NetworkUtils;

final class HandUpgradeChecker implements DownloadStateController {

    final ModelHandUpgrade handUpgrade;
    private boolean cancelled;

    public HandUpgradeChecker(ModelHandUpgrade modelHandUpgrade) {
        handUpgrade = modelHandUpgrade;
        cancelled = false;
    }

    @Override
    public final int checkResumeState(boolean requireWifi) {
        if (this.cancelled) {
            return 10;
        }

        if (requireWifi && !NetworkUtils.isWifiConnected(this.handUpgrade.context)) {
            return 4;
        }

        if (!NetworkUtils.isNetworkAvailable(this.handUpgrade.context)) {
            return 5;
        }

        return 0;
    }

    @Override
    public final void setPaused(boolean paused) {
        this.cancelled = paused;
    }
}
