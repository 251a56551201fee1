/*
 * Silent install mode built on BaseInstall.installPackage, usable only when the app holds install
 * permission. install checks the path and the hooks and records setup way "1". It then runs
 * doInstall on the shared thread pool, or inline when there is no executor. A successful install
 * makes the app exit on the main thread.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ThreadPoolExecutor;

public final class SilentInstall extends BaseInstall {
    public SilentInstall(Context context, AppUpdateInfo update) {
        super(context, update);
    }

    /**
     * Static bridge that lets SilentInstallTask reach the private doInstall.
     */
    public static void runInstall(SilentInstall silentInstall, InstallParams params) {
        silentInstall.doInstall(params);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.InstallMode
    public final boolean install(InstallParams params) {
        ThreadPoolExecutor executor = ThreadPool.getExecutor();
        if (!TextUtils.isEmpty(params.getPath())) {
            if (!checkAndPrepare()) {
                UpgradeLog.debug("SlientInstall", "can not use this mode!");
            } else if (this.appUpdateInfo != null) {
                recordSetupWay("1", params);
                if (executor == null) {
                    return doInstall(params);
                }
                // Returns true once the task is queued, before the install result is known.
                executor.execute(new SilentInstallTask(this, params));
                return true;
            }
        }
        return false;
    }

    private boolean doInstall(InstallParams params) {
        boolean ok = installPackage(params);
        if (ok) {
            // Exits with no host exit callback, and only after a successful install.
            ExtendUtils2.exitAppOnMainThread(true, null);
        }
        // Level 90 is set for both success and failure.
        BridgeStateCache.getInstance().setLevel(90, this.pkgName);
        return ok;
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall
    public final boolean isPostCheckOk() {
        return ExtendUtils.hasInstallPermission(this.context);
    }
}
