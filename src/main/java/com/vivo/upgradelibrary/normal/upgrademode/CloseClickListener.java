/*
 * Exits the app with the stored callback when clicked. Unlike the other exit listeners here, it
 * reports no event and leaves downloads alone.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 只执行退出流程的点击监听器
 */
final class CloseClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;
    public final OnExitApplicationCallback callback;

    public CloseClickListener(NormalUpgradeDialogHelper helper, OnExitApplicationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // false is passed as the first flag, which is the same value every exit listener in this
        // package passes.
        UpgradeUtils.exitApplication(false, callback);
    }
}
