/*
 * Decides whether an update result from the server should start an upgrade, and starts or stops
 * the foreground download service. doUpdate filters each request in order: a missing context or
 * info, a shown notification in a busy state, then busy signals from the running operation,
 * AppRequestManager and this package's BridgeStateCache entries. Only then does it branch on
 * updateInfo.stat. Only stat 210 can build a BaseUpgrade through UpgradeFactory, register it on
 * ModuleBridge and start it. startDownloadService and stopDownloadService both send intents to
 * DownloadService and are both skipped when checkPermission fails.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.moduleui.toast.ToastManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadService;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Holds no state of its own; everything it reads or changes lives in singletons such as
 * ModuleBridge, UpgradeBridge, BridgeStateCache and AppRequestManager.
 */
public final class UpgradeDispatcher {
    private static final String TAG = "UpgradeManager";

    /**
     * isFromInnerDownload lets the call go on even while AppRequestManager reports a running task.
     * Every early exit only logs, so the caller gets no sign that the request was dropped.
     */
    public static void doUpdate(AppUpdateInfo updateInfo,
                                OnExitApplicationCallback exitApplicationCallback,
                                OnUpgradeButtonOnClickListener buttonOnClickListener, boolean isFromInnerDownload) {
        UpgradeLog.debug(TAG, "doDownloadProgress");
        Context context = ModuleBridge.getInstance().getContext();
        if (null == context) {
            UpgradeLog.debug(TAG, "context is null");
            return;
        }
        if (updateInfo == null) {
            UpgradeLog.debug(TAG, "params updateInfo is null");
            return;
        }
        // Level -1 makes the stat 210 branch start nothing, and it also rules out the level 10
        // override in the busy check below; the stat 200 and 300/303 branches never read level.
        if (ExtendUtils.isSilentUpdateAllowed(updateInfo)) {
            UpgradeLog.debug(TAG, "do update OverSeaLevelCompliance");
            updateInfo.level = -1;
        }
        // updateMode is only logged: a non-null patchProperties is reported as patch mode,
        // otherwise as all mode.
        String updateMode = "patch mode";
        if (updateInfo.patchProperties == null) {
            updateMode = "all mode";
        }
        UpgradeLog.debug(TAG, "do update and current update is " + updateMode);

        INotification notifyBridge = UpgradeBridge.getInstance().getNotification();
        if (notifyBridge != null) {
            // The cast requires the registered INotification to be a NotifyManager.
            NotifyManager instance = (NotifyManager) notifyBridge;
            INotification.NOTIFICATIONSTATE notificationState = instance.getNotificationState();
            boolean notifyShow = instance.getNotificationShown();
            // A shown notification in the downloading, checking or install state ends the call
            // without any log line.
            if (notifyShow && (notificationState == INotification.NOTIFICATIONSTATE.DOWNLOADING
                    || notificationState == INotification.NOTIFICATIONSTATE.CHECKING
                    || notificationState == INotification.NOTIFICATIONSTATE.INSTALL)) {
                return;
            }
        }
        // Logs the three busy signals the gate below tests: a running request, threshold 50 and
        // level 80 for this package.
        UpgradeLog.debug(TAG, new StringBuilder("isInnerProcess:").append(isFromInnerDownload).append(" updateQuery: ").append(AppRequestManager.getInstance().hasRunningTask())
                .append(" downloadState:")
                .append(BridgeStateCache.getInstance().getThreshold(PackageInfoManager.getInstance().getPackageName()) == 50)
                .append(" installState:").append(BridgeStateCache.getInstance().getLevel(PackageInfoManager.getInstance().getPackageName()) == 80).toString());
        // Both variables come from the same ModuleBridge getter; inputOperation is used only to
        // stop the operation in the level 10 case.
        final UpgradeOperations inputOperation = ModuleBridge.getInstance().getUpgradeOperations();
        UpgradeOperations runningOperation = ModuleBridge.getInstance().getUpgradeOperations();
        // levels 2, 7 and 8 mean a download-type upgrade is already running
        if (runningOperation == null || !(runningOperation.getUpgradeLevel() == 2 ||
                runningOperation.getUpgradeLevel() == 7 ||
                runningOperation.getUpgradeLevel() == 8)) {
            // With no download-type operation running, a pending request blocks the call unless it
            // came from the inner download, and threshold 50 or level 80 block it in either case.
            // Example: inner download, a running request, threshold 60 and level 0 lets the call
            // through.
            if (isFromInnerDownload || !AppRequestManager.getInstance().hasRunningTask()) {
                if (BridgeStateCache.getInstance().getThreshold(PackageInfoManager.getInstance().getPackageName()) == 50) {
                    UpgradeLog.debug(TAG, "current have some task running");
                    return;
                }
                if (BridgeStateCache.getInstance().getLevel(PackageInfoManager.getInstance().getPackageName()) == 80) {
                    UpgradeLog.debug(TAG, "current have some task running");
                    return;
                }
            } else {
                UpgradeLog.debug(TAG, "current have some task running");
                return;
            }
        } else {
            UpgradeLog.info(TAG, "silent downloading , need stop current download");
            // With a download-type operation running, the same three busy checks apply unless the
            // new info has level 10, which stops the current operation and continues. Example:
            // running level 7 with new level 10 and threshold 50 still proceeds; new level 3 with
            // no busy signal proceeds without stopping anything.
            if (updateInfo.level != 10) {
                if ((!isFromInnerDownload && AppRequestManager.getInstance().hasRunningTask()) ||
                        BridgeStateCache.getInstance().getThreshold(PackageInfoManager.getInstance().getPackageName()) == 50 ||
                        BridgeStateCache.getInstance().getLevel(PackageInfoManager.getInstance().getPackageName()) == 80) {
                    UpgradeLog.debug(TAG, "current have some task running");
                    return;
                }
            } else {
                UpgradeLog.info(TAG, " silent level stop current download\uff0c new one");
                inputOperation.stopUpgrade();
            }
        }
        // Flag 67108864 in modeFlag only decides whether the failure branch shows a toast.
        boolean notify = BridgeFlags.hasFlags(updateInfo.modeFlag, 67108864);

        // stat 200 reports a status only when flag 16 is set, then clears old packages and
        // light-upgrade push files, and starts no upgrade. Stat values other than 200, 210, 300
        // and 303 do nothing.
        if (updateInfo.stat == 200) {
            if (BridgeFlags.hasFlags(updateInfo.modeFlag, 16)) {
                ModuleBridge.getInstance().getReportService().reportStatus("-1", "latest version", "", "", true);
            }
            ExtendUtils2.clearOldPackages(false);
            PathManager.getInstance().cleanLightUpgradePushFiles();
        } else if (updateInfo.stat == 300 || updateInfo.stat == 303) {
            UpgradeLog.debug(TAG, "doUpdate server return code failed");
            // The toast needs both the flag and a non-null ToastManager.
            if (notify) {
                ToastManager errorHandler = ModuleBridge.getInstance().getToastManager();
                if (errorHandler != null) {
                    errorHandler.showToastByResId(ModuleBridge.getInstance().getContext(), 32);
                }
            }
        } else if (updateInfo.stat == 210) {
            UpgradeController upgradeController = UpgradeBridge.getInstance().getController();
            // A cancelable controller that is not showing, with flag 16 clear, is dismissed, and
            // the call ends there without starting a new upgrade.
            if (upgradeController.isCancelable() && !upgradeController.isShowing() && !BridgeFlags.hasFlags(updateInfo.modeFlag, 16)) {
                UpgradeLog.debug(TAG, "doUpdate, upgrade mDialog is active, but is not at foreground,recovery");
                upgradeController.dismiss();
            } else {
                // The context is fetched again and checked; this is the one passed to the builder.
                Context contextNew = ModuleBridge.getInstance().getContext();
                if (contextNew == null) {
                    UpgradeLog.error(TAG, "doUpdateWork context is null");
                    return;
                }
                UpgradeLog.debug(TAG, "doUpdateWork level:" + updateInfo.level);
                int upgradeLevel = updateInfo.level;

                // Level -1, including the value set by the silent-update check, starts nothing.
                // With flag 16 set, only level 10 may go on; any other level just clears the
                // light-upgrade push files.
                if (-1 == upgradeLevel) {
                    UpgradeLog.debug(TAG, "doUpdateWork appinfo level is NOT_HANDLE, return");
                } else if (upgradeLevel != 10 && BridgeFlags.hasFlags(updateInfo.modeFlag, 16)) {
                    UpgradeLog.debug(TAG, "doUpdateWork from push but level is not LEVEL_LIGHT_SILENT_UPGRADE,return");
                    PathManager.getInstance().cleanLightUpgradePushFiles();
                } else {

                    // The package's enabled state is cleared before the upgrade is built, even if
                    // the factory then returns null.
                    BridgeStateCache.getInstance().setEnabled(PackageInfoManager.getInstance().getPackageName(), false);

                    BaseUpgrade.BaseUpgradeBuilder builder = new BaseUpgrade.BaseUpgradeBuilder(contextNew, updateInfo.level);
                    builder.setUpgradeLevel(updateInfo.level)
                            .setAppUpdateInfo(updateInfo).setExitCallback(exitApplicationCallback)
                            .setButtonListener(buttonOnClickListener)
                            .setStateCallBack(UpgradeBridge.getInstance().getStateCallback());
                    BaseUpgrade baseUpgrade = UpgradeFactory.getInstance(ModuleBridge.getInstance().getFactoryParams()).createUpgrade(builder);
                    // The factory result is registered on ModuleBridge before the null check, so a
                    // null result is registered too and nothing starts.
                    ModuleBridge.getInstance().setUpgrade(baseUpgrade);
                    if (baseUpgrade != null) {
                        baseUpgrade.startUpgrade();
                    }
                }
            }

        }
    }

    /**
     * process and fileSize become the intent extras that DownloadService.onStartCommand reads to
     * build its notification. Nothing happens without a context or when checkPermission fails, and
     * a startForegroundService error is logged, not thrown.
     */
    public static void startDownloadService(int process, long fileSize) {
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (!UpgradeDispatcher.checkPermission(context)) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("intent_key_progress", process);
        intent.putExtra("intent_key_apk_size", fileSize);
        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            UpgradeLog.error(TAG, "start download service error!"+e.getMessage());
        }
    }

    /**
     * Delivers ACTION_STOP_SERVICE through startService, and onStartCommand answers it with
     * stopSelf. It is skipped under the same context and permission checks as starting.
     */
    public static void stopDownloadService() {
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (!UpgradeDispatcher.checkPermission(context)) {
            return;
        }
        try {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction("ACTION_STOP_SERVICE");
            context.startService(intent);
        } catch (Exception e) {
            UpgradeLog.error(TAG, "stop download service error!"+e.getMessage());
        }
    }

    /**
     * Returns true when FeatureUtils reports that no foreground permission is needed; otherwise it
     * returns whether FOREGROUND_SERVICE is granted to this package. Any exception counts as not
     * granted.
     */
    private static boolean checkPermission(Context context) {
        try {
            if (!FeatureUtils.isForegroundRequired()) {
                return true;
            }
            int permissionStat = context.getPackageManager().checkPermission(Manifest.permission.FOREGROUND_SERVICE, context.getPackageName());
            if (permissionStat != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

}
