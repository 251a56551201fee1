package app.popup;

import holder.AccessibilityTextDelegate;
import holder.ForceAccessibilityDelegate;

import loader.CaptureRunnable;
import app.ambientlight.EffectDrawable;
import loader.GeneratorSequence;
import app.event.IdGenerator;
import loader.LoaderFactory;

import convert.CameraOperator;
import convert.FontScaleUtils;

import buffer.DeviceInfoParser;

import skill.client.ReflectionUtils;
import app.resources.ResUtils;
import app.resources.DeviceUtils2;
import signing.SignException;
import signing.StringEncoder;
import app.processing.FrameProcessor;
import app.cache.DnsInfo;
import app.http.HttpRequest;
import request.DnsResponse;
import gif.stream.ConfigLoader;
import com.vivo.modelsdk.common.upgrademode.download.DownloadResultListener;
import option.LoadOptions;
import util.BufferUtils;
import settings.CameraSettings;
import pool.InstanceFactory;
import pool.InstanceResetter;
import media.DataSourceInitializer;
import transcode.Transcoder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Path;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.google.gson.internal.n_2;
import com.torviria.widget.popup.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompatHelper implements androidx.preference.f_2, InstanceFactory, DataSourceInitializer, GeneratorSequence, IdGenerator, CameraOperator, Transcoder, InstanceResetter, n_2, StringEncoder, FrameProcessor {

    public static volatile CompatHelper instance;
    public static CompatHelper fallbackInstance;

    public int type;

    public CompatHelper() {
        this(11);
    }

    public CompatHelper(int i) {
        this.type = i;
    }

    public CompatHelper(int i, Object obj) {
        this.type = i;
    }

    public static int getGroupDividerColor(Context context, float magnification, boolean isOsRom13) {
        int groupDividerColor;
        // Large-scale magnification or a ROM 13 flag picks the rom13 divider color; otherwise the
        // rom15 color.
        if (DeviceUtils2.isLargeScale(magnification) || isOsRom13) {
            groupDividerColor = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        } else {
            groupDividerColor = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        }
        return ResUtils.getColor2(context, groupDividerColor);
    }

    /**
     * The items' title colour: the OS 15 colour from system version 15 on, else the OS 13 one. A
     * global theme takes the same colour (the theme recolours it through the system colour).
     */
    public static int getItemTextColor(Context context, float systemVersion, boolean globalTheme) {
        int textColor = systemVersion >= 15.0f
                ? R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0
                : R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        return ResUtils.getColor2(context, textColor);
    }

    /** The items' icon tint: the titles' colour of the current style. */
    public static int getItemIconColor(Context context, boolean globalTheme) {
        return ResUtils.getColor2(context, R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0);
    }

    public static int getNormalGroupDividerColor(Context context, boolean isOsRom13) {
        int groupDividerColor = isOsRom13 ? R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0 : R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        return ResUtils.getColor2(context, groupDividerColor);
    }

    public static boolean isAboveFontThreshold(float magnification) {
        // The threshold depends on ROM generation: 15 or more on older ROMs, 7 or more on newer
        // ones.
        if ((!ReflectionUtils.isNewRom() && magnification >= 15.0f) || (ReflectionUtils.isNewRom() && magnification >= 7.0f)) {
            return true;
        }
        return false;
    }

    public void onStateChanged(boolean isActive) {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public AccessibilityTextDelegate transcode(AccessibilityTextDelegate resource, LoadOptions option) {
        ByteBuffer a5 = ((DownloadResultListener) ((ConfigLoader) resource.get()).state.loader.decoder).data.asReadOnlyBuffer();
        int size = BufferUtils.bufferSize;
        DeviceInfoParser arrayInfo;
        if (!a5.isReadOnly() && a5.hasArray()) {
            arrayInfo = new DeviceInfoParser();
            arrayInfo.data = a5.array();
            arrayInfo.offset = a5.arrayOffset();
            arrayInfo.limit = a5.limit();
        } else {
            arrayInfo = null;
        }
        // The backing array is reused only when it spans the whole buffer from offset 0; otherwise
        // the visible bytes are copied. Because a5 is a read-only view, hasArray is false here and
        // the copy path is always taken.
        if (arrayInfo == null || arrayInfo.offset != 0 || arrayInfo.limit != ((byte[]) arrayInfo.data).length) {
            ByteBuffer readOnly = a5.asReadOnlyBuffer();
            byte[] bufferBytes = new byte[readOnly.limit()];
            ((Buffer) readOnly).position(0);
            readOnly.get(bufferBytes);
            return new FontScaleUtils(bufferBytes);
        }
        return new FontScaleUtils(a5.array());
    }

    @Override
    public void handle(Throwable th) {
        throw new RuntimeException("Request threw uncaught throwable", th);
    }

    @Override
    public Object create() {
        // Type 7 yields ForceAccessibilityDelegate; every other type, including the default 11,
        // yields CameraSettings.
        if (this.type != 7) {
            return new CameraSettings();
        }
        return new ForceAccessibilityDelegate();
    }

    @Override
    public CharSequence j(Preference preference) {
        Preference editTextPreference = (EditTextPreference) preference;
        // TextUtils.isEmpty(null) is always true, so the summary is always the "not set" string.
        return TextUtils.isEmpty(null) ? editTextPreference.getContext().getString(androidx.preference.R.string.not_set) : null;
    }

    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public void reset(Object t2) {
        ((List) t2).clear();
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // The mode constant is passed straight to ParcelFileDescriptor.open; a missing file raises
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file, 268435456);
    }

    @Override
    public void close(Object t2) throws IOException {
        ((ParcelFileDescriptor) t2).close();
    }

    @Override
    public Object v() {
        return new ConcurrentSkipListMap();
    }

    @Override
    public EffectDrawable build(LoaderFactory factory) {
        return new CaptureRunnable(factory.build(Uri.class, InputStream.class), 0);
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object t2) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) t2;
        // Uses offset and length so only the asset's slice of a shared file descriptor is read.
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public String encode(CharSequence charSequence) throws SignException {
        try {
            // UTF-8 is always supported, so the SignException wrap is in practice unreachable.
            return URLEncoder.encode(charSequence.toString(), StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e5) {
            throw new SignException(e5);
        }
    }

    public static Path createLine(float x_start, float y_start, float x_end, float y_end) {
        Path path = new Path();
        path.moveTo(x_start, y_start);
        path.lineTo(x_end, y_end);
        return path;
    }

    @Override
    public DnsInfo process(DnsResponse response, HttpRequest request, String str) {
        JSONObject jSONObject;
        if (TextUtils.isEmpty(str)) {
            return DnsInfo.ofHost(request.getHost());
        }
        try {
            jSONObject = new JSONObject(str);
        } catch (Exception e) {
            jSONObject = null;
        }
        if (jSONObject == null) {
            return DnsInfo.ofHost(request.getHost());
        }
        String optString = jSONObject.optString("msg");
        if (response != null) {
            // The message is recorded on the response even when the code is not 200.
            response.message = optString;
        }
        int optInt = jSONObject.optInt("timestamp");
        JSONObject jSONObject2 = jSONObject.optJSONObject("data");
        // Missing ttl and timestamp default to 0 through optInt.
        if (response != null && response.code == 200) {
            JSONObject optJSONObject = jSONObject2 == null ? null : jSONObject2.optJSONObject(request.getHost());
            if (optJSONObject == null) {
                return DnsInfo.ofHost(request.getHost());
            }
            int optInt2 = optJSONObject.optInt("ttl");
            JSONArray optJSONArray = optJSONObject.optJSONArray("ip");
            if (optJSONArray == null) {
                return DnsInfo.ofHost(request.getHost());
            }
            String[] strArr = new String[optJSONArray.length()];
            for (int i = 0; i < optJSONArray.length(); i++) {
                strArr[i] = optJSONArray.optString(i);
            }
            return DnsInfo.of(optInt, request.getHost(), strArr, optInt2);
        }
        return DnsInfo.ofHost(request.getHost());
    }
}
