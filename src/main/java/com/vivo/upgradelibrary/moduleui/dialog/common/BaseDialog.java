/*
 * Makes showing the only path that builds a themed dialog. initDialog just calls showDialog, which
 * builds the window through the base class and runs initView the first time, and otherwise only
 * shows the window again. clearDialog nulls the shared dialog field so that the next show
 * rebuilds. A configuration change runs the base handling before the subclass hook.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;

/**
 * Base of the themed dialogs (CustomAlertDialog and its kinds): their window is built when it is
 * shown, after the dialog has set its themes on the upgrade activity, and built again when the
 * configuration changes.
 */
public abstract class BaseDialog extends BaseUpgradeDialog {
    /** Whether the dialog is drawn in night colours; set each time it is shown. */
    protected boolean nightStyle;

    @Override
    public void initDialog() {
        // Going through showDialog keeps a second initDialog call from building the window twice.
        showDialog();
    }

    /** Builds the window on the first show (and after clearDialog), else shows it again. */
    @Override
    public void showDialog() {
        if (dialog == null) {
            super.initDialog();
            initView(dialogView);
        } else {
            super.showDialog();
        }
    }

    /** Drops the window, so the next show builds it anew. */
    public void clearDialog() {
        dialog = null;
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        showConfigurationChangedView();
    }

    /**
     * Empty by default; a subclass overrides it to redraw after the base configuration handling.
     */
    public void showConfigurationChangedView() {
    }

    /** The dialog's own set-up of the bound views. */
    public void initView(View view) {
        initExtraViews();
    }

    public abstract void initExtraViews();
}
