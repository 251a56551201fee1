/*
 * Receives upgrade-query results. Two shared instances differ only by type: type 0 logs under the
 * main screen tag and any other type under the settings tag. Both start the upgrade helper's
 * download progress only for one status value.
 */
package app.ui.handlers;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class VersionCheckListener implements OnUpgradeQueryListener {
    /**
     * Shared instance for the main screen; its type 0 selects that log tag.
     */
    public static final VersionCheckListener MAIN_INSTANCE = new VersionCheckListener(0);
    /**
     * Shared instance for the settings screen; type 1 falls to the default branch.
     */
    public static final VersionCheckListener SETTINGS_INSTANCE = new VersionCheckListener(1);
    public final int type;

    @Override
    public final void onUpgradeQueryResult(AppUpdateInfo appinfo) {
        switch (this.type) {
            case 0: {
                String message = Intrinsics.stringPlus("App version check result: ", appinfo.stat);
                Logger.d("MainActivity", message);
                // Only a stat of 210 starts the download; any other stat is just logged.
                if (appinfo.stat == 210) {
                    UpgrageModleHelper upgradeHelper =
                            UpgrageModleHelper.getInstance();
                    upgradeHelper.doDownloadProgress(appinfo);
                }
                break;
            }
            // Any type other than 0 lands here; it differs from case 0 only in the log tag.
            default: {
                String message = Intrinsics.stringPlus("App version check result: ", appinfo.stat);
                Logger.d("SettingsActivity", message);
                if (appinfo.stat == 210) {
                    UpgrageModleHelper upgradeHelper = UpgrageModleHelper.getInstance();
                    upgradeHelper.doDownloadProgress(appinfo);
                }
                break;
            }
        }
    }

    public VersionCheckListener(int n) {
        this.type = n;
    }
}
