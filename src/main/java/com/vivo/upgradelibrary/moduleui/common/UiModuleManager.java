/*
 * Decides whether the upgrade dialog should be brought back, and if so cancels the current app
 * request task and asks the UpgradeController held by UpgradeBridge to recover it. Every call
 * first asks that controller to destroy, before any check runs. Recovery is skipped when the
 * module context or the update config is missing, when a notification is showing, or when the
 * package already counts as installed. The boolean result tells the caller whether recovery was
 * started.
 */
package com.vivo.upgradelibrary.moduleui.common;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

/**
 * <p>UI 模块管理：恢复升级弹窗</p>
 */
public final class UiModuleManager {

    /**
     * 尝试恢复升级弹窗，返回是否已发起恢复。
     */
    public static boolean tryToRecoveryUpgrade() {
        UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgrade "
                + "VivoUpgradeActivityDialog.isActive()>>" + VivoUpgradeActivityDialog.isActive()
                +
                "VivoUpgradeActivityDialog.isDialogInfoExists()>>"
        );
        UpgradeController controller = UpgradeBridge.getInstance().getController();
        // The destroy request goes out before any check, so it happens even when this method later
        // returns false.
        controller.destroy();

        // 1. 恢复流程依赖 context 和 upgradeConfig，任一缺失则不恢复，返回 false。
        Context context = ModuleBridge.getInstance().getContext();
        if (context != null && UpgradeBridge.getInstance().getUpdateConfig() != null) {

            // 2. 检查通知栏中是否正在显示 Notification。如有，则无需恢复 UI。
            boolean notificationShown = ((NotifyManager) UpgradeBridge.getInstance().getNotification()).getNotificationShown();
            // The bridge's notification object must be a NotifyManager or the cast above throws
            // ClassCastException. A notification that is showing ends the method with false.
            if (notificationShown) {
                return false;
            }

            // 3. 检查 package 是否已安装。如有，则无需恢复 UI。
            boolean haveInstalled = BridgeStateCache.getInstance().getLevel(PackageInfoManager.getInstance().getPackageName()) >= 80;
            // A BridgeStateCache level of 80 or more for the host package counts as installed.
            UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgrade haveInstalled>>"
                    + haveInstalled);
            if (BridgeStateCache.getInstance().getLevel(PackageInfoManager.getInstance().getPackageName()) >= 80) {
                return false;
            }

            UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgradestopAllQueryThread");
            // The current app request task is cancelled before pause() asks the controller to
            // recover, and returning true reports that recovery was started.
            AppRequestManager.getInstance().cancelCurrentTask();
            UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgraderecovery mDialog");
            controller.pause();
            return true;
        } else {
            return false;
        }
    }


}
