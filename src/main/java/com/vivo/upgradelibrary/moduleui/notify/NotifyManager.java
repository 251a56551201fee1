/*
 * Drives the upgrade download notification from one handler bound to the main looper.
 * sendNotifyMessage turns an integer into either a state message or, for 0 to 100, a throttled
 * progress update, and NotifyHandler sends each code to a static handle method. Those methods
 * share the instance fields: the cached NotificationManager, the shown and active flags, the last
 * drawn progress and time, and the detail state read through getDetailState. Within the handler,
 * only a 1000 message sets the notification active, so progress is not drawn until enable has been
 * handled. Notifications are built by the current NotifyDealer and are posted and cancelled under
 * one fixed id.
 */
package com.vivo.upgradelibrary.moduleui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public final class NotifyManager implements INotification {

    private static final String TAG = "NotifyManager";

    private INotification.NOTIFICATIONSTATE detailState = INotification.NOTIFICATIONSTATE.NONE;// 通知实际状态：检测中、下载失败、安装中等具体状态

    /**
     * Progress last drawn, or last synced to DownloadManager while the app is visible;
     * sendNotifyMessage compares new values against it plus the dealer's gap, and the cancel,
     * check and failure paths reset it to 0.
     */
    private int mNotifiedProgress = 0;
    /**
     * Latest progress received by sendNotifyMessage, whether or not it was drawn; used when
     * enabling and by the periodic refresh.
     */
    private int mProgress = 0;

    // 是否显示
    private boolean notifyState = false;
    // 控制是否更新notification,用于避免提前cancel了notification后再一个进度更新handle使notification 显示出来的问题
    private boolean notifyActive = false;
    /**
     * Fetched lazily from the dealer on the first progress update or permission check, then
     * reused; while it is null, show and cancel calls do nothing.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Elapsed realtime of the last draw or sync; drives the 60-second refresh check in
     * sendNotifyMessage.
     */
    private long mLastNotifyTime;
    /**
     * Total download size passed to the dealer when building progress notifications and to
     * DownloadManager.syncProgress; set through setTotalSize.
     */
    private long mTotalSize;

    /**
     * Bound to the main looper in the constructor, so every handle method runs on the main thread.
     */
    private final Handler mHandler;

    private NotifyDealer mNotifyDealer;// 通知代理;

    /**
     * 升级通知栏Manager构造函数
     * @param context 上下文
     */
    public NotifyManager(Context context) {
        // A null context is only logged; it is still handed to the default dealer.
        if (context == null) {
            Logger.info(TAG, "context is null");
        }
        mHandler = new NotifyHandler(Looper.getMainLooper());
        //默认的通知代理
        mNotifyDealer = new DefaultNotifyDealer(context);
    }

    /**
     * 显示通知.
     * 显示notification,传入创建的notification
     */
    private void showNotification(NotificationManager notificationManager, Notification notification) {
        // Drops the call when either side is null, e.g. before a NotificationManager has been
        // fetched; the shown flag is then left unchanged.
        if (notificationManager == null || notification == null) {
            return;
        }
        setNotificationState(true);
        notificationManager.notify(10000000, notification);
    }

    /**
     * 设置升级库通知的具体状态
     * @param state 具体状态，为null时不修改
     */
    private void setDetailState(INotification.NOTIFICATIONSTATE state) {
        Logger.info(TAG, "setNotificationDetailState: " + state);
        if (state != null) {
            detailState = state;
        }
    }

    /**
     * 获取当前的升级通知具体状态
     */
    @Override
    public INotification.NOTIFICATIONSTATE getDetailState() {
        return detailState;
    }

    /**
     * 处理准备更新通知栏(初始化状态)
     * @param mgr 通知管理
     *  对应消息：NOTIFY_ENABLED (1000)
     */
    public static void handleEnableNotification(NotifyManager mgr) {
        Logger.info(TAG, "handleEnableNotification");
        Context context = ModuleBridgeManager.getInstance().getContext();

        // isNotificationEnabled also caches the dealer's NotificationManager if none is held yet.
        boolean notificationEnabled = mgr.isNotificationEnabled(context);//检查通知否开启
        boolean appActive = notificationEnabled && UpgradeUtils.isAppVisible(context);//检查应用显示

        // With notifications allowed and the app in view, progress is handed to DownloadManager
        // instead of drawn and still counts as shown for throttling; otherwise it is drawn, which
        // shows nothing while no NotificationManager is cached.
        if (notificationEnabled && appActive) {//通知权限开启且应用可见
            DownloadManager downloadManager = DownloadManager.getInstance();

            //传入当前进度与总大小
            downloadManager.syncProgress(mgr.mProgress, mgr.mTotalSize);
            mgr.mNotifiedProgress = mgr.mProgress;//更新已通知的进度
            mgr.mLastNotifyTime = SystemClock.elapsedRealtime();//数据更新了，刷新下载进度显示更新的时间
        } else {//未开启则直接显示
            mgr.updateNotification(mgr.mProgress);
        }
        // Set even when nothing was drawn.
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
    }

    /**
     * 处理更新通知栏
     * @param mgr 通知管理
     * @param percentage 进度
     *  对应消息：NOTIFY_UPDATE (0)
     */
    public static void handleUpdateNotification(NotifyManager mgr, int percentage) {
        Logger.info(TAG, "handleUpdateNotification " + percentage);
        if (percentage < 0 || percentage > 100) {//范围越界则返回
            return;
        }
        // First progress after start: fetch the manager from the dealer and post the initial
        // notification from createNotification, then fall through so updateNotification can redraw
        // it with createUpdateNotification if the notification is active.
        if (mgr.mNotificationManager == null) {
            //获取notification并显示，更新保留的mNotificationManager
            long totalSize = mgr.mTotalSize;
            NotificationManager notificationManager = mgr.mNotifyDealer.getNotificationManager();
            if (notificationManager != null) {
                mgr.mNotificationManager = notificationManager;
                mgr.showNotification(mgr.mNotificationManager, mgr.mNotifyDealer.createNotification(percentage, totalSize));
                mgr.mNotifiedProgress = percentage;
            } else {
                Logger.error(TAG, "mNotificationManager is null please return a NotificationManager!!!");
            }
            if (mgr.mNotificationManager == null) {
                Logger.error(TAG, "mNotificationManager is null please return a NotificationManager!!!");
                return;
            }
        }
        mgr.updateNotification(percentage);
    }

    /**
     * 判断通知栏是否展示中
     */
    @Override
    public boolean isNotificationShowing() {
        return notifyState;
    }

    /**
     * 设置通知栏的状态
     * @param notifyState true正在显示
     */
    private void setNotificationState(boolean notifyState) {
        Logger.info(TAG, "setNotificationState: " + notifyState);
        this.notifyState = notifyState;
        // Hiding also resets the detail state to NONE, so getDetailState reports NONE after any
        // cancel or clear.
        if (!notifyState) {
            setDetailState(INotification.NOTIFICATIONSTATE.NONE);
        }
    }

    /**
     * 设置通知栏激活状态
     * @param notifyActive true为激活，false为idle或cancel状态
     * @return 设置后的值
     */
    public static boolean setNotifyActive(NotifyManager mgr, boolean notifyActive) {
        mgr.notifyActive = notifyActive;
        return mgr.notifyActive;
    }

    /**
     * 获取当前的进度
     */
    public static int getCurrentProgress(NotifyManager mgr) {
        return mgr.mProgress;
    }

    /**
     * 获取通知栏激活状态
     */
    public static boolean getNotifyActive(NotifyManager mgr) {
        return mgr.notifyActive;
    }

    /**
     * 更新进度
     * @param progress 进度
     */
    private void updateNotification(int progress) {//更新不判断，外面作过了判断
        // Every state code NotifyHandler handles, except 1000, clears notifyActive before its
        // handler runs, so a progress message still queued behind a cancel or failure is dropped
        // here instead of bringing the notification back.
        if (!notifyActive) {//未激活时不更新通知
            return;
        }
        showNotification(mNotificationManager, mNotifyDealer.createUpdateNotification(progress, mTotalSize));
        mNotifiedProgress = progress;
        mLastNotifyTime = SystemClock.elapsedRealtime();
        setDetailState(INotification.NOTIFICATIONSTATE.DOWNLOADING);//更新进度时，修改通知进度到此状态
    }

    /**
     * 展示失败的通知样式
     * @param mode 失败的原因
     */
    private void showFailedNotification(int mode) {
        // Reset first, so a later restart is compared against 0 rather than the progress reached
        // before the failure.
        mNotifiedProgress = 0;
        if (mNotificationManager == null) {
            return;
        }
        UpgradeSwitchBridge upgradeSwitchCallback = ModuleBridgeManager.getInstance().getLifecycleCallbacks();

        // If the host's upgrade switch is off, the failure is not shown and any existing
        // notification is cancelled; with no callback registered the failure is shown.
        if (upgradeSwitchCallback != null && !upgradeSwitchCallback.isEnabled()) {
            cancelNotification();
            return;
        }
        // Failure notifications ignore notifyActive, which the handler has just cleared for every
        // failure code.
        showNotification(mNotificationManager, mNotifyDealer.createFailedNotification(mode));
        Logger.info(TAG, "failed tip: " + mode);
    }

    /**
     * 处理取消下载时的通知栏
     * @param mgr 通知管理
     *  对应消息：NOTIFY_CANCELED (1500)
     */
    public static void handleDownloadCanceled(NotifyManager mgr) {
        Logger.info(TAG, "handleDownloadCanceled");
        mgr.cancelNotification();//取消通知
        mgr.mNotifiedProgress = 0;//把进度归0
    }

    /**
     * 处理检查中状态的通知栏
     * @param mgr 通知管理
     *  对应消息：2000
     */
    public static void handleChecking(NotifyManager mgr) {
        // Only the state and the progress baseline change; a notification already shown stays
        // until cancelled.
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.CHECKING);
        mgr.mNotifiedProgress = 0;
    }

    /**
     * 取消通知
     */
    private void cancelNotification() {
        // DownloadManager is told first, even when no NotificationManager has been fetched and
        // nothing is cancelled.
        DownloadManager.getInstance().onNotificationCanceled();

        if (mNotificationManager == null) {
            return;
        }
        //取消升级通知
        mNotificationManager.cancel(10000000);
        setNotificationState(false);
    }

    /**
     * 处理取消通知的显示
     * @param mgr 通知管理
     *  对应消息：3000
     */
    public static void handleNotifyCanceled(NotifyManager mgr) {
        mgr.cancelNotification();
    }

    /**
     * 处理通知结束
     * @param mgr 通知管理
     *  对应消息：NOTIFY_DISABLED (-1000)
     */
    public static void handleOver(NotifyManager mgr) {
        mgr.mNotifiedProgress = 0;//状态结束，进度归0
        mgr.cancelNotification();//状态结束，通知必取消
    }

    /**
     * 处理网络失败的通知栏样式
     * @param mgr 通知管理
     *  对应消息：NOTIFY_NET_FAILED (-1)
     */
    public static void handleNetFailure(NotifyManager mgr) {
        // Each failure handler sets the detail state before showing, so getDetailState reflects
        // the failure even when nothing can be drawn.
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        // The mode number is passed through to the dealer's createFailedNotification, which
        // chooses the failure layout.
        mgr.showFailedNotification(1);
    }

    /**
     * 处理下载文件错误的通知栏样式
     * @param mgr 通知管理
     *  对应消息：-4
     */
    public static void handleDownloadError(NotifyManager mgr) {
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        mgr.showFailedNotification(5);
    }

    /**
     * 处理下载磁盘失败的通知栏
     * @param mgr 通知管理
     *  对应消息：NOTIFY_DISK_FAILED (-2)
     */
    public static void handleDiskFailure(NotifyManager mgr) {
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        mgr.showFailedNotification(2);
    }

    /**
     * 处理校验失败的通知栏
     * @param mgr 通知管理
     *  对应消息：NOTIFY_CHECK_FAILED (2100)
     */
    public static void handleCheckFailure(NotifyManager mgr) {
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.CHECK_FAILED);
        mgr.showFailedNotification(3);
    }

    /**
     * 补丁合成失败的通知栏
     * @param mgr 通知管理
     *  对应消息：-3
     */
    public static void handlePatchFailure(NotifyManager mgr) {
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.PATCH_FAILED);
        mgr.showFailedNotification(4);
    }

    /**
     * 处理安装时的通知栏
     * @param mgr 通知管理
     *  对应消息：2200
     */
    public static void handleInstall(NotifyManager mgr) {
        // Only records the state; the current notification is left as it is.
        mgr.setDetailState(INotification.NOTIFICATIONSTATE.INSTALL);
    }

    public final class NotifyHandler extends Handler {
        /**
         * handler
         * @param looper 处理消息的Looper
         */
        public NotifyHandler(Looper looper) {
            super(looper);
        }
        // 在主线程处理通知消息
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1000:{
                    Logger.info(TAG, "NOTIFY_ENABLED ");
                    // Active must be set before handleEnableNotification, since its
                    // updateNotification call does nothing while inactive.
                    NotifyManager.setNotifyActive(NotifyManager.this, true);
                    NotifyManager.handleEnableNotification(NotifyManager.this);
                }
                    break;
                case -1000:{
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    handleOver(NotifyManager.this);
                }
                    break;
                case 0:{
                    NotifyManager.handleUpdateNotification(NotifyManager.this, message.arg1);
                    // With periodic refresh on, all pending progress messages are replaced by one
                    // that re-posts the latest received progress after 60 seconds, so a stalled
                    // download keeps refreshing; the chain stops once the notification is no
                    // longer shown.
                    if (DeviceUtils.needPeriodicRefresh && isNotificationShowing()) {
                        //每隔60秒重新发送一次进度更新
                        Logger.info(TAG, "send delay update notification message.");
                        removeMessages(0);
                        Message msg = obtainMessage(0, NotifyManager.getCurrentProgress(NotifyManager.this), 0);
                        sendMessageDelayed(msg, 60000L);
                    }
                }
                    break;
                case 1500:{
                    setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleDownloadCanceled(NotifyManager.this);
                }
                    break;
                case 2000: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    handleChecking(NotifyManager.this);
                }
                    break;
                case 3000: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleNotifyCanceled(NotifyManager.this);
                }
                    break;
                case -1:{
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleNetFailure(NotifyManager.this);
                }
                    break;
                case 2100: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleCheckFailure(NotifyManager.this);
                }
                    break;
                case -4: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleDownloadError(NotifyManager.this);
                }
                    break;
                case -3: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handlePatchFailure(NotifyManager.this);
                }
                    break;
                case 2200: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleInstall(NotifyManager.this);
                }
                    break;
                case -2: {
                    NotifyManager.setNotifyActive(NotifyManager.this, false);
                    NotifyManager.handleDiskFailure(NotifyManager.this);
                }
                    break;
                    default:
                        break;
            }

            // Progress messages are not logged here because handleUpdateNotification logs each
            // one.
            if (message.what != 0) {
                Logger.info(TAG, " handleMessage: "
                        + getHandleMsg(message)
                        + " Notification Enabled: "
                        + NotifyManager.getNotifyActive(NotifyManager.this));
            }
        }

        /**
         * Codes without a name here, such as -4 and -3, give null, which the log prints as "null".
         */
        private String getHandleMsg(Message message) {
            String oper;
            switch (message.what) {
                case -1000:
                    oper = "NOTIFY_DISABLED";
                    break;
                case 1000:
                    oper = "NOTIFY_ENABLED";
                    break;
                case 0:
                    oper = "NOTIFY_UPDATE";
                    break;
                case 1500:
                    oper = "NOTIFY_CANCELED";
                    break;
                case 2000:
                    oper = "NOTIFY_OVER";
                    break;
                case 2200:
                    oper = "NOTIFY_CHECK_SUCCESS";
                     break;
                case 2100:
                    oper = "NOTIFY_CHECK_FAILED";
                    break;
                case 3000:
                    oper = "NOTIFY_INSTALL";
                    break;
                case -2:
                    oper = "NOTIFY_DISK_FAILED";
                     break;
                case -1:
                    oper = "NOTIFY_NET_FAILED";
                     break;
                default:
                    oper = null;
                    break;
            }
            return oper;
        }
    }

    /**
     * 发送通知消息，0~100之间的值同时作为下载进度处理
     * @param operation 消息类型或进度
     */
    @Override
    public void sendNotifyMessage(int operation) {
        if (mHandler == null) {
            return;
        }

        // State codes are posted in arrival order; negative or above-100 values that are not
        // listed post nothing.
        if (operation == -1000 || operation == 1000 || operation == 1500) {
            mHandler.obtainMessage(operation).sendToTarget();
        } else if (operation == 2000) {
            // 2000 jumps ahead of queued messages, so its handler clears notifyActive before any
            // pending progress message is drawn.
            Message msg = mHandler.obtainMessage(2000);
            mHandler.sendMessageAtFrontOfQueue(msg);
        } else if (operation == 2100 || operation == 2200 || operation == 3000
                || operation == -4 || operation == -3 || operation == -2 || operation == -1) {
            mHandler.obtainMessage(operation).sendToTarget();
        }//handler事件添加完成

        // Values outside 0 to 100 are state codes and stop here; 0 to 100 are progress.
        if (operation < 0 || operation > 100) {//百分比进度范围
            return;
        }

        // Stored even when no message is posted, so enable and the 60-second refresh use the
        // newest value.
        mProgress = operation;//保存进度

        boolean notifyProgress;
        // A progress message is posted when nothing is shown, when the value reaches the last
        // drawn progress plus the dealer's gap, or when periodic refresh is on and 60 seconds have
        // passed since the last draw. Example: drawn 40, gap 5, refresh off: 43 is dropped and 45
        // is posted.
        if (notifyState) {
            if (operation < (mNotifiedProgress + mNotifyDealer.getNotifyProgressGap())) {
                if (!(DeviceUtils.needPeriodicRefresh && SystemClock.elapsedRealtime() - mLastNotifyTime >= 60000L)) {
                    notifyProgress = false;
                } else {
                    notifyProgress = true;
                }
            } else {
                notifyProgress = true;
            }
        } else {
            notifyProgress = true;
        }

        if (notifyProgress) {//发送进度更新消息
            mHandler.obtainMessage(0, operation, 0).sendToTarget();
        }
    }


    /**
     * 通知栏是否处于激活状态
     */
    @Override
    public boolean isNotifyActive() {
        return notifyActive;
    }

    /**
     * 通知权限是否开启
     */
    @Override
    public boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // The manager cached here is shared with the show and cancel paths; if the dealer returns
        // none, notifications are reported as disabled.
        if (mNotificationManager == null) {
            NotificationManager manager = mNotifyDealer.getNotificationManager();
            if (manager == null) {
                return false;
            }
            mNotificationManager = manager;
        }
        boolean notificationState = mNotificationManager.areNotificationsEnabled();
        //判断通知权限是否开启
        Logger.debug(TAG, "areNotificationsEnabled is " + notificationState);
        return notificationState;
    }

    @Override
    public void clearNotification(Context context) {
        if (context == null) {
            return;
        }
        // Pending progress and refresh messages are removed and the notification made inactive
        // before cancelling, so nothing queued can redraw it.
        mHandler.removeMessages(0);
        notifyActive = false;
        // Uses the context's system service rather than the cached manager, so it cancels even if
        // none was fetched; unlike cancelNotification, DownloadManager is not told.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(10000000);
        }
        setNotificationState(false);
    }

    @Override
    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    @Override
    public NotifyDealer getNotifyDealer() {
        return mNotifyDealer;
    }

    @Override
    public void setNotifyDealer(NotifyDealer notifyDealer) {
        // A null dealer is ignored; a NotificationManager already cached from the previous dealer
        // stays in use.
        if (notifyDealer != null) {
            mNotifyDealer = notifyDealer;
        }
    }
}
