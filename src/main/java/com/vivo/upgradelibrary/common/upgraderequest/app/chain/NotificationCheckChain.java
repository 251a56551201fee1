/*
 * Ends the chain while a shown notification is in the downloading, checking or install state; it
 * marks the info with stat 400 and posts it with result -1 and code 2. With no notification
 * object, one that is not shown, or any other state, it returns true and changes nothing.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>存在通知正在显示，直接返回</p>
 **/
public final class NotificationCheckChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread mRequestThread) {
        final INotification notification = UpgradeBridge.getInstance().getNotification();
        if (notification != null) {
            // Requires the registered notification to be a NotifyManager, since the state and
            // shown getters are read through that type.
            NotifyManager notifyManager = (NotifyManager) notification;
            final INotification.NOTIFICATIONSTATE notificationState = notifyManager.getNotificationState();
            boolean isBroadcast = notifyManager.getNotificationShown();
            // Both parts are needed: a notification that is not shown passes even if its state is
            // DOWNLOADING.
            boolean isRun = isBroadcast && (notificationState == INotification.NOTIFICATIONSTATE.DOWNLOADING || notificationState == INotification.NOTIFICATIONSTATE.CHECKING || notificationState == INotification.NOTIFICATIONSTATE.INSTALL);

            if (isRun) {
                UpgradeLog.debug("CheckNotificationChain", "has notification download now , abort request");
                appUpdateInfo.stat = 400;
                mRequestThread.postResult(-1 , appUpdateInfo , 2);
                return false;
            }
        }

        return true;
    }
}
