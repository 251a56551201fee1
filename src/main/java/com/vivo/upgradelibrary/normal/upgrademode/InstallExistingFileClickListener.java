/*
 * Installs an APK that is already on disk. It reports the "00007|165" event and asks PathManager
 * whether the file at apkPath is valid. A valid file is installed through the helper's upgrade;
 * otherwise error 8 is shown.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.BaseDialogHelper;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 点击安装已存在的安装包的监听器
 */
final class InstallExistingFileClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;
    public final String apkPath;

    public InstallExistingFileClickListener(NormalUpgradeDialogHelper helper, String apkPath) {
        this.helper = helper;
        this.apkPath = apkPath;
    }

    @Override
    public final void onClick(View view) {
        UpgradeUtils.reportEvent("00007|165",
            NormalUpgradeDialogHelper.getInstallExistingStatInfo(helper));
        boolean isVerified = PathManager.getInstance().isFileValid(apkPath);
        if (isVerified) {
            NormalUpgradeDialogHelper.getUpgrade(helper).installWhenFileExist(apkPath);
        } else {
            // Code 8 is used both to look up the message text and as the code passed along with
            // it.
            helper.showErrorMessage(helper.getErrorMessage(8), 8);
        }
        // This runs after either branch, so the dialog closes whether an install started or the
        // error was shown.
        BaseDialogHelper.dismissDialog();
    }
}
