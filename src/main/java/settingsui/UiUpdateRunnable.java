/*
 * Carries out UI updates for SettingsActivity as a Runnable, with the action code choosing which
 * one. SettingsTaskLambda and SettingsUpgradeListener post codes 1 to 4 through runOnUiThread.
 * Code 0 pads the shortcut container by the status bar height. Codes 1 and 2 show or hide the
 * update badge and set the row's content description with the app version. Code 3 and the default
 * set the download button's status; the default also disables download and, when
 * needsDownloadCheck is set, turns the image description switch on.
 */
package settingsui;

import app.event.IdGenerator;
import app.model.ModelUtils;
import app.ui.AppContext;
import app.util.PackageUtils;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.torviria.widget.listitem.VListContent;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import com.vivo.evmevik.settings.widget.DownloadButton;

public final class UiUpdateRunnable implements Runnable {
    public final int action;

    public final SettingsActivity activity;

    public UiUpdateRunnable(int action, SettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                View view = settingsActivity.clShortcutSwitchContainer;
                if (view != null) {
                    // Only top padding is given, so any left, right or bottom padding on the view
                    // is replaced by 0.
                    view.setPadding(0, settingsActivity.statusBarHeight, 0, 0);
                }
                return;
            }
            case 1: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                VListContent vListContent = settingsActivity.checkUpdateItem;
                if (vListContent != null) {
                    vListContent.setBadgeVisible(true);
                }
                VListContent vListContent2 = settingsActivity.checkUpdateItem;
                if (vListContent2 != null) {
                    // The version name gets a lowercase v prefix before substitution; a version
                    // name of 2.1.0 becomes the argument v2.1.0.
                    String string = AppContext.getApplication2().getResources().getString(R.string.cm_check_update_new_version_description, "v".concat(PackageUtils.getAppVersionName()));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    vListContent2.setContentDescription(string);
                    return;
                }
                return;
            }
            case 2: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                VListContent vListContent3 = settingsActivity.checkUpdateItem;
                if (vListContent3 != null) {
                    vListContent3.setBadgeVisible(false);
                }
                VListContent vListContent4 = settingsActivity.checkUpdateItem;
                if (vListContent4 != null) {
                    // Same shape as code 1 but with the no-new-version text, so the row's
                    // description names the installed version in both cases.
                    String string2 = AppContext.getApplication2().getResources().getString(R.string.cm_check_update_no_new_version_description, "v".concat(PackageUtils.getAppVersionName()));
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    vListContent4.setContentDescription(string2);
                    return;
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                DownloadButton downloadButton = settingsActivity.downloadButton;
                if (downloadButton != null) {
                    int defaultState = DownloadButton.STATUS_IDLE;
                    downloadButton.setStatus(0);
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                DownloadButton downloadButton2 = settingsActivity.downloadButton;
                if (downloadButton2 != null) {
                    downloadButton2.setStatus(2);
                }
                // Download is disabled whether or not a button is bound.
                settingsActivity.setDownloadEnabled(false);
                // Runs only when needsDownloadCheck is true: it reports the switch as on and
                // stores image_des_switch as true in MMKV before calling loadImageDesSwitch.
                if (settingsActivity.needsDownloadCheck) {
                    IdGenerator.reportSwitchSetting("1", "surround");
                    MMKV.g().m("image_des_switch", true);
                    ModelUtils modelUtils = ModelUtils.INSTANCE;
                    ModelUtils.loadImageDesSwitch();
                    return;
                }
                return;
            }
        }
    }
}
