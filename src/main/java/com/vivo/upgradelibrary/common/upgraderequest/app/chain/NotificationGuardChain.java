/*
 * Wraps a NotificationCheckChain. When that check ends the chain because a notification is busy,
 * it calls start on the UpgradeBridge controller before returning false; otherwise it passes true
 * through unchanged.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>存在通知正在显示，直接返回</p>
 **/
public final class NotificationGuardChain implements UpgradeChain<AppUpdateInfo> {

    /**
     * Created once in the constructor and reused for every check.
     */
    private NotificationCheckChain notificationChecker;

    public NotificationGuardChain() {
        notificationChecker = new NotificationCheckChain();
    }

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread mRequestThread) {
        return runNotificationCheck(appUpdateInfo , mRequestThread);
    }

    /**
     * <p>存在通知正在显示，直接返回</p>
     **/
    public final boolean runNotificationCheck(AppUpdateInfo appUpdateInfo , RequestThread<AppUpdateInfo> mRequestThread) {
        final boolean ison = notificationChecker.check(appUpdateInfo , mRequestThread);
        if (!ison) {
            // start runs only after the inner check has already posted its result and set stat
            // 400.
            UpgradeBridge.getInstance().getController().start();
        }
        return ison;
    }
}
