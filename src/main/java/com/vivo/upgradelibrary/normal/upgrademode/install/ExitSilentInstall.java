/*
 * Process-wide singleton that keeps an apk path to install later and listens as an ActivityTracker
 * context callback. InstallToolsImpl sets the pending flag and path and registers this instance.
 * When the tracker reports a ready context, runPendingInstall tries a SilentInstall from the path
 * and falls back to AppStoreInstallMode if there is no update info or the silent install returns
 * false. The flag is cleared before the attempt, so each setInstallPending(true) leads to at most
 * one attempt.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class ExitSilentInstall implements ActivityTracker.ContextCallback {
    /**
     * Only the flag below is cleared after an attempt; this path stays set until replaced.
     */
    private String pendingPath;
    private boolean installPending;

    @Override
    public void onContextReady(Context context) {
        UpgradeLog.debug("ExitSlientInstall", "callback all page finish , work start ");
        runPendingInstall();
    }

    private ExitSilentInstall() {
    }

    public static final class InstanceHolder {
        /**
         * The holder class is initialized once, on first use, and the JVM makes that
         * initialization thread-safe, so every caller gets the same instance.
         */
        private static ExitSilentInstall instance = new ExitSilentInstall();

        public static ExitSilentInstall getInstance() {
            return instance;
        }
    }

    public static ExitSilentInstall getInstance() {
        return ExitSilentInstall.InstanceHolder.getInstance();
    }

    /**
     * 设置静默安装路径
     * @param pendingPath 安装包路径
     */
    public void setPendingPath(String pendingPath) {
        this.pendingPath = pendingPath;
    }

    /**
     * 设置是否有待安装的安装包
     */
    public void setInstallPending(boolean installPending) {
        this.installPending = installPending;
    }


    /**
     * 执行退出应用时待安装的安装包
     */
    public void runPendingInstall() {
        // An attempt needs both the pending flag and a non-empty path.
        if (!installPending || TextUtils.isEmpty(pendingPath)) {
            return;
        }
        // In low power mode it returns before clearing the flag and before unregistering, so a
        // later context callback tries again.
        if (SystemUtils.isLowPowerMode(ModuleBridge.getInstance().getContext())) {
            return;
        }

        // Cleared before the install so later calls return early instead of installing the same
        // apk again.
        installPending = false;
        // 试试强制静默安装，失败就跳商店
        AppUpdateInfo appUpdateInfo = null;
        if (ModuleBridge.getInstance().getUpgradeOperations() != null) {
            appUpdateInfo = ModuleBridge.getInstance().getUpgradeOperations().getAppupdateInfo();
        }
        BaseInstall silentInstall = null;
        if (appUpdateInfo != null) {
            silentInstall = new SilentInstall(ModuleBridge.getInstance().getContext(), appUpdateInfo);
        }
        // Unregisters itself so later context callbacks do not retry; InstallToolsImpl adds it
        // again when a new pending install is set.
        ModuleBridge.getInstance().getActivityTracker().removeContextCallback(this);
        // The fallback runs when there is no update info or the silent install reports failure;
        // the app-store mode is then built with whatever info was found, possibly null.
        if (silentInstall == null || !silentInstall.installFromPath(pendingPath)) {
            AppStoreInstallMode appStoreInstallMode = new AppStoreInstallMode(ModuleBridge.getInstance().getContext(), appUpdateInfo);
            appStoreInstallMode.installFromPath(pendingPath);
        }
    }
}
