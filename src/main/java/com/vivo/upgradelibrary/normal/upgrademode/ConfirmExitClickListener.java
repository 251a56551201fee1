/*
 * Confirms an exit. It reports the "00010|165" stat event with the helper's confirm-exit info,
 * then calls exitApplication with the stored callback.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 退出按钮的点击监听器
 */
final class ConfirmExitClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;
    public final OnExitApplicationCallback callback;

    public ConfirmExitClickListener(NormalUpgradeDialogHelper helper, OnExitApplicationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // This follows the same report-then-exit order as the cancel listener, but uses a
        // different event id and a different stat info source.
        UpgradeUtils.reportEvent("00010|165",
            NormalUpgradeDialogHelper.getConfirmExitStatInfo(helper));
        UpgradeUtils.exitApplication(false, callback);
    }
}
