/*
 * Cancels the current download through the DownloadManager singleton and then exits the app with
 * the stored callback. No stat event is reported on this path.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 下载取消按钮的点击监听器
 */
final class CancelDownloadClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;
    public final OnExitApplicationCallback callback;

    public CancelDownloadClickListener(NormalUpgradeDialogHelper helper, OnExitApplicationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The download is cancelled before the exit call, so the manager is told to stop before
        // the exit flow begins.
        DownloadManager.getInstance().cancel();
        UpgradeUtils.exitApplication(false, callback);
    }
}
