/*
 * Downloads and installs an update without telling the user, reporting each cancellation through
 * callBackUpgradeState. The battery is checked before the upgrade starts and again before an
 * install is allowed. Neither install path installs directly. Both set a pending flag and the file
 * path on the shared ExitSilentInstall instance, then register that instance with the activity
 * tracker when one exists. A successful download leads straight into installAfterDownload. A found
 * file leads to installWhenFileExist unless that version is ignored.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.ExitSilentInstall;
import com.vivo.upgradelibrary.upmode.UpGradeState;

/**
 * 静默下载，静默安装，不提醒用户。
 */
public class SlientDownloadAndSlientUpgrade extends UiBaseUpgrade {
    public static final String TAG = "SlientDownloadAndSlientUpgrade";

    public SlientDownloadAndSlientUpgrade(BaseUpgradeBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "SlientDownloadAndSlientUpgrade");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // On low battery, reports CANCELED_WITH_LOW_POWER and returns false so the upgrade does
        // not continue.
        boolean batteryEnough = ExtendUtils.isBatteryEnough(context);
        if (batteryEnough) {
            return true;
        }

        //call back to user with LOW POWER
        UpgradeLog.debug(TAG, "low power now, cancel upgrade");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);

        return false;
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        // Unlike the notify mode, there is no bridge-state early return, so the super call always
        // runs first.
        super.dealDownloadFileExist(filePath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist " + filePath);
        boolean versionIgnored = ExtendUtils.DialogIgnoreState.isVersionIgnored(appUpdateInfo);
        if (versionIgnored) {
            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }

        // Goes down the same pending-install path used after a fresh download.
        installWhenFileExist(filePath);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
        // Besides the base handling, reports CANCELED_WITH_NONE_NETWORK to the caller.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
    }

    @Override
    public int getUpgradeLevel() {
        return 8;
    }


    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);

        UpgradeLog.debug(TAG, "installAfterDownload");
        // Stays false unless the cached threshold is not 50 and the battery is enough. With
        // threshold 50 it stays false and no callback is sent. With another threshold and a low
        // battery it stays false and CANCELED_WITH_LOW_POWER is reported.
        boolean canInstall = false;
        boolean overThreshHold = BridgeStateCache.getInstance().getThreshold(pkgName) == 50 ? true : false;
        if (!overThreshHold) {
            boolean batteryEnough = ExtendUtils.isBatteryEnough(context);
            if (batteryEnough) {
                canInstall = true;
            } else {
                //call back to user with LOW POWER
                UpgradeLog.debug(TAG, "low power now, cancel install");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            }
        }

        //try to active ExitSilentInstall class
        ExitSilentInstall.getInstance().setInstallPending(canInstall);
        // The flag is set even when it is false, so a run that may not install still records its
        // path and registers the callback.
        ExitSilentInstall.getInstance().setPendingPath(filePath);
        ExitSilentInstall exitSilentInstall = ExitSilentInstall.getInstance();
        ActivityTracker tracker = ModuleBridge.getInstance().getActivityTracker();
        // With no tracker, the values are still stored, but the callback is not registered.
        if (tracker != null) {
            tracker.addContextCallback(exitSilentInstall);
        }
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        boolean canInstall = false;
        // Uses the same threshold and battery gating as installAfterDownload, with the same
        // callback on low battery.
        boolean overThreshHold = BridgeStateCache.getInstance().getThreshold(pkgName) == 50 ? true : false;
        if (!overThreshHold) {
            boolean batteryEnough = ExtendUtils.isBatteryEnough(context);
            if (batteryEnough) {
                canInstall = true;
            } else {
                UpgradeLog.debug(TAG, "low power now, cancel install");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            }
        }

        //try to active ExitSilentInstall class
        ExitSilentInstall.getInstance().setInstallPending(canInstall);
        ExitSilentInstall.getInstance().setPendingPath(filePath);
        ExitSilentInstall exitSilentInstall = ExitSilentInstall.getInstance();
        ActivityTracker tracker = ModuleBridge.getInstance().getActivityTracker();
        if (tracker != null) {
            tracker.addContextCallback(exitSilentInstall);
        }
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
        // A cancelled download is reported to the caller as CANCELED_WITH_DOWNLOAD_FAILED.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }

        UpgradeLog.debug(TAG, MessageBuilder.newStringBuilder("onDownloadFailed:").append(state.getMsg()).append(" code:").append(state.getCode()).toString());

        // Code 3 reports CANCELED_WITH_LOW_DISK, 24 reports CANCELED_WITH_NONE_NETWORK, and 22
        // goes to handlePatchFailure. Code 6 and any other code are only logged, with no state
        // callback.
        int code = state.getCode();
        switch (code) {
            case 3:
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
                break;
            case 6:
                UpgradeLog.debug(TAG, "onDownloadSuccess,but md5 is error");
                break;
            case 22:
                handlePatchFailure(code);
                break;
            case 24:
                callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
                break;
            default:
                UpgradeLog.debug(TAG, MessageBuilder.newStringBuilder("downloadFailed").append(state.toString()).toString());
                break;
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
        // Hands the file straight to installAfterDownload, which arms the pending install rather
        // than installing.
        installAfterDownload(filePath);
    }

    @Override
    public void onProgressUpdate(float progress, boolean isCanceled) {
    }

    @Override
    public void prepareDownload(float availableSpace) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean hasNewApp) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        // Passes this mode's TAG along with the new-app flag to the shared silent-upgrade check.
        checkSilentUpgrade(TAG, hasNewApp);
    }
}
