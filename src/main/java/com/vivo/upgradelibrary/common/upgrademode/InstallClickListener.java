/*
 * Handles the install button of the file-exists dialog. It reports the click, sets the
 * notification progress to 1500 and closes the dialog. It then installs the apk at the stored path
 * with a silent install, or shows a toast with localized string 8 when the path is not a valid
 * file.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstallMode;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgradeDialogHelper;

final class InstallClickListener implements View.OnClickListener
{
    final UpgradeDialogHelper helper;
    final String filePath;
    public InstallClickListener(NormalUpgradeDialogHelper ctx, String filePath)
    {
        this.helper = ctx;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View v)
    {
        helper.reportEvent("00007|165");
        // A notification is optional on the bridge; when one is set, the cast expects it to be a
        // NotifyManager.
        if (UpgradeBridge.getInstance().getNotification() != null)
        {
            ((NotifyManager) UpgradeBridge.getInstance().getNotification()).updateProgress(100 * 15);
        }
        // The dialog is closed before the file check, so it is gone even when the install cannot
        // start.
        UpgradeDialogHelper.destroyDialog();

        if (PathManager.getInstance().isValidFile(filePath))
        {
            new SilentInstallMode(helper.context, helper.upgradeModel.getAppupdateInfo()).installFromPath(filePath);
        } else
        {
            helper.reportStatus(8, ExtendUtils2.getLocalizedString(8));
        }
    }
}
