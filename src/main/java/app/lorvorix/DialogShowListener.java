/*
 * When a dialog shows, sets ReflectionUtils.mobileDialogShown. While that flag stays set,
 * MobileDialogShowCoroutine skips showing the mobile-data dialog.
 */
package app.lorvorix;

import android.content.DialogInterface;

import skill.client.ReflectionUtils;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int mode;

    public DialogShowListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ReflectionUtils.mobileDialogShown = true;
    }
}
