/*
 * Forced-update mode: doUpgrade starts the BaseUpgrade download with a DownloadSupportWaitTask, a
 * ForceUpgradeChecker bound to this instance, and the "_nohand" tag.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.upgrademode.download.DownloadSupportWaitTask;

/**
 *
 * 强制更新模式
 */
public class ModelForceUpgrade extends BaseUpgrade {
    public ModelForceUpgrade(Builder builder) {
        super(builder);
    }

    @Override
    public void doUpgrade() {
        executeDownload2(DownloadSupportWaitTask.class
                , new ForceUpgradeChecker(this), "_nohand");
    }
}
