/*
 * Builds the app's notifications and reports events, and bundles a few small services behind one
 * class. The four notification channels are registered by createNotificationChannels. The message,
 * download and install builders then pick one of those channels, plus an icon, from a single isSI
 * flag. Because the builders only name channel IDs, the channels must be created before any
 * builder's notification is posted. Otherwise Android 8 and later drop the notification. One
 * lazily created AppHelper serves two roles: it resolves host names through DnsResolver, and it
 * logs the speech SDK's init result. Event reports go to a content provider and are retried once
 * with fewer fields.
 */
package app.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.l1_2;
import androidx.core.app.NotificationCompat;
import core.CommonAppCompanion;

import chat.ChatManager;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import app.ui.AppContext;

import cz.msebera.android.httpclient.conn.scheme.HostNameResolver;

import app.identifier.IdentifierHelper;
import app.net.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.TimeZone;

import logging.SdkLog;

import report.Links;

import speech.ResultCallback;

import app.util.VisionLog;

/**
 * Static members work without an instance. An AppHelper object exists only to stand in as a
 * HostNameResolver and as a speech ResultCallback.
 */
public class AppHelper implements HostNameResolver, ResultCallback {
    /**
     * Null until the first getInstance call, which fills it.
     */
    public static AppHelper instance;

    public static NotificationCompat.Builder buildMessageNotification(Service context, boolean isSI) {
        Bundle extras = new Bundle();
        // The summary icon extra uses the same isSI choice as the small icon below, so the two
        // always agree.
        extras.putInt("vivo.summaryIconRes", getNotificationIcon(isSI));
        // Only the isSI branch sets a content title. A non-isSI builder comes back with no title
        // or text, so the caller must supply them.
        if (isSI) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "vivovivo_inscreen_model_message_channel_id");
            builder.setExtras(extras);
            builder.setCategory("msg");
            // 通知的图标
            int icon = getNotificationIcon(true);
            builder.setSmallIcon(icon);
            // 通知的标题
            String title = AppContext.getContext().getResources().getString(R.string.cm_setting_img_des);
            builder.setContentTitle(title);
            // Priority 1 is PRIORITY_HIGH. It only matters below Android 8, where channel
            // importance does not apply.
            builder.setPriority(1);
            // This repeats the constructor's channel ID. Both must name a channel that
            // createNotificationChannels registers.
            builder.setChannelId("vivovivo_inscreen_model_message_channel_id");
            return builder;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "vivovivo_model_message_channel_id");
        builder.setExtras(extras);
        builder.setCategory("msg");
        int icon = getNotificationIcon(false);
        builder.setSmallIcon(icon);
        builder.setPriority(1);
        builder.setChannelId("vivovivo_model_message_channel_id");
        return builder;
    }

    /**
     * Importance 1 (IMPORTANCE_MIN) makes the two download channels quiet, and 4 (IMPORTANCE_HIGH)
     * lets the two message channels pop up. Every ID here must match the builders' IDs character
     * for character, including the double underscore in the download IDs.
     */
    public static void createNotificationChannels() {
        int downloadNameId = R.string.cm_notification_channel_model_download;
        CommonAppCompanion companion = CommonApplication.Companion;
        String downloadChannelName = companion.getApplication().getString(downloadNameId);
        NotificationChannel downloadChannel = new NotificationChannel("vivovivo_model_download__channel_id", downloadChannelName, 1);
        downloadChannel.setDescription(downloadChannelName);
        int messageNameId = R.string.cm_notification_channel_message_name;
        String messageChannelName = companion.getApplication().getString(messageNameId);
        NotificationChannel messageChannel = new NotificationChannel("vivovivo_model_message_channel_id", messageChannelName, 4);
        messageChannel.setDescription(messageChannelName);
        // The isSI channels reuse the same string resource IDs as the regular pair, but get their
        // names through l1_2.l instead of the companion application.
        String downloadSIName = l1_2.l(downloadNameId, "getString(...)");
        NotificationChannel downloadSIChannel = new NotificationChannel("vivovivo_inscreen_model_download__channel_id", downloadSIName, 1);
        downloadSIChannel.setDescription(downloadSIName);
        String messageSIName = l1_2.l(messageNameId, "getString(...)");
        NotificationChannel messageSIChannel = new NotificationChannel("vivovivo_inscreen_model_message_channel_id", messageSIName, 4);
        messageSIChannel.setDescription(messageSIName);
        // Re-registering an existing ID updates its name and description but keeps any importance
        // the user has changed, so calling this again is harmless.
        Object systemService = AppContext.getContext().getSystemService(NotificationManager.class);
        NotificationManager notificationManager = (NotificationManager) systemService;
        notificationManager.createNotificationChannel(downloadChannel);
        notificationManager.createNotificationChannel(messageChannel);
        notificationManager.createNotificationChannel(downloadSIChannel);
        notificationManager.createNotificationChannel(messageSIChannel);
    }

    public static NotificationCompat.Builder buildDownloadNotification(Service context, boolean isSI) {
        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", getNotificationIcon(isSI));
        String channelId;
        if (isSI) {
            channelId = "vivovivo_inscreen_model_download__channel_id";
        } else {
            channelId = "vivovivo_model_download__channel_id";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setExtras(extras);
        // Flags 16 (auto-cancel) and 2 (ongoing) of the platform flag values.
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        // 通知栏归类
        builder.setCategory("progress");
        // 通知的图标
        int icon = getNotificationIcon(isSI);
        builder.setSmallIcon(icon);
        // 通知的标题
        int titleId = isSI ? R.string.cm_setting_img_des : R.string.cm_notification_downloading;
        String title = AppContext.getContext().getResources().getString(titleId);
        builder.setContentTitle(title);
        // The text starts at "0%" to match progress 0 of max 100 set below; updaters are expected
        // to keep the text and the progress in step.
        builder.setContentText("0%");
        // 进度条，传入最大值、当前值、是否使用模糊不清的指针（false使用实际值）
        builder.setProgress(100, 0, false);
        // Vibration, sound and lights are cleared so that progress updates on this channel stay
        // silent; setSound(null) also sets the audio stream to -1 (沉默方式) and notification
        // audio attributes.
        builder.setVibrate(null);
        builder.setSound(null);
        // 移除 LED 指示灯显示
        builder.setLights(0, 0, 0);
        builder.setPriority(1);
        builder.setChannelId(channelId);
        return builder;
    }

    /**
     * Install progress reuses the message channels, not the download channels, so it shows at the
     * message channels' high importance on Android 8 and later.
     */
    public static NotificationCompat.Builder buildInstallNotification(Service context, boolean isSI) {
        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", getNotificationIcon(isSI));
        String channelId;
        if (isSI) {
            channelId = "vivovivo_inscreen_model_message_channel_id";
        } else {
            channelId = "vivovivo_model_message_channel_id";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setExtras(extras);
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        // 通知栏归类
        builder.setCategory("msg");
        // 通知的图标
        int icon = getNotificationIcon(isSI);
        builder.setSmallIcon(icon);
        // 通知的标题
        String title = AppContext.getContext().getResources().getString(R.string.cm_notification_installing);
        builder.setContentTitle(title);
        // 进度条，传入最大值、当前值、是否使用模糊不清的指针（false使用实际值）
        builder.setProgress(100, 0, false);
        // Priority -1 (PRIORITY_LOW) only affects devices below Android 8. On newer ones the
        // channel importance of 4 decides.
        builder.setPriority(-1);
        builder.setChannelId(channelId);
        return builder;
    }

    /**
     * Every builder routes its small icon and summary extra through here, so changing an icon here
     * changes it everywhere.
     */
    public static int getNotificationIcon(boolean isSI) {
        return isSI ? R.drawable.cm_ic_vivo_settings : R.drawable.cm_ic_app_launcher;
    }

    /**
     * The method locks on the class, so concurrent first calls still create only one AppHelper.
     */
    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /** The process's one ChatManager, under the name the chat model reads it by. */
    public static ChatManager getChatManager() {
        return getConfig();
    }

    /**
     * Returns whatever ChatManager.lazyInstance holds, cast to ChatManager. A value of any other
     * type throws ClassCastException here.
     */
    public static ChatManager getConfig() {
        return (ChatManager) ChatManager.lazyInstance.getValue();
    }

    public static void reportAbeEvent(int errorCode, String msg) {
        ContentValues values = new ContentValues();
        values.put(Links.KEY_SERVICE, Links.SERVICE_NAME);
        values.put("type", "33500");
        values.put(Links.KEY_VERSION, "20250814");
        values.put(Links.KEY_START_TIME, Long.valueOf(System.currentTimeMillis()));
        TimeZone zone = TimeZone.getDefault();
        // The arguments false and 0 (TimeZone.SHORT) ask for the short standard-time name, such as
        // "GMT+08:00", even during daylight saving.
        values.put(Links.KEY_TIME_ZONE, zone.getDisplayName(false, 0));
        values.put(Links.KEY_ERROR_CODE, Integer.valueOf(errorCode));
        String levelKey = Links.KEY_LEVEL;
        values.put(levelKey, Integer.valueOf(1));
        String messageKey = Links.KEY_MESSAGE;
        values.put(messageKey, msg);
        try {
            Context context = AppContext.getContext();
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Links.URI;
            // A null result from insert means the provider rejected the row. The row is then sent
            // once more without the level and message fields, and the second result is only
            // logged, never checked.
            if (contentResolver.insert(uri, values) == null) {
                // 上报第一次数据异常返回null ，去掉告警级别和消息，再上报一次
                values.remove(levelKey);
                values.remove(messageKey);
                VisionLog.log("ABEReporter", "try insert again ,uri = " + context.getContentResolver().insert(uri, values));
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, including one from getContext or from the
            // retry, so callers never learn that a report failed.
            VisionLog.logError("ABEReporter", "insert error", e);
        }
    }

    @Override
    public void onData(Integer code, Object error) {
        // The error must be a SpeechError, or the cast throws ClassCastException before anything
        // is logged.
        SpeechError speechError = (SpeechError) error;
        VisionLog.log("AdjustToneColorActivity", "init speech sdk fail, code: " + code + ", reason: " + speechError);
    }

    @Override
    public void onSuccess() {
        VisionLog.log("AdjustToneColorActivity", "init speech sdk success.");
    }

    /**
     * Double-checked creation of IdentifierHelper.instance, with the lock taken on this AppHelper.
     * The debug line is logged only on the call that actually creates the helper.
     */
    public IdentifierHelper getSdkVersionChecker() {
        if (IdentifierHelper.instance == null) {
            synchronized (this) {
                if (IdentifierHelper.instance == null) {
                    IdentifierHelper helper = new IdentifierHelper();
                    SdkLog.d("SDK version not match.");
                    IdentifierHelper.instance = helper;
                }
            }
        }
        return IdentifierHelper.instance;
    }

    @Override
    public InetAddress resolve(String host) throws UnknownHostException {
        // The storage SDK's resolver; a host it cannot resolve throws UnknownHostException.
        InetAddress hostIP = DnsResolver.instance.lookup(host);
        // Each resolution is logged under the storage SDK's tag as the host name and the textual
        // address it resolved to.
        Log.d("ks3_android_sdk", "############dns host name = " + host + ",ip = " + hostIP.getHostAddress());
        return hostIP;
    }

}
