/*
 * Implements InstallTools for the apk path given at construction, with a SilentInstall built from
 * the bridge's current update info, which may be null. installNow hands the apk straight to
 * PackageUtils.installNormal. installOnAppExit defers it to ExitSilentInstall, to run when the
 * activity tracker reports a context. startInstall(true) runs a silent install on the shared pool.
 * The installing flag stops overlapping runs on one instance, and each run first posts the
 * InstallOptimal end callback to the main looper.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.PackageUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.InstallTools;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

public final class InstallToolsImpl implements InstallTools {
    private String apkPath;
    private Context context;
    /**
     * Set at the start of a pool task's install and reset in its finally block.
     */
    private boolean installing;
    private SilentInstall installer;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler;

    public InstallToolsImpl(final Context context, final String mApkPath) {
        this.installing = false;
        this.apkPath = mApkPath;
        this.context = context;
        UpgradeOperations operations = ModuleBridge.getInstance().getUpgradeOperations();
        // With no UpgradeOperations registered the info is null, but SilentInstall is still built
        // with it.
        final AppUpdateInfo appUpdateInfo = operations != null ? operations.getAppupdateInfo() : null;
        this.installer = new SilentInstall(context, appUpdateInfo);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void startInstall(final boolean isExitSlientInstall) {
        // An empty path aborts both the deferred and the immediate branch.
        if (TextUtils.isEmpty(this.apkPath)) {
            UpgradeLog.debug("InstallToolsImp", "empty apk path");
            return;
        }

        // False only records the apk as pending on ExitSilentInstall and adds it as a callback;
        // nothing installs yet.
        if (!isExitSlientInstall) { // 页面退出安装
            ExitSilentInstall.getInstance().setInstallPending(true);
            ExitSilentInstall.getInstance().setPendingPath(this.apkPath);
            ExitSilentInstall instance = ExitSilentInstall.getInstance();
            ModuleBridge.getInstance().getActivityTracker().addContextCallback(instance);
        } else {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A second startInstall(true) while one is running is dropped, not queued.
                    if (InstallToolsImpl.this.installing) {
                        UpgradeLog.debug("InstallToolsImp", "already installing, abort this trying");
                        return;
                    }
                    InstallToolsImpl.this.installing = true; // 状态
                    final InstallOptimal optimal = UpgradeBridge.getInstance().getInstallOptimal();
                    if (optimal != null) {
                        // The end callback is posted before installFromPath starts, so it runs
                        // whenever the main looper reaches it, with no link to when the install
                        // finishes.
                        InstallToolsImpl.this.handler.post(new InstallEndRunnable(optimal));
                    }
                    try {
                        boolean result = InstallToolsImpl.this.installer.installFromPath(InstallToolsImpl.this.apkPath);
                        UpgradeLog.debug("InstallToolsImp", "installing result: " + result);
                    } catch (final Throwable t) {
                        UpgradeLog.debug("InstallToolsImp", "installing error: "  + "Exception:"+ t);
                    } finally {
                        InstallToolsImpl.this.installing = false;
                    }
                }
            });
        }
    }

    @Override
    public final boolean installNow() {
        UpgradeLog.debug("InstallToolsImp", "install now");
        if (!TextUtils.isEmpty(this.apkPath)) {
            // 进入到真正的功能函数
            final boolean b = SystemUtils.isSystemUid(ModuleBridge.getInstance().getContext());
            PackageUtils.installNormal(this.context, this.apkPath, true, b);
            // True only means a non-empty path was handed off, not that installation succeeded.
            return true;
        }
        return false;
    }

    @Override
    public final void installOnAppExit() {
        UpgradeLog.debug("InstallToolsImp", "install on app exit");
        // Same as startInstall(false): the apk is only marked pending and installs when a context
        // callback arrives.
        startInstall(false);
    }

}
