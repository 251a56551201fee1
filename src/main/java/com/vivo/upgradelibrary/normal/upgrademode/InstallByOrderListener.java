/*
 * Installs an already downloaded package when the user presses the ordinary install button. It
 * reports the click, then checks the file through PathManager. A valid file is installed through
 * the upgrade model; an invalid one is reported as status 8 with its localized text. The dialog
 * then closes.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

/*
 * @Description:
 * 自更新模式小弹窗
 * @PackageName:com.vivo.upgradelibrary.normal.upgrademode
 */
final class InstallByOrderListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper helper;
    final String filePath;

    InstallByOrderListener(NormalUpgradeDialogHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) { // normal install
        NormalUpgradeDialogHelper.reportInstallClick(helper);

        if (PathManager.getInstance().isValidFile(filePath)) {
            // A null model skips the install silently; no status is reported on that path.
            if (NormalUpgradeDialogHelper.getUpgradeModel(helper) != null) {
                NormalUpgradeDialogHelper.getUpgradeModel(helper).installByorder(filePath);
            }
        } else {
            helper.reportStatus(8, ExtendUtils2.getLocalizedString(8));
        }
        // Reached on both branches, so the dialog closes even when the file is invalid or the
        // model is null.
        UpgradeDialogHelper.destroyDialog();
    }
}
