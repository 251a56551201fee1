/*
 * Receives switch toggles, a check callback and upgrade-query results for SettingsActivity. For
 * toggles the action code picks the setting: 0 the desktop shortcut, 1 cloud image description,
 * and anything else the flashlight. onChecked and onUpgradeQueryResult ignore the code. The first
 * calls refreshCloudSwitch only when unchecked. The second either hides the update badge, or sets
 * the upgrade dialog's day or night mode, starts the download flow and shows the badge, with both
 * UI changes posted through UiUpdateRunnable.
 */
package settingsui;

import app.dialog.CheckCallback;
import app.switchview.OnToggleListener;
import app.util.PackageUtils;
import app.util.VisionLog;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class SettingsUpgradeListener implements OnToggleListener, OnUpgradeQueryListener, CheckCallback {
    public final int action;

    public final SettingsActivity activity;

    public SettingsUpgradeListener(int action, SettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // app.switchview.OnToggleListener
    public final void onCheckedChanged(boolean checked) {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.updateDesktopShortcut(checked);
                return;
            }
            case 1: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.setCloudImageDesEnabled(checked);
                return;
            }
            default: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.setFlashLightEnabled(checked);
                return;
            }
        }
    }

    @Override // app.dialog.CheckCallback
    public final void onChecked(boolean checked, Boolean bool) {
        int initialValue = SettingsActivity.INITIAL_VALUE;
        SettingsActivity settingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // The Boolean second argument is never read; only a false checked value leads to
        // refreshCloudSwitch.
        if (checked) {
            return;
        }
        settingsActivity.refreshCloudSwitch();
    }

    @Override // com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener
    public final void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        int initialValue = SettingsActivity.INITIAL_VALUE;
        SettingsActivity settingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // A null result throws here, before any UI update is posted.
        VisionLog.info("SettingsActivity", "App version check result: " + appUpdateInfo.stat);
        // Only status 210 takes the update path; every other status posts UiUpdateRunnable 2,
        // which hides the badge.
        if (appUpdateInfo.stat != 210) {
            settingsActivity.runOnUiThread(new UiUpdateRunnable(2, settingsActivity));
            return;
        }
        AtomicInteger atomicInteger = PackageUtils.requestCounter;
        // The mode is set on the shared builder before doDownloadProgress, so the library's dialog
        // follows the current dark-mode setting.
        if (CommonUtils.isDarkMode(settingsActivity)) {
            UpgrageModleHelper.getInstance().getBuilder().setNightMode(NightMode.NIGHT_MODE);
        } else {
            UpgrageModleHelper.getInstance().getBuilder().setNightMode(NightMode.DAY_MODE);
        }
        UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo);
        // Code 1 shows the badge and sets a new-version content description on the check-update
        // row.
        settingsActivity.runOnUiThread(new UiUpdateRunnable(1, settingsActivity));
    }
}
