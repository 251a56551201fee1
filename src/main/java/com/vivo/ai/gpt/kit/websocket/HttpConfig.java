/*
 * Process-wide holder of request identity and device facts. Business fields (name, app id and key,
 * open id, tokens, protocol version) live in static strings that the setters overwrite and the
 * getters return. Device facts are read fresh on each call from Build, DeviceUtils, NetWorkKtxKt
 * and IdentifierManager; the last three read GptKit.mContext at call time. The KEY_ constants hold
 * the field names used in request headers and query strings.
 */
package com.vivo.ai.gpt.kit.websocket;

import app.gpt.GptKit;

import android.os.Build;

import com.vivo.ai.gpt.kit.websocket.utils.DeviceUtils;
import com.vivo.identifier.IdentifierManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class HttpConfig {
    public static final HttpConfig INSTANCE = new HttpConfig();
    /**
     * These are static, so every caller shares one copy and the last setter call wins; each starts
     * empty until set.
     */
    private static String value_business_name = "";
    private static String value_appid = "";
    private static String value_appkey = "";
    private static String businessOpenId = "";
    private static String businessVersionCode = "";
    private static String vivoToken = "";
    private static String valueProtocolVersion = "2.0";
    private static String vivoFingerPrintToken = "";
    /**
     * Most of these names also appear as literals in WebSocketConfig's header map and query, so a
     * rename must be made in both places.
     */
    public static final String KEY_BUSINESS_NAME = "business_name";
    public static final String KEY_SYSTEM_VERSION = "system_version";
    public static final String KEY_SYSTEM_TIME = "system_time";
    public static final String KEY_MODEL = "model";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_NET_TYPE = "net_type";
    public static final String KEY_APPID = "appid";
    public static final String KEY_VAID = "vaid";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_ROM_VERSION = "rom_ver";
    public static final String KEY_CLIENT_VERSION = "client_version";
    public static final String KEY_AGENT_NAME = "agent_version";
    public static final String KEY_PROTOCOL_VERSION = "protocol_version";
    public static final String KEY_TOKEN = "vivoToken";
    public static final String KEY_FINGER_PRINT_TOKEN = "vivo-fingerprint-token";

    private HttpConfig() {
    }

    /**
     * Kotlin's null check throws instead of returning null if Build.PRODUCT is null.
     */
    public final String getProduct() {
        String PRODUCT = Build.PRODUCT;
        Intrinsics.checkNotNullExpressionValue(PRODUCT, "PRODUCT");
        return PRODUCT;
    }

    public final String getSystemVersion() {
        String BASE_OS = Build.VERSION.BASE_OS;
        Intrinsics.checkNotNullExpressionValue(BASE_OS, "BASE_OS");
        return BASE_OS;
    }

    /**
     * Removes every space, e.g. a model "Phone X 2" becomes "PhoneX2"; the pattern is compiled
     * again on each call.
     */
    public final String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            Pattern pattern = Pattern.compile(" ");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            model = pattern.matcher(model).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(model, "replaceAll(...)");
        } else {
            // Only reached when Build.MODEL is null, so this check throws rather than returning
            // null.
            Intrinsics.checkNotNullExpressionValue(model, "{\n            Build.MODEL\n        }");
        }

        return model;
    }

    /**
     * Asks DeviceUtils for the version of the app behind GptKit.mContext and returns it as text.
     */
    public final String getBusinessVersion() {
        return String.valueOf(DeviceUtils.getAppVersionCode(GptKit.mContext));
    }

    public final String getRomVersion() {
        return String.valueOf(DeviceUtils.getRomVersion());
    }

    /**
     * An empty value reads back as 2.0, e.g. after setProcolVerson("") this returns "2.0"; any
     * non-empty value is returned unchanged.
     */
    public final String getProtocolVersion() {
        return valueProtocolVersion.length() == 0 ? "2.0" : valueProtocolVersion;
    }

    public final String getGptAgentVersion() {
        return String.valueOf(NetWorkKtxKt.getAppVersionCode(GptKit.mContext));
    }

    /**
     * Gets the network type from NetWorkKtxKt for the current context and renders it with
     * String.valueOf.
     */
    public final String getNetType() {
        return String.valueOf(NetWorkKtxKt.getNetworkType(GptKit.mContext));
    }

    public final String getBusinessName() {
        return value_business_name;
    }

    public final String getAppId() {
        return value_appid;
    }

    public final String getAppKey() {
        return value_appkey;
    }

    public final String getOpenId() {
        return businessOpenId;
    }

    public final String getToken() {
        return vivoToken;
    }

    public final String getFingerPrintToken() {
        return vivoFingerPrintToken;
    }

    /**
     * Gets the identifier from IdentifierManager; a null result fails the Kotlin null check and
     * throws.
     */
    public final String getVaid() {
        String vaid = IdentifierManager.getVAID(GptKit.mContext);
        Intrinsics.checkNotNullExpressionValue(vaid, "getVAID(KitContext.getContext())");
        return vaid;
    }

    /**
     * Each setter rejects null with a Kotlin parameter check, so clearing a value means passing an
     * empty string.
     */
    public final void setBusinessName(String businessName) {
        Intrinsics.checkNotNullParameter(businessName, "businessName");
        value_business_name = businessName;
    }

    public final void setAppId(String appid) {
        Intrinsics.checkNotNullParameter(appid, "appid");
        value_appid = appid;
    }

    public final void setAppKey(String appkey) {
        Intrinsics.checkNotNullParameter(appkey, "appkey");
        value_appkey = appkey;
    }

    public final void setOpenId(String openid) {
        Intrinsics.checkNotNullParameter(openid, "openid");
        businessOpenId = openid;
    }

    public final void setToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        vivoToken = token;
    }

    public final void setProcolVerson(String version) {
        Intrinsics.checkNotNullParameter(version, "version");
        valueProtocolVersion = version;
    }

    public final void setFingerPrintToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        vivoFingerPrintToken = token;
    }
}
