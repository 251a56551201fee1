/*
 * Defers installation until the app is torn down. On click it reports the choice. If the package
 * file is valid, it stores the path in the ExitSilentInstall singleton, marks an install as
 * pending and registers that singleton as a context callback with the activity tracker, leaving
 * the actual install to that callback. An invalid file instead reports status 8.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.ExitSilentInstall;

/*
 * @Description:
 * 自更新模式 小弹窗
 * @PackageName:com.vivo.upgradelibrary.normal.upgrademode
 */
final class InstallOnDestroyListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper helper;
    final String filePath;

    InstallOnDestroyListener(NormalUpgradeDialogHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        UpgradeDialogHelper.reportClick(view, 71);
        NormalUpgradeDialogHelper.reportInstallOnDestroyClick(helper);

        UpgradeLog.debug("NormalUpgradeDialogHelper", "user choose to install when destroy");
        if (PathManager.getInstance().isValidFile(filePath)) {
            // Path and pending flag are set before registering, so both are already in place when
            // the tracker holds the callback.
            ExitSilentInstall.getInstance().setPendingPath(filePath);
            ExitSilentInstall.getInstance().setInstallPending(true);
            ModuleBridge.getInstance().getActivityTracker().addContextCallback(ExitSilentInstall.getInstance());
        } else {
            helper.reportStatus(8, ExtendUtils2.getLocalizedString(8));
        }
        // Runs on both branches, so the dialog closes whether or not the install was queued.
        UpgradeDialogHelper.destroyDialog();
    }
}
