/*
 * Install mode that hands the APK to PackageUtils.installNormal instead of
 * BaseInstall.installPackage. install checks the path and the hooks, records setup way "3", then
 * runs doInstall on the shared thread pool, or inline when there is no executor. doInstall
 * verifies the file, installs, sets level 90, and for updates with level 3 exits the app through
 * the host's exit callback.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.PackageUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ThreadPoolExecutor;

public class ManagerInstall extends BaseInstall {
    public ManagerInstall(Context context, AppUpdateInfo update) {
        super(context, update);
    }

    /**
     * Static bridge that lets ManagerInstallTask reach the private doInstall.
     */
    public static void runInstall(ManagerInstall managerInstall, InstallParams params) {
        managerInstall.doInstall(params);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall
    public final void onPrepare() {
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.InstallMode
    public final boolean install(InstallParams params) {
        ThreadPoolExecutor executor = ThreadPool.getExecutor();
        // An empty path skips installing and goes straight to the level-3 exit check below.
        if (!TextUtils.isEmpty(params.getPath())) {
            if (!checkAndPrepare()) {
                UpgradeLog.debug("InstallManagerInstall", "can not use this mode!");
            } else if (this.appUpdateInfo != null) {
                recordSetupWay("3", params);
                if (executor == null) {
                    return doInstall(params);
                }
                // Returns true once the task is queued; this reports scheduling, not the install
                // outcome.
                executor.execute(new ManagerInstallTask(this, params));
                return true;
            }
        }
        // Runs whenever nothing was installed here (empty path, failed checks or no update info);
        // a level-3 update still makes the app exit.
        if (this.appUpdateInfo != null && this.appUpdateInfo.level == 3 && ModuleBridge.getInstance().getUpgradeOperations() != null) {
            ExtendUtils2.exitAppOnMainThread(true, ModuleBridge.getInstance().getUpgradeOperations().getExitApplicationCallback());
        }
        return false;
    }

    private boolean doInstall(InstallParams params) {
        String apkPath = PathManager.resolveVerifiedApkPath(this.appUpdateInfo, params.getPath());
        boolean installSuc = false;
        if (apkPath != null) {
            BridgeStateCache.getInstance().setLevel(80, this.pkgName);
            installSuc = PackageUtils.installNormal(this.context, apkPath, params.isCheckSafe(), params.isSupportsSilent());
        } else {
            UpgradeLog.debug("BaseInstall", "checkMd5 error before install");
            PathManager.getInstance().deleteFile(params.getPath());
        }
        // Level 90 is set whether or not verification succeeded.
        BridgeStateCache.getInstance().setLevel(90, this.pkgName);
        if (this.appUpdateInfo != null && this.appUpdateInfo.level == 3 && ModuleBridge.getInstance().getUpgradeOperations() != null) {
            ExtendUtils2.exitAppOnMainThread(true, ModuleBridge.getInstance().getUpgradeOperations().getExitApplicationCallback());
        }
        return installSuc;
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall
    public final boolean isEnvironmentOk() {
        // Usable outside the system uid, or under it only when downloads are on external storage.
        return !SystemUtils.isSystemUid(this.context) || PathManager.getInstance().isDownloadOnExternal();
    }
}
