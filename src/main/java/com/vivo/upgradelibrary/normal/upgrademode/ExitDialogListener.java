/*
 * Handles the exit button of the large pre-download dialog. A click logs, reports a dialog event
 * against the helper's upgrade model, and hands off to the helper's dismiss-and-exit routine with
 * the stored exit callback.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

/*
 * @Description:
 * 自更新大弹窗退出
 * @PackageName:com.vivo.upgradelibrary.normal.upgrademode
 */
final class ExitDialogListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper helper;
    final OnExitApplicationCallback callback;

    ExitDialogListener(NormalUpgradeDialogHelper helper, OnExitApplicationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showDialogBeforeDownload TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");
        ExtendUtils.reportDialogEvent("00004|165", NormalUpgradeDialogHelper.getUpgradeModel(helper), null);
        // The event is reported before dismissAndExit, so it is sent before the application starts
        // to exit.
        NormalUpgradeDialogHelper.dismissAndExit(helper, view, callback);
    }
}
