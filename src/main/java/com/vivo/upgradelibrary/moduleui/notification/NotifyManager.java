/*
 * Drives one status-bar notification (id 10000000) for an upgrade download. Integer codes come in
 * through updateProgress and are posted to a handler on the main looper, so all notification work
 * runs on the main thread. Values 0 to 100 are progress, and each listed negative or four-digit
 * code is a status event. Each event updates the shared enabled flag, notifiedProgress and the
 * NOTIFICATIONSTATE value. A replaceable NotifyDealer builds every Notification and supplies the
 * NotificationManager, which is fetched lazily and then cached. Progress posts are throttled by
 * the dealer's progress gap and, when periodic refresh is on, by a 60000 ms interval.
 */
package com.vivo.upgradelibrary.moduleui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.VersionUtils;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public final class NotifyManager implements INotification {
    /**
     * Stage reported by getNotificationState; it changes only through setNotificationDetailState,
     * which ignores null.
     */
    private NOTIFICATIONSTATE state = NOTIFICATIONSTATE.NONE;

    /**
     * Last value from 0 to 100 that updateProgress accepted, including values the throttle
     * skipped; it is read on enable and by the periodic refresh.
     */
    private int progress = 0;
    /**
     * Progress last pushed to the notification and the base of the gap check; it is reset to 0 on
     * checking, cancel, disable and every failure.
     */
    private int notifiedProgress = 0;
    private NotifyDealer dealer;
    private final Handler handler;
    /**
     * True after a notify with id 10000000 and false after a cancel; while false, updateProgress
     * posts every progress value without throttling.
     */
    private boolean notificationShown = false;
    /**
     * Only the 1000 message sets this true; every other status message clears it, and so does
     * dismissNotification.
     */
    private boolean enabled = false;
    private long totalSize;
    /**
     * Filled lazily from the dealer by checkNotificationsEnabled or the first progress message;
     * until then the cancel paths in handleOver, handleDisabled and handleDownloadCanceled do
     * nothing.
     */
    private NotificationManager notificationManager = null;
    /**
     * elapsedRealtime of the last progress push, compared against the 60000 ms refresh window in
     * updateProgress.
     */
    private long lastUpdateTime;


    public NotifyManager(Context context) {
        if (context == null)
            UpgradeLog.info("NotifyManager", "context is null");

        this.handler = new NotifyHandler(Looper.getMainLooper());
        // The context is passed on even when it is null, which is only logged; setNotifyDealer can
        // replace this dealer later.
        this.dealer = new DefaultNotifyDealer(context);
    }

    @Override
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean getNotificationShown() {
        return this.notificationShown;
    }

    @Override
    public final void dismissNotification(Context context) {
        // With a null context nothing is stopped or cancelled, and all flags and state stay as
        // they were.
        if (context == null) {
            return;
        }

        UpgradeDispatcher.stopDownloadService();
        // Drops pending progress messages, including the 60-second delayed refresh, so a queued
        // update cannot show the notification again after it is cancelled.
        this.handler.removeMessages(0);
        this.enabled = false;
        // Uses the system service from the given context rather than the cached manager, so the
        // cancel works even before the dealer has supplied one.
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(10000000);
        }
        UpgradeLog.info("NotifyManager", "setNotificationState: false");
        this.notificationShown = false;
        setNotificationDetailState(INotification.NOTIFICATIONSTATE.NONE);
    }

    @Override
    public final NotifyDealer getNotifyDealer() {
        return this.dealer;
    }

    public final class NotifyHandler extends Handler {

        public NotifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // The flag is set before each handler runs because the handlers read it;
            // handleUpdateNotification, for example, only re-notifies while enabled is true.
            switch (msg.what) {
                case -1000:
                    enabled = false;
                    handleDisabled();
                    break;
                case 1000:
                    UpgradeLog.info("NotifyManager", "NOTIFY_ENABLED ");
                    enabled = true;
                    handleEnableNotification();
                    break;
                case 1500:
                    enabled = false;
                    handleDownloadCanceled();
                    break;
                case 2000:
                    enabled = false;
                    handleChecking();
                    break;
                case 2200:
                    enabled = false;
                    handleInstall();
                    break;
                case 2100:
                    enabled = false;
                    handleCheckFailed();
                    break;
                case -2:
                    enabled = false;
                    handleDiskFailed();
                    break;
                case 0:
                    // arg1 carries the progress; handleUpdateNotification ignores values outside 0
                    // to 100.
                    int progress = msg.arg1;
                    handleUpdateNotification(progress);
                    // keep refreshing the progress notification while it is shown
                    if (DeviceUtils.needPeriodicRefresh && getNotificationShown()) {
                        UpgradeLog.info("NotifyManager", "send delay update notification message.");
                        // Removing first keeps at most one delayed refresh queued; otherwise each
                        // progress message would start another 60-second chain.
                        removeMessages(0);
                        // The delayed message carries the progress stored when it is scheduled, so
                        // an idle download keeps re-posting its last value every 60000 ms while
                        // the notification is shown.
                        sendMessageDelayed(obtainMessage(0, getProgress(), 0), 60000L);
                    }
                    break;
                case -1:
                    enabled = false;
                    handleNetFailed();
                    break;
                case -4:
                    enabled = false;
                    handleDownloadError();
                    break;
                case -3:
                    enabled = false;
                    handlePatchFailed();
                    break;
                case 3000:
                    enabled = false;
                    handleOver();
                    break;

            }
            // Progress messages are frequent and skip this log, because handleUpdateNotification
            // logs them itself.
            if (msg.what != 0) {
                UpgradeLog.info("NotifyManager", " handleMessage: " + getMessageString(msg.what) + " Notification Enabled: "
                                + NotifyManager.this.enabled);
            }
        }

    }

    @Override
    public final void updateProgress(int progress) {
        if (this.handler == null) {
            return;
        }

        // Code 2000 jumps to the front of the queue, so the CHECKING state and the
        // notifiedProgress reset happen before any progress messages already queued; codes with no
        // case post nothing here.
        switch (progress) {
            case -1000:
            case 1000:
                this.handler.obtainMessage(progress).sendToTarget();
                break;
            case 1500:
                this.handler.obtainMessage(progress).sendToTarget();
                break;
            case 2000:
                Message cm = this.handler.obtainMessage(2000);
                this.handler.sendMessageAtFrontOfQueue(cm);
                break;
            case 2100:
            case 2200:
            case 3000:
            case -4:
            case -3:
            case -2:
            case -1: {
                this.handler.obtainMessage(progress).sendToTarget();
                break;
            }
        }

        // Every status code lies outside 0 to 100 and stops here after posting; a value like 150
        // matches no case and is dropped entirely.
        if ((progress < 0) || (progress > 100))
            return;

        // Stored before the throttle so that skipped values still reach the periodic refresh and
        // the next enable.
        this.progress = progress;
        // skip updates smaller than the dealer's gap unless the refresh interval has passed
        if (this.notificationShown) {
            // Example: with a gap of 5 and notifiedProgress of 20, a progress of 23 is skipped
            // unless periodic refresh is on and at least 60000 ms have passed since
            // lastUpdateTime, while 25 is posted.
            if (progress < this.dealer.getNotifyProgressGap() + this.notifiedProgress) {
                if (!DeviceUtils.needPeriodicRefresh || SystemClock.elapsedRealtime() - lastUpdateTime < 60000L) {
                    return;
                }
            }
        }

        Message msg = this.handler.obtainMessage(0, progress, 0);
        msg.sendToTarget();
    }

    @Override
    public final void setNotifyDealer(NotifyDealer dealer) {
        // A null dealer is ignored, so the dealer field is never null.
        if (dealer != null)
            this.dealer = dealer;
    }

    @Override
    public final INotification.NOTIFICATIONSTATE getNotificationState() {
        return this.state;
    }

    @Override
    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * A null state is still logged but leaves the current state in place.
     */
    private void setNotificationDetailState(NOTIFICATIONSTATE state) {
        UpgradeLog.info("NotifyManager", "setNotificationDetailState: " + state);
        if (state != null)
            this.state = state;
    }

    /**
     * Only used to label the handler's log line; codes without a case, such as -3 or -4, yield
     * null.
     */
    private String getMessageString(int what) {
        switch (what) {
            case -1000:
                return "NOTIFY_DISABLED";
            case 1000:
                return "NOTIFY_ENABLED";
            case 1500:
                return "NOTIFY_CANCELED";
            case 2000:
                return "NOTIFY_OVER";
            case 2100:
                return "NOTIFY_CHECK_FAILED";
            case 2200:
                return "NOTIFY_CHECK_SUCCESS";
            case 3000:
                return "NOTIFY_INSTALL";
            case -2:
                return "NOTIFY_DISK_FAILED";
            case -1:
                return "NOTIFY_NET_FAILED";
            case 0:
                return "NOTIFY_UPDATE";
            default:
                return null;
        }
    }

    /**
     * The failure handlers differ only in the state they set and the tip number they pass to the
     * dealer's createFailedNotification: disk 2, network 1, download error 5, patch 4, check 3.
     */
    private void handleDiskFailed() {
        this.setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        showFailedNotification(2);
    }

    private void handleNetFailed() {
        this.setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        showFailedNotification(1);
    }

    private void handleDownloadError() {
        this.setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        showFailedNotification(5);
    }

    private void handlePatchFailed() {
        this.setNotificationDetailState(INotification.NOTIFICATIONSTATE.PATCH_FAILED);
        showFailedNotification(4);
    }

    /**
     * The download service is always stopped, but notificationShown and the state are reset only
     * when a manager was already cached.
     */
    private void handleOver() {
        UpgradeDispatcher.stopDownloadService();
        if (this.notificationManager != null) {
            this.notificationManager.cancel(10000000);

            UpgradeLog.info("NotifyManager", "setNotificationState: false");
            this.notificationShown = false;
            this.setNotificationDetailState(INotification.NOTIFICATIONSTATE.NONE);
        }
    }


    private void handleCheckFailed() {
        setNotificationDetailState(NOTIFICATIONSTATE.CHECK_FAILED);
        showFailedNotification(3);
    }

    private void handleInstall() {
        setNotificationDetailState(NOTIFICATIONSTATE.INSTALL);
    }

    /**
     * Resetting the gap base to 0 means the next download's first progress is measured from zero
     * and not from the previous download's last value.
     */
    private void handleChecking() {
        setNotificationDetailState(NOTIFICATIONSTATE.CHECKING);
        this.notifiedProgress = 0;
    }

    /**
     * Unlike handleOver, this resets notifiedProgress even when no manager is cached.
     */
    private void handleDownloadCanceled() {
        UpgradeLog.info("NotifyManager", "handleDownloadCanceled");
        UpgradeDispatcher.stopDownloadService();
        if (this.notificationManager != null) {
            this.notificationManager.cancel(10000000);

            UpgradeLog.info("NotifyManager", "setNotificationState: false");
            this.notificationShown = false;
            setNotificationDetailState(NOTIFICATIONSTATE.NONE);
        }
        this.notifiedProgress = 0;
    }

    /**
     * The progress base is cleared first; the cancel and the reset of shown and state need a
     * cached manager.
     */
    private void handleDisabled() {
        this.notifiedProgress = 0;
        UpgradeDispatcher.stopDownloadService();
        if (this.notificationManager != null) {
            this.notificationManager.cancel(10000000);
            UpgradeLog.info("NotifyManager", "setNotificationState: false");
            this.notificationShown = false;
            setNotificationDetailState(NOTIFICATIONSTATE.NONE);
        }

    }

    /**
     * Preferred path: app notifications are on, the foreground-service permission is either not
     * required or granted, and the dealer builds a notification. The download service is then
     * started with progress and total size, and the method returns without notifying or setting
     * notificationShown itself. Otherwise it falls back to a direct update notification through
     * the manager, which checkNotificationsEnabled may just have cached.
     */
    private void handleEnableNotification() {
        UpgradeLog.info("NotifyManager", "handleEnableNotification");
        Context context = ModuleBridge.getInstance().getContext();
        if (checkNotificationsEnabled(context)) {
            if (!VersionUtils.requiresForegroundServicePermission() || this.checkNotificationPermission(context)) {
                if (this.dealer != null) {
                    Notification notification = this.dealer.createNotification(this.progress, this.totalSize);
                    if (notification != null) {
                        // the foreground service shows the progress notification
                        UpgradeDispatcher.startDownloadService(this.progress, this.totalSize);

                        this.notifiedProgress = this.progress;
                        this.lastUpdateTime = SystemClock.elapsedRealtime();
                        this.setNotificationDetailState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
                        return;
                    }
                }
            }
        }
        // The handler set enabled to true just before this call, so the fallback normally runs; if
        // the manager is still null, only the progress base, the time and the state advance.
        int currentProgress = this.progress;
        if (this.enabled) {
            NotificationManager manager = this.notificationManager;
            Notification notification = this.dealer.createUpdateNotification(currentProgress, this.totalSize);
            if ((manager != null) && (notification != null)) {
                UpgradeLog.info("NotifyManager", "setNotificationState: true");
                this.notificationShown = true;
                manager.notify(10000000, notification);
            }
            this.notifiedProgress = currentProgress;
            this.lastUpdateTime = SystemClock.elapsedRealtime();
            this.setNotificationDetailState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
        }
        // The state ends as DOWNLOADING whether or not anything was shown.
        this.setNotificationDetailState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
    }

    private void handleUpdateNotification(int progress) {
        UpgradeLog.info("NotifyManager", "handleUpdateNotification " + progress);
        if ((progress < 0) || (progress > 100))
            return;

        // On the first progress the manager is fetched and the dealer's initial notification is
        // posted; while enabled, the block below then replaces it with an update notification
        // under the same id.
        if (this.notificationManager == null) {
            long totalFileSize = this.totalSize;
            this.notificationManager = dealer.getNotificationManager();
            if (this.notificationManager == null) {
                UpgradeLog.error("NotifyManager", "mNotificationManager is null please return a NotificationManager!!!");
            } else {
                Notification notification = this.dealer.createNotification(
                        progress, totalFileSize);
                if (notification != null) {
                    UpgradeLog.info("NotifyManager", "setNotificationState: true");
                    this.notificationShown = true;
                    this.notificationManager.notify(10000000, notification);
                }
                this.notifiedProgress = progress;
            }
            // Returning here leaves the manager null, so the next progress message tries the
            // dealer again.
            if (this.notificationManager == null) {
                UpgradeLog.error("NotifyManager", "mNotificationManager is null please return a NotificationManager!!!");
                return;
            }
        }
        if (this.enabled) {
            NotificationManager manager = this.notificationManager;
            Notification notification = this.dealer.createUpdateNotification(progress, totalSize);
            if ((manager != null) && (notification != null)) {
                UpgradeLog.info("NotifyManager", "setNotificationState: true");
                this.notificationShown = true;
                manager.notify(10000000, notification);
            }
            // The base and the time advance even when no notification was built, so the throttle
            // counts from this value.
            this.notifiedProgress = progress;
            this.lastUpdateTime = SystemClock.elapsedRealtime();
            this.setNotificationDetailState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
        }
    }

    /**
     * Fetching and caching the manager is a side effect; the result is false for a null context or
     * when the dealer supplies no manager.
     */
    public final boolean checkNotificationsEnabled(Context context) {
        if (context == null) {
            return false;
        }

        if (this.notificationManager == null) {
            this.notificationManager = dealer.getNotificationManager();
            if (this.notificationManager == null) {
                return false;
            }
        }

        // Reflects whether the user allows notifications for this app.
        boolean toNotification = this.notificationManager.areNotificationsEnabled();

        UpgradeLog.debug("NotifyManager", "areNotificationsEnabled is " + toNotification);
        return toNotification;
    }


    /**
     * The progress base is reset even when no manager is cached. Otherwise, if failed
     * notifications are turned off in ModuleBridge, the notification is cancelled; if they are on,
     * the failure notification replaces the progress one under the same id.
     */
    private void showFailedNotification(int failTip) {
        this.notifiedProgress = 0;
        if (this.notificationManager == null) {
            return;
        }

        if (!ModuleBridge.getInstance().isFailedNotificationEnabled()) {
            UpgradeDispatcher.stopDownloadService();
            if (this.notificationManager != null) {
                this.notificationManager.cancel(10000000);
                UpgradeLog.info("NotifyManager", "setNotificationState: false");
                this.notificationShown = false;
                setNotificationDetailState(INotification.NOTIFICATIONSTATE.NONE);
            }

            return;
        }

        NotificationManager manager = this.notificationManager;
        Notification notification = this.dealer.createFailedNotification(failTip);
        if ((manager != null) && (notification != null)) {
            UpgradeLog.info("NotifyManager", "setNotificationState: true");
            this.notificationShown = true;
            manager.notify(10000000, notification);
        }
        UpgradeLog.info("NotifyManager", "failed tip: " + failTip);
    }

    /**
     * Per PackageManager, a result of 0 is PERMISSION_GRANTED for FOREGROUND_SERVICE; any other
     * result means the permission is missing.
     */
    private boolean checkNotificationPermission(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            int per = pm
                    .checkPermission("android.permission.FOREGROUND_SERVICE",
                            context.getPackageName());
            boolean hasPer = per == 0;

            return hasPer;
        } catch (Exception e) {
            // a failed lookup counts as a missing permission
        }

        return false;
    }

    /**
     * Read when scheduling the periodic refresh, so the delayed message carries the latest stored
     * progress.
     */
    private int getProgress() {
        return this.progress;
    }
}
