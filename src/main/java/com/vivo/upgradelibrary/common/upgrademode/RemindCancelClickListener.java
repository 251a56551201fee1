/*
 * Handles the cancel button of the remind-upgrade dialog. It shows localized string 69 on the
 * view, may start a three-day ignore window and reports the event. It then closes the dialog and
 * lets the helper's app store guide check whether to show its guide.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgradeDialogHelper;

final class RemindCancelClickListener implements View.OnClickListener
{
    final UpgradeDialogHelper helper;

    public RemindCancelClickListener(NormalUpgradeDialogHelper ctx)
    {
        helper = ctx;
    }

    @Override
    public final void onClick(View v)
    {
        UpgradeDialogHelper.reportClick(v, 69);

        // The three-day ignore is written only on a FuntouchOS 12 ROM, and only when neither flag
        // bit 67108864 nor 8 is set in the update's mode flags; otherwise no ignore preference
        // changes here.
        if (RomVersionUtils.isFuntouchOs12() && !BridgeFlags.hasFlags(helper.upgradeModel.getAppupdateInfo().modeFlag,
                67108864) && !BridgeFlags.hasFlags(helper.upgradeModel.getAppupdateInfo().modeFlag,
                8))
        {
            SharedPreferenceManager.getPreferences().putIgnoreDays(3);
            SharedPreferenceManager.getPreferences().putLong("vivo_upgrade_pref_normal_mode_ignore_start_time",
                    System.currentTimeMillis());
            UpgradeLog.debug("UpgradeDialogHelper", "above os11 click ignore");
        }

        helper.reportEvent("00005|165");

        UpgradeDialogHelper.destroyDialog();

        // Runs after destroyDialog, so any guide the check shows comes after the remind dialog has
        // been closed.
        UpgradeDialogHelper.getAppStoreHelper(helper).checkAndShowGuide();
    }

}
