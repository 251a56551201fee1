/*
 * Handles the download button. It reports the "00035|165" event with one extra parameter, then
 * branches on the update info. When a store jump is requested, it opens the app store with the
 * store controller's th param and dismisses the dialog; otherwise it starts the download through
 * the helper's download upgrade.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.BaseDialogHelper;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;

final class DownloadButtonClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;

    public DownloadButtonClickListener(NormalUpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> exParams = new HashMap<>();
        // The extra map holds only d_param1, and it is "1" on every click.
        exParams.put("d_param1", "1");
        UpgradeUtils.reportEvent("00035|165",
            NormalUpgradeDialogHelper.getDownloadStatInfo(helper), exParams);
        // The branch is decided from getUpgradeController's info, while the param passed to
        // openAppStore comes from getStoreUpgradeController's info.
        if (NormalUpgradeDialogHelper.getUpgradeController(helper).getAppupdateInfo().isJumpToStore()) {
            Logger.log("NormalUpgradeDialogHelper", "jump to appStore");
            NormalUpgradeDialogHelper.openAppStore(
                helper, NormalUpgradeDialogHelper.getStoreUpgradeController(helper).getAppupdateInfo().getThParam());
            // The dialog is dismissed only on the store branch; the download branch leaves it
            // showing.
            BaseDialogHelper.dismissDialog();
        } else {
            Logger.log("NormalUpgradeDialogHelper", "click left button start download!");
            NormalUpgradeDialogHelper.getDownloadUpgrade(helper).download(false);
        }
    }
}
