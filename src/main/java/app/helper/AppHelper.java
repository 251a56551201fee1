package app.helper;

import E6.m_2;
import E6.p_2;
import E6.r_2;
import E6.u_2;
import E6.v_2;

import I7.c_2;

import K0.d_2;

import O7.E_2;
import O7.J_2;
import O7.e0_2;

import T.b_2;

import Z6.f_2;
import Z6.h_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.l1_2;
import core.CommonAppCompanion;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.S_2;
import androidx.lifecycle.V_2;

import b7.I_2;
import b7.K_2;
import b7.L_2;
import b7.Q_2;
import b7.Y;

import c7.g_2;

import chat.ChatManager;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import app.ui.AppContext;

import cz.msebera.android.httpclient.conn.scheme.HostNameResolver;

import com.vivo.modelsdk.common.upgrademode.download.DownloadResultListener;

import e7.W_2;

import app.identifier.IdentifierHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import logging.SdkLog;

import org.json.JSONObject;

import report.Links;

import speech.ResultCallback;


import app.util.VisionLog;

public class AppHelper implements HostNameResolver, DownloadResultListener, c_2, d_2, ResultCallback, V_2 {
    public static AppHelper instance;

    public static h_2 createFunctionDescriptor(f_2 functionClass, boolean isSuspend) {
        h_2 result = new h_2(functionClass, null, 1, isSuspend);
        I_2 owner = functionClass.v0();
        r_2 methodParams = r_2.a;
        List classResults = functionClass.g;
        // 只取开头连续的 IN_VARIANCE 类型参数
        ArrayList inVarianceParams = new ArrayList<>();
        // Only the leading run of IN_VARIANCE type parameters is kept; the first parameter with
        // any other variance ends the scan, even if later ones are IN_VARIANCE again.
        for (Object typeParameter : classResults) {
            if (((Q_2) typeParameter).F() != e0_2.IN_VARIANCE) {
                break;
            }
            inVarianceParams.add(typeParameter);
        }
        v_2 indexedParams = p_2.A0(inVarianceParams);
        int size = m_2.R(indexedParams);
        ArrayList methodResults = new ArrayList<>(size);
        for (u_2 indexedValue : (Iterable<u_2>) indexedParams) {
            int index = indexedValue.a;
            Q_2 classResult = (Q_2) indexedValue.b;
            String name = classResult.getName().b();
            int hashCode = name.hashCode();
            String parameterName;
            // The switch on hashCode is followed by equals, since 69 and 84 are the hash codes of
            // the one-letter names "E" and "T" and other strings could share them. "E" becomes
            // "receiver", "T" becomes "instance", and any other name is just lowercased, e.g. "P1"
            // gives "p1".
            if (hashCode != 69) {
                if (hashCode == 84 && name.equals("T")) {
                    parameterName = "instance";
                } else {
                    parameterName = name.toLowerCase();
                }
            } else if (name.equals("E")) {
                parameterName = "receiver";
            } else {
                parameterName = name.toLowerCase();
            }
            g_2 annotations = c7.h_2.a;
            y7.e_2 identifier = y7.e_2.e(parameterName);
            J_2 defaultType = classResult.l();
            K_2 source = L_2.a;
            methodResults.add(new W_2(result, null, index, annotations, identifier, defaultType, false, false, false, null, source));
        }
        // The return type is taken from the last entry of the full type parameter list, not the
        // filtered one, so an empty list of class type parameters fails here.
        result.E0(null, owner, methodParams, methodResults, ((Q_2) p_2.l0(classResults)).l(), 4, Y.e);
        // This flag is set only after E0 has filled the descriptor, so it is never seen on a
        // half-built result.
        result.w = true;
        return result;
    }

    /**
     * The SI branch sets a title, but the other branch leaves the title unset. Both use the
     * message channel, and the channel id must match one created in createNotificationChannels.
     */
    public static y.r_2 buildMessageNotification(Service context, boolean isSI) {
        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", getNotificationIcon(isSI));
        if (isSI) {
            y.r_2 builder = new y.r_2(context, "vivovivo_inscreen_model_message_channel_id");
            builder.o = extras;
            builder.n = "msg";
            // 通知的图标
            int icon = getNotificationIcon(true);
            builder.r.icon = icon;
            // 通知的标题
            String title = AppContext.getContext().getResources().getString(R.string.cm_setting_img_des);
            builder.e = y.r_2.b(title);
            builder.h = 1;
            builder.p = "vivovivo_inscreen_model_message_channel_id";
            return builder;
        }
        y.r_2 builder = new y.r_2(context, "vivovivo_model_message_channel_id");
        builder.o = extras;
        builder.n = "msg";
        int icon = getNotificationIcon(false);
        builder.r.icon = icon;
        builder.h = 1;
        builder.p = "vivovivo_model_message_channel_id";
        return builder;
    }

    /**
     * The four ids must match the ones passed to the builders exactly, including the double
     * underscore in the download ids. Download channels use importance 1 (min) and message
     * channels use 4 (high). Creating a channel that already exists again does not reset settings
     * the user has changed.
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
        // The SI channels reuse the same string resource ids as the normal channels, so each pair
        // shows the same name.
        String downloadSIName = l1_2.l(downloadNameId, "getString(...)");
        NotificationChannel downloadSIChannel = new NotificationChannel("vivovivo_inscreen_model_download__channel_id", downloadSIName, 1);
        downloadSIChannel.setDescription(downloadSIName);
        String messageSIName = l1_2.l(messageNameId, "getString(...)");
        NotificationChannel messageSIChannel = new NotificationChannel("vivovivo_inscreen_model_message_channel_id", messageSIName, 4);
        messageSIChannel.setDescription(messageSIName);
        // Channels have to exist before any builder posts to them, so this must run before the
        // first notify on these ids.
        Object systemService = AppContext.getContext().getSystemService(NotificationManager.class);
        NotificationManager notificationManager = (NotificationManager) systemService;
        notificationManager.createNotificationChannel(downloadChannel);
        notificationManager.createNotificationChannel(messageChannel);
        notificationManager.createNotificationChannel(downloadSIChannel);
        notificationManager.createNotificationChannel(messageSIChannel);
    }

    public static y.r_2 buildDownloadNotification(Service context, boolean isSI) {
        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", getNotificationIcon(isSI));
        String channelId;
        if (isSI) {
            channelId = "vivovivo_inscreen_model_download__channel_id";
        } else {
            channelId = "vivovivo_model_download__channel_id";
        }
        y.r_2 builder = new y.r_2(context, channelId);
        builder.o = extras;
        // Flags 16 and 2 are passed to c; 16 is auto-cancel and 2 is ongoing in the platform flag
        // values.
        builder.c(16);
        builder.c(2);
        // 通知栏归类
        builder.n = "progress";
        // 通知的图标
        int icon = getNotificationIcon(isSI);
        builder.r.icon = icon;
        // 通知的标题
        int titleId = isSI ? R.string.cm_setting_img_des : R.string.cm_notification_downloading;
        String title = AppContext.getContext().getResources().getString(titleId);
        builder.e = y.r_2.b(title);
        // The text starts at "0%" to match progress 0 of max 100 set below; updaters are expected
        // to keep the text and k in step.
        builder.f = y.r_2.b("0%");
        // 进度条，传入最大值、当前值、是否使用模糊不清的指针（false使用实际值）
        builder.j = 100;
        builder.k = 0;
        builder.l = false;
        Notification notification = builder.r;
        // Vibration, sound and lights are cleared one by one so that progress updates on this
        // channel stay silent.
        notification.vibrate = null;
        notification.sound = null;
        // 设置音频流为 -1（沉默方式）
        notification.audioStreamType = -1;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        Notification lightsNotification = builder.r;
        lightsNotification.ledARGB = 0;
        lightsNotification.ledOnMS = 0;
        lightsNotification.ledOffMS = 0;
        // 移除 LED 指示灯显示
        lightsNotification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
        builder.h = 1;
        builder.p = channelId;
        return builder;
    }

    public static y.r_2 buildInstallNotification(Service context, boolean isSI) {
        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", getNotificationIcon(isSI));
        String channelId;
        if (isSI) {
            channelId = "vivovivo_inscreen_model_message_channel_id";
        } else {
            channelId = "vivovivo_model_message_channel_id";
        }
        y.r_2 builder = new y.r_2(context, channelId);
        builder.o = extras;
        builder.c(16);
        builder.c(2);
        // 通知栏归类
        builder.n = "msg";
        // 通知的图标
        int icon = getNotificationIcon(isSI);
        builder.r.icon = icon;
        // 通知的标题
        String title = AppContext.getContext().getResources().getString(R.string.cm_notification_installing);
        builder.e = y.r_2.b(title);
        // 进度条，传入最大值、当前值、是否使用模糊不清的指针（false使用实际值）
        builder.j = 100;
        builder.k = 0;
        builder.l = false;
        // This uses priority -1, while the download and message builders use 1.
        builder.h = -1;
        builder.p = channelId;
        return builder;
    }

    public static o.a_2 getCardDrawable(A0.f_2 cardView) {
        return (o.a_2) (Drawable) cardView.b_4;
    }

    public static int getNotificationIcon(boolean isSI) {
        return isSI ? R.drawable.cm_ic_vivo_settings : R.drawable.cm_ic_app_launcher;
    }

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public static ChatManager getConfig() {
        return (ChatManager) ChatManager.instanceLazy.getValue();
    }

    /**
     * Every report carries a fixed type "33500" and a version string. The time zone is the short
     * name without daylight saving, for example "GMT+08:00" or a short abbreviation, depending on
     * locale.
     */
    public static void reportAbeEvent(int errorCode, String msg) {
        ContentValues values = new ContentValues();
        values.put(Links.KEY_SERVICE, Links.SERVICE_NAME);
        values.put("type", "33500");
        values.put(Links.KEY_VERSION, "20250814");
        values.put(Links.KEY_START_TIME, Long.valueOf(System.currentTimeMillis()));
        TimeZone zone = TimeZone.getDefault();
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
            // A null result means the provider did not accept the row. The second try drops only
            // level and message, and its result is logged but not checked again.
            if (contentResolver.insert(uri, values) == null) {
                // 上报第一次数据异常返回null ，去掉告警级别和消息，再上报一次
                values.remove(levelKey);
                values.remove(messageKey);
                VisionLog.log("ABEReporter", "try insert again ,uri = " + context.getContentResolver().insert(uri, values));
            }
        } catch (Exception e) {
            VisionLog.logError("ABEReporter", "insert error", e);
        }
    }

    @Override
    public E_2 a() {
        // This path is not supported; calling it always fails.
        throw new IllegalStateException("This method should not be called");
    }

    @Override
    public void b(Bitmap bitmap) {
        // The bitmap is recycled right away and must not be used by the caller afterwards.
        bitmap.recycle();
    }

    @Override
    public Bitmap c(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public S_2 d(Class modelClass) {
        return new b_2();
    }

    @Override
    public void onData(Integer code, Object error) {
        // The cast assumes the SDK always passes a SpeechError here; any other type throws
        // ClassCastException.
        SpeechError speechError = (SpeechError) error;
        VisionLog.log("AdjustToneColorActivity", "init speech sdk fail, code: " + code + ", reason: " + speechError);
    }

    @Override
    public Bitmap f(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Object identity(JSONObject object) {
        return object;
    }

    // 不缓存 Bitmap，无需处理
    @Override
    public void i(int level) {}

    @Override
    public void j() {}

    @Override
    public void onSuccess() {
        VisionLog.log("AdjustToneColorActivity", "init speech sdk success.");
    }

    /**
     * This uses double-checked locking on this object, but the field lives on IdentifierHelper, so
     * any other code that writes it is not guarded by this lock.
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
    public InetAddress resolve(String host) {
        // The result is dereferenced when it is logged, so a null lookup result throws here rather
        // than returning null.
        InetAddress hostIP = k6.a_2.b.a(host);
        Log.d("ks3_android_sdk", "############dns host name = " + host + ",ip = " + hostIP.getHostAddress());
        return hostIP;
    }

    public void setCardRadius(A0.f_2 cardView, float radius) {
        o.a_2 state = getCardDrawable(cardView);
        boolean useCompatPadding = ((CardView) cardView.c).getUseCompatPadding();
        boolean preventCornerOverlap = ((CardView) cardView.c).getPreventCornerOverlap();
        // The drawable is rebuilt and invalidated only when radius or one of the two flags really
        // changed, which avoids redrawing on every call.
        if (radius != state.e || state.f != useCompatPadding || state.g != preventCornerOverlap) {
            state.e = radius;
            state.f = useCompatPadding;
            state.g = preventCornerOverlap;
            state.b(null);
            state.invalidateSelf();
        }
        // The value read here is the live view flag, not the cached state, so the padding always
        // follows the current setting.
        if (!((CardView) cardView.c).getUseCompatPadding()) {
            cardView.F(0, 0, 0, 0);
        } else {
            Object background = cardView.b_4;
            float padding = ((o.a_2) (Drawable) background).e;
            float cornerRadius = ((o.a_2) (Drawable) background).a;
            // Padding is rounded up with ceil so that the shadow is never clipped. For example, a
            // computed 3.2 becomes 4 on each side, and horizontal and vertical padding are applied
            // symmetrically.
            int hHalfPadding = (int) Math.ceil(o.b_2.a(padding, cornerRadius, ((CardView) cardView.c).getPreventCornerOverlap()));
            int vHalfPadding = (int) Math.ceil(o.b_2.b(padding, cornerRadius, ((CardView) cardView.c).getPreventCornerOverlap()));
            cardView.F(hHalfPadding, vHalfPadding, hHalfPadding, vHalfPadding);
        }
    }
}
