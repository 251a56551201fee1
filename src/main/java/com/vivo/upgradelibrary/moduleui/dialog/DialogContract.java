/*
 * Lists the calls through which the upgrade dialog's UI is built, shown and dismissed, updated
 * with download progress, announced for accessibility, and kept in step with the hosting
 * activity's lifecycle.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.view.View;

/** The upgrade dialog's UI inside VivoUpgradeActivityDialog, driven by UpgradeDialogManager. */
public interface DialogContract {
    /** Builds the dialog's views and shows it. */
    void initDialog();

    void showDialog();

    void dismissDialog();

    void setDownloadProgress(int progress);

    /** Shows the current dialog state. */
    void updateDialog();

    void focusForAccessibility(int errorCode, String description);

    void announceForAccessibility(View view, String text);

    /** The user left with the home key. */
    void clickHome();

    void saveDialogState();

    void onResume();

    void onConfigurationChanged();

    void onDestroy(boolean isFinishActivity);
}
