/*
 * Closes the upgrade dialog when its dismiss button is tapped, after showing localized string 69
 * on the tapped view and reporting a dialog event through the helper, so the report carries the
 * helper's ignore-checkbox state.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgradeDialogHelper;

final class DismissClickListener implements View.OnClickListener
{
    final UpgradeDialogHelper helper;

    public DismissClickListener(NormalUpgradeDialogHelper ctx)
    {
        helper = ctx;
    }

    @Override
    public final void onClick(View v)
    {
        UpgradeDialogHelper.reportClick(v, 69);

        helper.reportEvent("00009|165");
        UpgradeDialogHelper.destroyDialog();
    }
}
