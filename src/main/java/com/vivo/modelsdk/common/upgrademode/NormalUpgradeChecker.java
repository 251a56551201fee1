/*
 * Decides whether a ModelNormalUpgrade download may run by returning the first failing condition.
 * It returns 10 while the setPaused flag is true, 5 with no network, 1 without Wi-Fi, 2 without
 * enough space and 3 in low power mode, and otherwise 0. Wi-Fi is required whatever requireWifi
 * says, and the network is tested first, so being offline reports 5 rather than 1.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.upgrademode.download.DownloadStateController;
import com.vivo.modelsdk.common.utils.IoUtils;
import com.vivo.modelsdk.common.utils.NetworkUtils;
import com.vivo.modelsdk.common.utils.SystemUtils;

final class NormalUpgradeChecker implements DownloadStateController {

    final ModelNormalUpgrade normalUpgrade;
    private boolean cancelled;

    public NormalUpgradeChecker(ModelNormalUpgrade modelNormalUpgrade) {
        normalUpgrade = modelNormalUpgrade;
        cancelled = false;
    }

    @Override
    public final int checkResumeState(boolean requireWifi) {
        if (this.cancelled) {
            return 10;
        }

        if (!NetworkUtils.isNetworkAvailable(this.normalUpgrade.context)) {
            return 5;
        }

        if (!NetworkUtils.isWifiConnected(this.normalUpgrade.context)) {
            return 1;
        }

        if (!IoUtils.hasEnoughSpace(this.normalUpgrade.context)) {
            return 2;
        }

        if (SystemUtils.isLowPowerMode(this.normalUpgrade.context)) {
            return 3;
        }

        return 0;
    }

    @Override
    public final void setPaused(boolean paused) {
        this.cancelled = paused;
    }
}
