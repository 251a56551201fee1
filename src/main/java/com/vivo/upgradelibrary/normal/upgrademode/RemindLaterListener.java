/*
 * Handles the remind-later button. It reports the click with code 69 and the helper's remind-later
 * event, then closes the dialog without starting any download or install.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;

/*
 * @Description:
 * 自更新模式小弹窗
 * @PackageName:com.vivo.upgradelibrary.normal.upgrademode
 */
final class RemindLaterListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper helper;

    RemindLaterListener(NormalUpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        UpgradeDialogHelper.reportClick(view, 69);

        NormalUpgradeDialogHelper.reportRemindLaterClick(helper);

        UpgradeDialogHelper.destroyDialog();
    }
}
