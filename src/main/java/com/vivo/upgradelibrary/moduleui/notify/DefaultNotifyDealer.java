/*
 * Builds the download progress and failure notifications shown while an upgrade downloads. The
 * constructor fixes the normal and failed small icons for the platform, and createBaseBuilder puts
 * the shared parts on every notification: icon, a tap intent that reopens the upgrade activity,
 * the app title and, on Android O, the channel. getNotificationManager fills in the app name and,
 * on Android O, creates the notification channel, so it has to run before any notification is
 * built if the title and channel are to be set.
 */
package com.vivo.upgradelibrary.moduleui.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.LogUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.DownloadUtils;
import com.vivo.upgradelibrary.common.utils.RomUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.notifymode.BaseNotifyDealer;

public final class DefaultNotifyDealer extends BaseNotifyDealer {
    /**
     * Icon for progress notifications; failed notifications swap in failedIconRes.
     */
    private final int iconRes;
    private final int failedIconRes;
    public final Context context;
    /**
     * Stays null until getNotificationManager runs for the first time; builders created before
     * then get a null title.
     */
    private String appName;
    private NotificationManager notificationManager = null;

    public DefaultNotifyDealer(Context context) {
        int icon;
        LogUtils.i("DefaultNotifyDealer", "create DefaultNotifyDealer instance.");
        this.context = context;
        // Android O is checked first, so a device that is both Android O and ROM 3 gets the
        // Android 8 icons.
        if (DownloadUtils.isAndroidO()) {
            this.failedIconRes = R.drawable.vivo_upgrade_notify_downloadfailed_white_rom8;
            icon = R.drawable.vivo_upgrade_download_notification_icon_android8;
        } else if (RomUtils.isRom3) {
            this.failedIconRes = R.drawable.vivo_upgrade_downloadfailed_notification_icon_rom3;
            icon = R.drawable.vivo_upgrade_download_notification_icon_rom3;
        } else {
            this.failedIconRes = R.drawable.vivo_upgrade_downloadfailed_notification_icon;
            icon = R.drawable.vivo_upgrade_download_notification_icon;
        }
        this.iconRes = icon;
    }

    /**
     * Tapping the notification opens VivoUpgradeActivityDialog with the show-back flag extra set
     * to true; request code 0 is used for every notification.
     */
    private static PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VivoUpgradeActivityDialog.class);
        intent.setFlags(874512384);
        intent.putExtra("intent_start_activity_show_back_flag", true);
        return PendingIntent.getActivity(context, 0, intent, 67108864);
    }

    /**
     * Every builder is auto-cancelled on tap, so the notification is removed when the user opens
     * the activity.
     */
    private Notification.Builder createBaseBuilder() {
        Notification.Builder builder = new Notification.Builder(this.context);
        builder.setSmallIcon(this.iconRes).setContentIntent(createContentIntent(this.context)).setAutoCancel(true);
        if (!DownloadUtils.shouldHideTitle()) {
            builder.setContentTitle(this.appName);
        }
        if (DownloadUtils.shouldShowWhen()) {
            builder.setShowWhen(true);
        }
        // On Android O the builder names the channel that getNotificationManager creates, and
        // passes a summary icon resource through the extras.
        if (DownloadUtils.isAndroidO()) {
            builder.setChannelId("vivo_upgrade_channel_id");
            Bundle bundle = new Bundle();
            bundle.putInt("vivo.summaryIconRes", R.drawable.vivo_upgrade_stat_sys_download_android8);
            builder.setExtras(bundle);
        }
        return builder;
    }

    @Override
    public final Notification createFailedNotification(int failedReason) {
        String message = "error";
        Context context = this.context;
        if (context != null) {
            int messageRes = -1;
            // Reasons 1 to 5 all map to the same download-failed text; any other reason, or a null
            // context, leaves the text as "error", since the sentinel -1 fails the check below.
            if (failedReason == 1 || failedReason == 2 || failedReason == 3 || failedReason == 4 || failedReason == 5) {
                messageRes = R.string.vivo_upgrade_download_notification_download_failed_os11;
            }
            if (messageRes > 0) {
                message = context.getString(messageRes);
            }
        }
        Notification.Builder createBaseBuilder = createBaseBuilder();
        // Overrides the normal icon set in createBaseBuilder.
        createBaseBuilder.setSmallIcon(this.failedIconRes);
        createBaseBuilder.setContentText(message);
        return createBaseBuilder.build();
    }

    @Override
    public final Notification createNotification(int progress, long size) {
        return createUpdateNotification(progress, size);
    }

    @Override
    public final Notification createUpdateNotification(int progress, long size) {
        Notification.Builder createBaseBuilder = createBaseBuilder();
        // The bar always has a maximum of 100, so progress is read as a percentage; for example,
        // 42 gives a bar at 42 of 100 and the info text "42%".
        createBaseBuilder.setProgress(100, progress, false).setContentInfo(progress + "%");
        String str;
        // The device type is lowercased first, so any casing of "tablet" matches; tablets show
        // only the percentage, while other devices get the text from
        // getCreateUpdateNotificationProgress and show no content text when that text is empty.
        if ("tablet".equals(DeviceUtils.getDeviceType().toLowerCase())) {
            str = progress + "%";
            createBaseBuilder.setContentText(str);
        } else {
            str = getCreateUpdateNotificationProgress(progress, size);
            if (!TextUtils.isEmpty(str)) {
                createBaseBuilder.setContentText(str);
            }
        }
        if (DownloadUtils.shouldShowWhen()) {
            createBaseBuilder.setSubText(progress + "%");
        }
        return createBaseBuilder.build();
    }

    @Override
    public final NotificationManager getNotificationManager() {
        // The manager is cached after the first call, so the app name and channel setup below run
        // only once per instance.
        if (this.notificationManager != null) {
            return this.notificationManager;
        }
        this.appName = BaseNotifyDealer.getApplicationName(this.context);
        LogUtils.i("DefaultNotifyDealer", "createNotification application name : ".concat(String.valueOf(this.appName)));
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        // The group is created before the channel that refers to it by the same group id.
        if (DownloadUtils.isAndroidO()) {
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("vivo_upgrade_channel_group_id", this.context.getString(R.string.vivo_upgrade_notification_channel_category));
            NotificationChannel notificationChannel = new NotificationChannel("vivo_upgrade_channel_id", this.context.getString(R.string.vivo_upgrade_notification_channel_name), 2);
            notificationChannel.setGroup("vivo_upgrade_channel_group_id");
            this.notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        return this.notificationManager;
    }
}
