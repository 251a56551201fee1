/*
 * Normal upgrade mode: uses the same download task and "_nohand" tag as the forced mode, but
 * checks with a NormalUpgradeChecker bound to this instance.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.upgrademode.download.DownloadSupportWaitTask;

/**
 *
 * 普通升级
 */
public class ModelNormalUpgrade extends BaseUpgrade {
    public ModelNormalUpgrade(Builder builder) {
        super(builder);
    }

    @Override
    public void doUpgrade() {
        executeDownload2(DownloadSupportWaitTask.class
                , new NormalUpgradeChecker(this), "_nohand");
    }
}
