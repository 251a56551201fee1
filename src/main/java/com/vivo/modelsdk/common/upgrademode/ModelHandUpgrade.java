/*
 * Active upgrade mode: overrides getPriority to return 10 and starts the BaseUpgrade download with
 * a DownloadSupportWaitTask, a HandUpgradeChecker bound to this instance and the "_hand" tag.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.upgrademode.download.DownloadSupportWaitTask;

/**
 *
 * 主动升级
 */
public class ModelHandUpgrade extends BaseUpgrade {
    public ModelHandUpgrade(Builder builder) {
        super(builder);
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void doUpgrade() {
        executeDownload2(DownloadSupportWaitTask.class
                , new HandUpgradeChecker(this), "_hand");
    }

}
