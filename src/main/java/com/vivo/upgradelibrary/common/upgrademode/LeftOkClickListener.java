/*
 * Handles the left confirm button of the in-download dialog. It logs, shows localized string 76 on
 * the view, closes the dialog and then asks the upgrade model to move the running download to the
 * background.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgradeDialogHelper;

final class LeftOkClickListener implements View.OnClickListener
{
    final UpgradeDialogHelper helper;
    public LeftOkClickListener(NormalUpgradeDialogHelper ctx)
    {
        helper = ctx;
    }

    @Override
    public final void onClick(View v)
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalDialogWhenDownload LEFT_OK clicked");
        UpgradeDialogHelper.reportClick(v, 76);

        UpgradeDialogHelper.destroyDialog();
        helper.upgradeModel.switchDownloadToBack();
    }
}
