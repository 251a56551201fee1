/*
 * Performs the silent install for the timing classes and decides whether device conditions allow
 * it. checkConditions gates on battery and low-power mode unless the update info switches that
 * check off. startInstall then builds InstallParams for the downloaded APK and calls install,
 * which routes to installOn with the common ThreadPool executor. installOn checks the path and
 * BaseInstall preparation and records the setup way. It then runs installPackage plus a level-90
 * state update, either on that executor or inline. The isPostCheckOk override answers whether
 * install permission is held.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallParams;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ThreadPoolExecutor;

public final class SilentInstallHandler extends BaseInstall {
    /**
     * Does nothing when appUpdateInfo is null. The result of install is ignored, and level 90 is
     * set whether it succeeded or not. On the pooled path installAndMarkLevel sets it a second
     * time after installPackage.
     */
    public final void startInstall(int installMode) {
        if (this.appUpdateInfo != null) {
            InstallParams installParams = new InstallParams();
            installParams.setPath(PathManager.getInstance().buildApkFilePath(this.pkgName));
            installParams.setMode(installMode);
            // Host packages ask for the safety check; the same flag picks the permission test in
            // isPostCheckOk.
            installParams.setCheckSafe(this.isHostPackage);
            // Keys are per package: package a.b gives vivo_upgrade_version_code_a.b and
            // vivo_upgrade_target_version_code_a.b.
            installParams.setPrefVersionKey("vivo_upgrade_version_code_" + this.pkgName);
            installParams.setNewVersionKey(MessageBuilder.newStringBuilder("vivo_upgrade_target_version_code_").append(this.pkgName).toString());
            // The target is the host package name from PackageInfoManager, while the APK path and
            // keys use this handler's pkgName.
            installParams.setTargetPkg(PackageInfoManager.getInstance().getPackageName());
            installParams.setNeedEnableReceiver(true);
            install(installParams);
            BridgeStateCache.getInstance().setLevel(90, this.pkgName);
        }
    }

    @Override
    public final boolean install(InstallParams params) {
        // If ThreadPool.getExecutor returns null, installOn falls back to installing on the
        // calling thread.
        return installOn(params, ThreadPool.getExecutor());
    }

    public SilentInstallHandler(AppUpdateInfo appUpdateInfo) {
        super(ModuleBridge.getInstance().getContext(), appUpdateInfo);
    }

    @Override
    public final boolean isPostCheckOk() {
        boolean granted = false;
        if (this.isHostPackage) {
            return ExtendUtils.hasInstallPermission(this.context);
        }
        try {
            if (this.context.getPackageManager().checkPermission("android.permission.INSTALL_PACKAGES", this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Exception e) {
        }
        return granted;
    }

    /**
     * Runs on the pool thread: installs, then records level 90 whatever installPackage returned.
     */
    public static void installAndMarkLevel(SilentInstallHandler handler, InstallParams params) {
        handler.installPackage(params);
        BridgeStateCache.getInstance().setLevel(90, handler.pkgName);
    }

    public final boolean installOn(final InstallParams params, ThreadPoolExecutor executor) {
        // An empty or null path fails before any preparation or logging; none of the three early
        // exits records a setup way.
        if (TextUtils.isEmpty(params.getPath())) {
            return false;
        }
        if (!checkAndPrepare()) {
            UpgradeLog.debug("InnerInstallUtils", "can not use this mode!");
            return false;
        } else if (this.appUpdateInfo == null) {
            return false;
        } else {
            recordSetupWay("1", params);
            // With an executor the method returns true as soon as the task is queued, so the
            // caller never sees the result of installPackage.
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        SilentInstallHandler.installAndMarkLevel(SilentInstallHandler.this, params);
                    }
                });
                return true;
            }
            // Without an executor the install runs inline, and its result is returned after the
            // level update.
            boolean installPackage = installPackage(params);
            BridgeStateCache.getInstance().setLevel(90, this.pkgName);
            return installPackage;
        }
    }

    public final boolean checkConditions(Context context) {
        // Power is checked only when sic is missing or its condition flag is true; the check then
        // fails on low battery or low-power mode. So sic.condition false installs even at low
        // battery, while a null appUpdateInfo still gets the power check.
        if ((this.appUpdateInfo == null || this.appUpdateInfo.sic == null || this.appUpdateInfo.sic.condition) && (!ExtendUtils.isBatteryEnough(context) || SystemUtils.isLowPowerMode(context))) {
            UpgradeLog.debug("InnerInstallUtils", "power condition fail");
            return false;
        }
        return true;
    }
}
