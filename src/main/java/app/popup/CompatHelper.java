/*
 * Supplies static colour lookups and a font-size threshold check for a list popup, a helper that
 * builds a straight-line Path, and two instance roles: URL-encoding text as UTF-8 and turning a
 * JSON DNS answer into a DnsInfo. Each colour method picks a resource id from OS-style flags and
 * resolves it through ResUtils.getColor2. The DNS parser returns a host-only DnsInfo when the body
 * is empty or malformed, when the status is not 200, or when the host entry or its IP list is
 * missing.
 */
package app.popup;

import skill.client.ReflectionUtils;
import app.resources.ResUtils;
import app.resources.DeviceUtils2;
import signing.SignException;
import signing.StringEncoder;
import app.processing.FrameProcessor;
import app.cache.DnsInfo;
import app.http.HttpRequest;
import request.DnsResponse;

import android.content.Context;
import android.graphics.Path;
import android.text.TextUtils;

import com.torviria.widget.popup.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list popup's colour and font-threshold helpers, and the app's URL-encoding string encoder
 * and HTTP DNS answer parser. The minified build had merged library roles (Glide's GIF transcoder,
 * loaders, file openers and pool factories, a preference summary, Gson's constructor) into this
 * class under other types; those belong to their own classes.
 */
public class CompatHelper implements StringEncoder, FrameProcessor {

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

    /**
     * Picks the OS 13 divider colour when DeviceUtils2.isLargeScale accepts the magnification or
     * when the caller says the ROM is OS 13, and the OS 15 one otherwise.
     */
    public static int getGroupDividerColor(Context context, float magnification, boolean isOsRom13) {
        int groupDividerColor;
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

    /**
     * Unlike getGroupDividerColor, this method ignores display scale, and its non-OS-13 case uses
     * the separate normal divider colour instead of the plain OS 15 divider colour.
     */
    public static int getNormalGroupDividerColor(Context context, boolean isOsRom13) {
        int groupDividerColor = isOsRom13 ? R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0 : R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        return ResUtils.getColor2(context, groupDividerColor);
    }

    /**
     * The limit depends on ReflectionUtils.isNewRom(): it is 7 on a new ROM and 15 otherwise, both
     * inclusive. For example, a magnification of 10 counts as above the threshold only on a new
     * ROM.
     */
    public static boolean isAboveFontThreshold(float magnification) {
        if ((!ReflectionUtils.isNewRom() && magnification >= 15.0f) || (ReflectionUtils.isNewRom() && magnification >= 7.0f)) {
            return true;
        }
        return false;
    }

    /**
     * This callback and onVisibilityChanged do nothing, so state and visibility changes have no
     * effect here.
     */
    public void onStateChanged(boolean isActive) {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public String encode(CharSequence charSequence) throws SignException {
        try {
            // URLEncoder turns spaces into '+' and percent-escapes reserved and non-ASCII bytes of
            // the UTF-8 form; for example, "a b/c" becomes "a+b%2Fc".
            return URLEncoder.encode(charSequence.toString(), StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e5) {
            throw new SignException(e5);
        }
    }

    /**
     * Returns a new Path holding a single open segment from the start point to the end point.
     */
    public static Path createLine(float x_start, float y_start, float x_end, float y_end) {
        Path path = new Path();
        path.moveTo(x_start, y_start);
        path.lineTo(x_end, y_end);
        return path;
    }

    @Override
    public DnsInfo process(DnsResponse response, HttpRequest request, String str) {
        JSONObject jSONObject;
        // An empty or null body returns early and leaves response untouched.
        if (TextUtils.isEmpty(str)) {
            return DnsInfo.ofHost(request.getHost());
        }
        try {
            // Malformed JSON is caught here and then handled the same way as an empty body.
            jSONObject = new JSONObject(str);
        } catch (Exception e) {
            jSONObject = null;
        }
        if (jSONObject == null) {
            return DnsInfo.ofHost(request.getHost());
        }
        String optString = jSONObject.optString("msg");
        // The server's msg is copied to response before the status check, so it is recorded even
        // for non-200 answers.
        if (response != null) {
            response.message = optString;
        }
        // optInt returns 0 when timestamp is missing or not numeric; ttl below behaves the same
        // way.
        int optInt = jSONObject.optInt("timestamp");
        JSONObject jSONObject2 = jSONObject.optJSONObject("data");
        // Addresses are read only when response is non-null with code 200. Any other case falls
        // through to the host-only result at the end.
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
            // The arguments are passed in this order: timestamp, host, addresses, ttl.
            return DnsInfo.of(optInt, request.getHost(), strArr, optInt2);
        }
        return DnsInfo.ofHost(request.getHost());
    }
}
