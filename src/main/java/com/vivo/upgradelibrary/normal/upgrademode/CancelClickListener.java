/*
 * Handles a click on the cancel button. It logs the click, reports a stat event built from the
 * helper's cancel info, and then asks UpgradeUtils to exit the app with the caller's exit
 * callback.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 点击取消/退出按钮的监听器
 */
final class CancelClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;
    public final OnExitApplicationCallback callback;

    /**
     * Both references are stored exactly as given. A null callback is passed straight on to
     * exitApplication.
     */
    public CancelClickListener(NormalUpgradeDialogHelper helper, OnExitApplicationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        Logger.log("NormalUpgradeDialogHelper", "showDialogBeforeDownload TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");

        UpgradeUtils.reportEvent("00004|165",
            NormalUpgradeDialogHelper.getCancelStatInfo(helper));
        UpgradeUtils.exitApplication(false, callback);
    }
}
