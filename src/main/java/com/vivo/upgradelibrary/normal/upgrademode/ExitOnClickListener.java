package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;

/**
 * 点击后关闭对话框的监听器
 */
final class ExitOnClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper helper;

    public ExitOnClickListener(NormalUpgradeDialogHelper helper) {
        this.helper = helper;
    }

    /**
     * Closes the dialog through the static UpgradeDialogHelper call; no stat event is reported on
     * this path.
     */
    @Override
    public final void onClick(View view) {
        UpgradeDialogHelper.destroyDialog();
    }
}
