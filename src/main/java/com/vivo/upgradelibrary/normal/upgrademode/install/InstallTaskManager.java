/*
 * Singleton that holds a pending APK path and an auto-install flag. installIfReady does nothing
 * unless autoInstall is true, the path is non-empty and install is not blocked. It then clears the
 * flag and tries an InstallPrepareHelper built from the current controller's update info. It falls
 * back to AppStoreInstaller when that helper is absent or returns false, so callers set the path
 * and flag first.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallPrepareHelper;
import com.vivo.upgradelibrary.common.utils.BuildUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class InstallTaskManager {

    /**
     * Both fields are plain, unsynchronized instance state shared by every caller of the
     * singleton.
     */
    private String apkPath;
    private boolean autoInstall;

    private InstallTaskManager() {
    }

    public static InstallTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public final void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public final void installIfReady() {
        if (!autoInstall) {
            return;
        }

        if (!TextUtils.isEmpty(apkPath)
            && !BuildUtils.isInstallBlocked(ModuleBridgeManager.getInstance().getContext())) {
            // The flag is cleared before installing, so later calls do nothing until
            // setAutoInstall(true) runs again, even if this install fails.
            autoInstall = false;
            AppUpdateInfo appUpdateInfo = null;
            UpgradeController upgradeController = ModuleBridgeManager.getInstance().getUpgradeModeConfig();
            if (upgradeController != null) {
                // The controller is fetched a second time here instead of reusing
                // upgradeController.
                appUpdateInfo = ModuleBridgeManager.getInstance().getUpgradeModeConfig().getAppupdateInfo();
            }
            InstallPrepareHelper installer = null;
            if (appUpdateInfo != null) {
                installer = new InstallPrepareHelper(ModuleBridgeManager.getInstance().getContext(), appUpdateInfo);
            }
            boolean ret = false;
            if (installer != null) {
                ret = installer.install(apkPath, -1);
            }
            // The fallback also runs when appUpdateInfo is null, in which case AppStoreInstaller
            // receives null info.
            if (!ret) {
                new AppStoreInstaller(ModuleBridgeManager.getInstance().getContext(), appUpdateInfo).install(apkPath, -1);
            }
        }
    }

    /**
     * 单例模式
     */
    public static final class InstanceHolder {
        /**
         * The instance is created eagerly when InstanceHolder is first loaded.
         */
        private static InstallTaskManager instance = new InstallTaskManager();

        public static InstallTaskManager getInstance() {
            return instance;
        }
    }
}
