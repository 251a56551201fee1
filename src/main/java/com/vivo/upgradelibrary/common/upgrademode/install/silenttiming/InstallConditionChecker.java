/*
 * Holds the checks every silent-install timing runs, plus the install call itself, all bound to
 * one AppUpdateInfo. isFileValid compares the APK's SHA-256 with the expected one, and
 * isRuntimeConditionOk and isNotExpired gate on battery and age. isUpdateInfoUnchanged fetches
 * fresh update info to compare keys. The static checkRequestCount is shared by all instances in
 * the process; callers increment it, and nothing here resets it.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.request.RequestBase;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallPrepareHelper;
import com.vivo.upgradelibrary.common.utils.BuildUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class InstallConditionChecker {
    /**
     * May be null: isFileValid and isNotExpired then return false, and startInstall does nothing.
     */
    private AppUpdateInfo info;
    /**
     * Network check counts
     */
    public static int checkRequestCount = 0;

    public InstallConditionChecker(AppUpdateInfo info) {
        this.info = info;
    }

    /**
     * 129600000 ms is 36 hours, measured from info.silentDownloadTime.
     */
    public final static Long MAX_SILENT_DURATION = 129600000L;

    /**
     * Detect whether the download exceeds the set maximum time .
     *
     * @param info AppUpdateInfo
     * @return true for over maximum downloading time
     */
    static public boolean isOverTime(AppUpdateInfo info) {
        if (info == null) {
            return true;
        }
        long leastTime = info.silentDownloadTime;
        // A zero download time is replaced by now, so the elapsed time is about zero and the
        // result is not over time. Example: a download 40 hours ago gives 144000000 ms, above the
        // limit, so the method returns true.
        if (leastTime == 0) {
            leastTime = System.currentTimeMillis();
        }
        Logger.debug("InnerInstallUtils", "leastTime time is " + leastTime
                + " , now is " + System.currentTimeMillis());

        if (leastTime == 0) {
            return false;
        }

        if ((System.currentTimeMillis() - leastTime) > MAX_SILENT_DURATION) {
            return true;
        }
        return false;
    }

    /**
     * Start  apk  install
     *
     * @param type silent install trigger type
     */
    public final void startInstall(Context context, int type) {
        if (info != null) {
            InstallPrepareHelper helper = new InstallPrepareHelper(context,
                    info);
            helper.install(PathManager.getInstance().getApkPath(), type);
        }
    }

    /**
     * Check if the file is good
     *
     * @return true if good
     */
    public final boolean isFileValid() {
        if (info == null) {
            return false;
        }
        String fileSha256 = info.getSha256();
        // An empty expected hash counts as invalid, so callers treat the file as bad and delete
        // it.
        if (TextUtils.isEmpty(fileSha256)) {
            Logger.debug("InnerInstallUtils", " no file sha256");
        } else {
            String currentFile256 = ModuleBridgeManager
                    .getInstance().getStringProcessor()
                    .getFileSha256(PathManager.getInstance().getApkPath());
            if (fileSha256.equals(currentFile256)) {
                return true;
            }
            Logger.debug("InnerInstallUtils", " sha256 diff fileSha256 is " + fileSha256 + ", currentFile256 is " + currentFile256);
        }
        return false;
    }

    /**
     * Check system condition
     *
     * @return true for meeting the conditions
     */
    public final boolean isRuntimeConditionOk(Context context) {
        // power is true only when info.sic.condition is false, and then the battery check is
        // skipped. With null info or null sic it is false, so the check runs and needs both enough
        // battery and power-save mode off.
        boolean power = info != null
                && info.sic != null
                && !info.sic.condition;

        boolean ok = true;
        if (!power) {
            ok = (UpgradeUtils.isPowerEnough(context) &&
                    !BuildUtils.isPowerSaveMode(context));
            if (!ok) {
                Logger.debug("InnerInstallUtils", "power condition fail");
            }
        }
        return ok;
    }

    /**
     * false for expiration
     *
     * @return true for not expired
     */
    public final boolean isNotExpired() {
        if (isOverTime(info)) {
            if (info != null) {
                Logger.debug("InnerInstallUtils", "over time");
                // The failure is reported only when there is info to report against; null info
                // still returns false.
                UpgradeUtils.reportFailure(info, 4);
            }

            return false;
        }
        return true;
    }

    /**
     * Check whether the update information has changed
     *
     * @return true for unchanged
     */
    public final boolean isUpdateInfoUnchanged(Context context) {
        String currentUpdateInfo = UpgradeUtils.getUpdateInfoKey(info, context);
        // An empty key counts as changed, which makes callers delete the APK.
        if (TextUtils.isEmpty(currentUpdateInfo)) {
            return false;
        }
        RequestBase<AppUpdateInfo> request = ModuleBridgeManager
                .getInstance().getDialogInstance();
        // Without a request object, or when the request returns null, the info is taken as
        // unchanged and the install can go ahead.
        if (request == null) {
            return true;
        }
        AppUpdateInfo updateInfo = request.request(
                ModuleBridgeManager
                        .getInstance().getAppUpdateInfo());
        if (updateInfo == null) {
            Logger.debug("InnerInstallUtils", "check request info : RESUME . check request fail");
            return true;
        }

        String newUpdateInfo = UpgradeUtils.getUpdateInfoKey(updateInfo, context);
        boolean same = currentUpdateInfo.equals(newUpdateInfo);
        if (!same) {
            Logger.debug("InnerInstallUtils", "checkUpdateInfo , has new info");
            // A differing key reports result code 2 against the old info before returning false.
            InstallPrepareHelper.reportResult(info, 2);
            return false;
        }
        return true;
    }
}
