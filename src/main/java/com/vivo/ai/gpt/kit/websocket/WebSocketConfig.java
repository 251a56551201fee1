/*
 * Builds the websocket URL and the signed headers for the opening request. Both draw on
 * KitParamStore.globalParams (appId, openId, businessName, vaid, protocolVersion, plus appKey for
 * signing) and on HttpConfig device facts. Both also take the caller's systemTime, so passing one
 * value to both calls keeps the URL query and the signed map in step. createWebSocketUrl joins the
 * HttpApi host, the fixed path and the query. heads signs the header map and turns the result into
 * OkHttp Headers.
 */
package com.vivo.ai.gpt.kit.websocket;

import app.gpt.KitParamStore;

import system.property.SystemPropertyReader;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.text.TextUtils;

import signing.RequestSigner;
import signing.SignException;

import com.torviria.core.utils.MiscUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public final class WebSocketConfig {
    private static final String HTTP_METHOD_GET_NAME = "GET";
    private static final String HTTP_METHOD_POST_NAME = "POST";
    public static final WebSocketConfig INSTANCE = new WebSocketConfig();
    /**
     * Read once at class initialization from a system property; later changes to the property take
     * effect only in a new process.
     */
    private static final String testParams = SystemPropertyReader.getPropertyOrDefault("sys.copilot_params","");

    private WebSocketConfig() {
    }

    /**
     * Runs apply on the given object and returns that same object, in the shape of Kotlin's apply.
     */
    private final WebSocketUrl build(WebSocketUrl $this$build, Function1 apply) {
        apply.invoke($this$build);
        return $this$build;
    }

    /**
     * The URL and the signature share this path, so both must change together.
     */
    private final String wsMethod() {
        return "/smartjovi/ws/sync";
    }

    public final String getTestParams() {
        return testParams;
    }

    /**
     * Builds the map that gets signed. A missing appId, openId or businessName becomes an empty
     * string. vaid falls back to openId, then to empty. protocol_version defaults to 2.0 and is
     * always present.
     */
    private final HashMap<String, String> wsMap(String systemTime) {
        HashMap<String, String> header = new HashMap<>();
        HashMap globalParams = KitParamStore.globalParams;
        String appId = (String) globalParams.get("appId");
        if (appId == null) {
            appId = "";
        }

        header.put("appid", appId);
        String openId = (String) globalParams.get("openId");
        if (openId == null) {
            openId = "";
        }

        header.put("openid", openId);
        header.put("system_version", HttpConfig.INSTANCE.getSystemVersion());
        String businessName = (String) globalParams.get("businessName");
        if (businessName == null) {
            businessName = "";
        }

        header.put("business_name", businessName);
        header.put("system_time", systemTime);
        header.put("model", HttpConfig.INSTANCE.getModel());
        header.put("product", HttpConfig.INSTANCE.getProduct());
        header.put("client_version", HttpConfig.INSTANCE.getBusinessVersion());
        header.put("agent_version", HttpConfig.INSTANCE.getGptAgentVersion());
        header.put("net_type", HttpConfig.INSTANCE.getNetType());
        // Example: globalParams with openId "u1" and no vaid gives vaid "u1"; with neither, vaid
        // is empty.
        String vaid = (String) globalParams.get("vaid");
        if (vaid == null) {
            vaid = (String) globalParams.get("openId");
            if (vaid == null) {
                vaid = "";
            }
        }

        header.put("vaid", vaid);
        header.put("rom_ver", HttpConfig.INSTANCE.getRomVersion());
        String protocolVersion = (String) globalParams.get("protocolVersion");
        if (protocolVersion == null) {
            protocolVersion = "2.0";
        }

        header.put("protocol_version", protocolVersion);
        return header;
    }

    /**
     * Sets the same fields as wsMap as query parameters, except that protocol_version is left out
     * when absent or empty instead of defaulting to 2.0.
     */
    private final String wsParams(final String systemTime) {
        WebSocketUrl paramsString = this.build(new WebSocketUrl(), (Function1)(new Function1() {
            // Generic bridge that casts the argument and delegates to the typed invoke, returning
            // Unit as Function1 requires.
            public Object invoke(Object url) {
                this.invoke((WebSocketUrl) url);
                return Unit.INSTANCE;
            }

            public final void invoke(WebSocketUrl $this$build) {
                Intrinsics.checkNotNullParameter($this$build, "$this$build");
                HashMap globalParams = KitParamStore.globalParams;
                String appId = (String) globalParams.get("appId");
                if (appId == null) {
                    appId = "";
                }

                $this$build.setQueryParam("appid", appId);
                String openId = (String) globalParams.get("openId");
                if (openId == null) {
                    openId = "";
                }

                $this$build.setQueryParam("openid", openId);
                $this$build.setQueryParam("system_version", HttpConfig.INSTANCE.getSystemVersion());
                String businessName = (String) globalParams.get("businessName");
                if (businessName == null) {
                    businessName = "";
                }

                $this$build.setQueryParam("business_name", businessName);
                $this$build.setQueryParam("system_time", systemTime);
                $this$build.setQueryParam("model", HttpConfig.INSTANCE.getModel());
                $this$build.setQueryParam("product", HttpConfig.INSTANCE.getProduct());
                $this$build.setQueryParam("client_version", HttpConfig.INSTANCE.getBusinessVersion());
                $this$build.setQueryParam("agent_version", HttpConfig.INSTANCE.getGptAgentVersion());
                $this$build.setQueryParam("net_type", HttpConfig.INSTANCE.getNetType());
                String vaid = (String) globalParams.get("vaid");
                String fallback;
                if (vaid == null) {
                    fallback = (String) globalParams.get("openId");
                    vaid = fallback != null ? fallback : "";
                }

                $this$build.setQueryParam("vaid", vaid);
                $this$build.setQueryParam("rom_ver", HttpConfig.INSTANCE.getRomVersion());
                String protocolVersion = (String) globalParams.get("protocolVersion");
                protocolVersion = protocolVersion != null ? protocolVersion : "";
                String param = protocolVersion;
                // TextUtils.isEmpty skips both the missing case, mapped to empty above, and an
                // explicit empty string.
                if (!TextUtils.isEmpty(protocolVersion)) {
                    $this$build.setQueryParam("protocol_version", param);
                }

            }
        }));
        return paramsString.getParams();
    }

    public final String createWebSocketUrl(String systemTime) {
        Intrinsics.checkNotNullParameter(systemTime, "systemTime");
        // wsParams always sets appid among others, so its result starts with ? and the test params
        // can be joined with &. The result is host + /smartjovi/ws/sync + ?appid=...&... + &extra.
        if (testParams.length() > 0) {
            return HttpApi.companion.wsUrl() + this.wsMethod() + this.wsParams(systemTime) + "&" + testParams;
        } else {
            return HttpApi.companion.wsUrl() + this.wsMethod() + this.wsParams(systemTime);
        }
    }

    public final Headers heads(String systemTime) {
        Intrinsics.checkNotNullParameter(systemTime, "systemTime");
        Headers.Builder builder = new Headers.Builder();
        HashMap signMap = new HashMap();

        try {
            HashMap globalParams = KitParamStore.globalParams;
            String appId = (String) globalParams.get("appId");
            if (appId == null) {
                appId = "";
            }

            String appKey = (String) globalParams.get("appKey");
            if (appKey == null) {
                appKey = "";
            }

            // Signs a GET of the websocket path over the wsMap values; sign receives signMap,
            // whose entries are then copied into the headers. A missing appId or appKey is passed
            // as an empty string.
            RequestSigner.sign(appId, appKey, HTTP_METHOD_GET_NAME, this.wsMethod(), this.wsMap(systemTime), signMap);
        } catch (SignException e) {
            MiscUtils.w("WebSocketConfig", "heads AuthSigHelper getSignature error e=" + e);
        }

        // Raw map entries are cast to String, so a non-String key or value throws
        // ClassCastException here.
        for (Object item : signMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            builder.add((String) entry.getKey(), (String) entry.getValue());
        }

        Headers headers = builder.build();
        Intrinsics.checkNotNullExpressionValue(headers, "headers.build()");
        return headers;
    }
}
