/*
 * Runs the gate checks before a silent install of the downloaded APK. Each instance wraps one
 * AppUpdateInfo, and its methods report whether the update has expired, whether power conditions
 * hold, whether the APK's SHA-256 matches and whether the stored request info still matches.
 * startInstall then hands the APK path to InstallLauncher. The checks are separate booleans, so
 * the caller decides their order, and some failures also record an install status.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.state.ThreadState;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallLauncher;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpdateInfoChecker {
    // 36 hours
    public static final Long maxSilentDownloadTime = 129600000L;
    public static int checkRequestCount;
    private AppUpdateInfo updateInfo;

    public UpdateInfoChecker(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * A null info counts as expired. A zero silentDownloadTime is replaced by the current time, so
     * the elapsed time is about zero and the result is false. Example: a stamp 40 hours old gives
     * 144,000,000 ms, which is above the 129,600,000 ms limit, so the result is true.
     */
    public static boolean isOverTime(AppUpdateInfo updateInfo) {
        if (updateInfo == null) {
            return true;
        }
        long leastTime = updateInfo.silentDownloadTime;
        if (leastTime == 0L) {
            leastTime = System.currentTimeMillis();
        }
        Logger.d("InnerInstallUtils", "leastTime time is " + leastTime + " , now is " + System.currentTimeMillis());
        return leastTime != 0L && System.currentTimeMillis() - leastTime > maxSilentDownloadTime;
    }

    /**
     * Does nothing when updateInfo is null. Otherwise it installs from PathManager's APK path with
     * the caller's type.
     */
    public final void startInstall(Context context, int type){
        if(updateInfo != null){
            InstallLauncher launcher = new InstallLauncher(context, updateInfo);
            launcher.install(PathManager.getInstance().getApkPath(), type);
        }
    }

    /**
     * A null info fails without a log. A missing expected hash, or one that differs from the hash
     * computed over the APK at PathManager's path, fails with a debug log. Only an exact string
     * match passes.
     */
    public final boolean checkSha256() {
        if(updateInfo == null){
            return false;
        }
        String fileSha256 = updateInfo.getSha256();
        String warningMsg = "";
        if (TextUtils.isEmpty(fileSha256)) {
            warningMsg = " no file sha256";
        } else {
            String currentFile256 = ModuleBridge.getInstance().getFileVerifier().computeSha256(PathManager.getInstance().getApkPath());
            if(fileSha256.equals(currentFile256)){
                return true;
            }
            warningMsg = " sha256 diff fileSha256 is " + fileSha256 + ", currentFile256 is " + currentFile256;
        }
        Logger.d("InnerInstallUtils", warningMsg);
        return false;
    }

    public final boolean checkPowerCondition(Context context) {
        // The power rule applies unless the info carries a sic whose condition is false. When it
        // applies, the device must be charging and not in power-save mode.
        boolean targetPower = updateInfo == null || updateInfo.sic == null || updateInfo.sic.condition;
        if (targetPower && (!DeviceUtils.isCharging(context) || SystemUtils.isPowerSaveMode(context))) {
            Logger.d("InnerInstallUtils", "power condition fail");
            return false;
        }
        return true;
    }

    public final boolean handleOverTime() {
        // Returns false when expired, and records status 4 only if there is an info to record it
        // on, so a null info fails with no record.
        if (UpdateInfoChecker.isOverTime(updateInfo)) {
            if (updateInfo != null) {
                Logger.d("InnerInstallUtils", "over time");
                DeviceUtils.recordInstallStatus(updateInfo, 4);
            }
            return false;
        }
        return true;
    }

    /**
     * Fails when this info yields an empty key. Passes when there is no request store, or the
     * store holds no info under the request key, so missing state never blocks the install.
     * Otherwise the two keys must match, and a differing key marks this info with status 2 and
     * fails.
     */
    public final boolean checkUpdateInfo(Context context) {
        String updateKey = DeviceUtils.getUpdateInfoKey(updateInfo, context);
        if (TextUtils.isEmpty(updateKey)) {
            return false;
        }
        ThreadState<AppUpdateInfo> threadState = ModuleBridge.getInstance().getRequestStore();
        if (threadState == null) {
            return true;
        }
        AppUpdateInfo currentUpdateInfo = threadState.get(ModuleBridge.getInstance().getRequestKey());
        if (currentUpdateInfo == null) {
            Logger.d("InnerInstallUtils", "check request info : RESUME . check request fail");
            return true;
        }
        String currentInfoKey = DeviceUtils.getUpdateInfoKey(currentUpdateInfo, context);
        if (updateKey.equals(currentInfoKey)) {
            return true;
        }
        Logger.d("InnerInstallUtils", "checkUpdateInfo , has new info");
        InstallLauncher.markInstallStatus(updateInfo, 2);
        return false;
    }
}
