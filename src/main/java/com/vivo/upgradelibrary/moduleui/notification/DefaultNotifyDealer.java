/*
 * Builds the download progress and download failure notifications for the upgrade flow, using the
 * platform Notification API. The constructor fixes the normal and failed icons once, based on
 * channel support and ROM type. getNotificationManager lazily fetches the system service,
 * registers the channel group and channel on systems that support them, and loads applicationName.
 * Both notification kinds start from createBaseBuilder, which reads applicationName as the title,
 * so the title stays unset until getNotificationManager has been called once.
 */
package com.vivo.upgradelibrary.moduleui.notification;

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
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.notifymode.BaseNotifyDealer;

public final class DefaultNotifyDealer extends BaseNotifyDealer {

    /**
     * Set once in the constructor and used by createBaseBuilder for every notification.
     */
    private final int iconRes;

    /**
     * Replaces iconRes in the builder only for failure notifications.
     */
    private final int failedIconRes;

    private String applicationName;

    private NotificationManager notificationManager = null;

    protected final Context context;

    public DefaultNotifyDealer(Context context) {
        UpgradeLog.info("DefaultNotifyDealer", "create DefaultNotifyDealer instance.");
        this.context = context;
        // Channel support is checked before the ROM type, so it decides the icons whenever both
        // apply.
        if (FeatureUtils.isNotificationChannelSupported()) {
            failedIconRes = R.drawable.vivo_upgrade_notify_downloadfailed_white_rom8;
            iconRes = R.drawable.vivo_upgrade_download_notification_icon_android8;
        } else if (RomVersionUtils.isVivoRom) {
            failedIconRes = R.drawable.vivo_upgrade_downloadfailed_notification_icon_rom3;
            iconRes = R.drawable.vivo_upgrade_download_notification_icon_rom3;
        } else {
            failedIconRes = R.drawable.vivo_upgrade_downloadfailed_notification_icon;
            iconRes = R.drawable.vivo_upgrade_download_notification_icon;
        }
    }

    @Override
    public NotificationManager getNotificationManager() {
        // The manager is cached, so the channel group and channel are registered at most once per
        // instance.
        if (notificationManager != null) {
            return notificationManager;
        }
        // createBaseBuilder reads this field for the title, which ties title display to this
        // method having run.
        applicationName = BaseNotifyDealer.getApplicationName(context);
        UpgradeLog.info("DefaultNotifyDealer", "createNotification application name : " + applicationName);
        notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        if (FeatureUtils.isNotificationChannelSupported()) {
            String channelGroupId = "vivo_upgrade_channel_group_id";
            String channelGroupName = context.getString(R.string.vivo_upgrade_notification_channel_category);
            NotificationChannelGroup channelGroup = new NotificationChannelGroup(channelGroupId, channelGroupName);
            String channelName = context.getString(R.string.vivo_upgrade_notification_channel_name);
            // This channel id must stay identical to the one passed to setChannelId in
            // createBaseBuilder. IMPORTANCE_LOW posts without sound.
            NotificationChannel systemChannel = new NotificationChannel("vivo_upgrade_channel_id",
                channelName, NotificationManager.IMPORTANCE_LOW);
            systemChannel.setGroup(channelGroupId);
            // The group is created before the channel that names it through setGroup.
            notificationManager.createNotificationChannelGroup(channelGroup);
            notificationManager.createNotificationChannel(systemChannel);
        }
        return notificationManager;
    }

    @Override
    public Notification createFailedNotification(int err) {
        String errorTip;
        if (context != null) {
            // Error codes 1 through 5 all map to one failure string; any other code, or a null
            // context, yields the literal "error".
            int msg = -1;
            if (err == 1
                    || err == 2
                    || err == 3
                    || err == 4
                    || err == 5) {
                msg = R.string.vivo_upgrade_download_notification_download_failed_os11;
            }
            // Resource ids are positive, so the -1 sentinel marks an unmapped code.
            if (msg > 0) {
                errorTip = context.getString(msg);
            } else {
                errorTip = "error";
            }
        } else {
            errorTip = "error";
        }
        Notification.Builder builder = createBaseBuilder();
        // Overrides the normal icon that createBaseBuilder set.
        builder.setSmallIcon(failedIconRes);
        builder.setContentText(errorTip);
        return builder.build();
    }

    @Override
    public Notification createNotification(int progress, long size) {
        // The size argument is passed straight through as the resumed size.
        return createUpdateNotification(progress, size);
    }

    @Override
    public Notification createUpdateNotification(int progress, long currdResumeSize) {
        Notification.Builder builder = createBaseBuilder();
        // With a fixed maximum of 100, progress is treated as a percentage: 42 fills the bar to
        // 42/100 and shows "42%" as content info.
        builder.setProgress(100, progress, false).setContentInfo(progress + "%");
        String devicetype = SystemUtils.getDeviceType();
        // Tablets show only the percentage; other devices show the formatted progress text, and
        // get no content text when that text is empty.
        if ("tablet".equalsIgnoreCase(devicetype)) {
            builder.setContentText(progress + "%");
        } else {
            String progressText = getCreateUpdateNotificationProgress(progress, currdResumeSize);
            if (!TextUtils.isEmpty(progressText)) {
                builder.setContentText(progressText);
            }
        }
        if (FeatureUtils.shouldShowNotificationTime()) {
            builder.setSubText(progress + "%");
        }
        return builder.build();
    }

    private Notification.Builder createBaseBuilder() {
        Notification.Builder builder = new Notification.Builder(context);
        // Tapping the notification reopens the upgrade dialog activity.
        Intent intent = new Intent();
        // NEW_TASK lets the activity start from a non-activity context, and SINGLE_TOP with
        // CLEAR_TOP reuses an instance already on top instead of stacking another.
        intent.setClass(context, VivoUpgradeActivityDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("intent_start_activity_show_back_flag", true);
        builder.setSmallIcon(iconRes)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true);
        // applicationName is null here if getNotificationManager has not been called yet.
        if (!FeatureUtils.shouldHideNotificationTitle()) {
            builder.setContentTitle(applicationName);
        }
        if (FeatureUtils.shouldShowNotificationTime()) {
            builder.setShowWhen(true);
        }
        // Notification channel and summary icon.
        if (FeatureUtils.isNotificationChannelSupported()) {
            // Must match the channel id registered in getNotificationManager.
            builder.setChannelId("vivo_upgrade_channel_id");
            Bundle bundle = new Bundle();
            // Passes the summary icon through an extras key rather than a builder method.
            bundle.putInt("vivo.summaryIconRes",
                    R.drawable.vivo_upgrade_stat_sys_download_android8);
            builder.setExtras(bundle);
        }
        return builder;
    }

}
