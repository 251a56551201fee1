/*
 * Sets up a cloud agent kit. init builds the agent task client once, registers it under
 * ENGINE_AGENT, applies optional identity tokens, and creates a fresh WebSocket client on every
 * call. getFileUpload builds fileUpload once, either reusing the registered client or building one
 * from the global parameters and the context that init stored. It then publishes those parameters
 * and two handler pools for other kit code. All state between the two methods is carried in static
 * fields, so init normally runs first.
 */
package app.gpt;

import android.content.Context;

import androidx.appcompat.app.P_2;

import com.torviria.core.utils.CommonAppCompanion;
import com.vivo.ai.gpt.kit.websocket.HttpConfig;
import com.vivo.ai.gpt.kit.websocket.WebSocketToCloudImpl;

import app.engine.EngineType;
import app.executor.core.KitHandler;
import app.executor.core.ScanThreadPool;
import app.registry.EngineClientRegistry;
import app.sysprop.SystemPropertiesHolder;
import app.util2.CommonUtils;

import app.engine.EngineInitListener;

import app.task.AppConfig;
import app.task.TaskClient;
import app.task.TaskClientBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class GptKit {
    public static boolean initialized;
    public static WebSocketToCloudImpl webSocketClient;
    public static P_2 fileUpload;
    public static AppConfig taskClient;
    /**
     * Set by init and needed by getFileUpload when no agent client is registered yet.
     */
    public static Context mContext;
    public static String sessionId;
    public static boolean trackerInited;
    /**
     * Singleton through which init is called.
     */
    public static final GptKit instance = new GptKit();

    /**
     * Synchronized on the singleton; taskClient is static and built only when null, so the app id,
     * key and tokens passed on later calls are ignored, while the WebSocket client is still
     * replaced.
     */
    public final synchronized void init(Context context, HashMap<String, String> params, EngineInitListener callback) {
        mContext = context;
        if (taskClient == null) {
            TaskClientBuilder builder = new TaskClientBuilder();
            builder.context = context;
            String packageName = context.getPackageName();
            CommonUtils.checkNotNullValue(packageName, "context.packageName");
            builder.packageName = packageName;
            builder.setAppId(params.get("appId"));
            builder.setAppKey(params.get("appKey"));
            builder.prepare();
            taskClient = new AppConfig(builder);
            CommonAppCompanion.info("GPTKit", "GPTKit.init TaskClient");

            String openId = params.get("openId");
            // Only a non-empty value is pushed into HttpConfig, so an empty string leaves
            // HttpConfig untouched.
            if (openId != null && openId.length() > 0 && (openId = params.get("openId")) != null) {
                HttpConfig.INSTANCE.setOpenId(openId);
            }
            String vivoToken = params.get("vivoToken");
            if (vivoToken != null && vivoToken.length() > 0 && (vivoToken = params.get("vivoToken")) != null) {
                HttpConfig.INSTANCE.setToken(vivoToken);
            }
            String fingerPrintToken = params.get("vivo-fingerprint-token");
            if (fingerPrintToken != null && fingerPrintToken.length() > 0 && (fingerPrintToken = params.get("vivo-fingerprint-token")) != null) {
                HttpConfig.INSTANCE.setFingerPrintToken(fingerPrintToken);
            }
            HashMap hashMap = EngineClientRegistry.clients;
            EngineType engineType = EngineType.ENGINE_AGENT;
            // Registering here lets getFileUpload reuse this client instead of building a second
            // one.
            EngineClientRegistry.clients.put(engineType, taskClient);
        }

        // Each call makes a new client and overwrites the static reference before initializing it
        // with the given parameters and callback.
        WebSocketToCloudImpl impl = new WebSocketToCloudImpl();
        webSocketClient = impl;
        AppConfig client = taskClient;
        if (client == null) return;
        impl.init(params, client, callback);
    }

    /**
     * Builds fileUpload once, when it is still null; unlike init, this method is not synchronized.
     */
    public static final P_2 getFileUpload() {
        if (fileUpload == null) {
            HashMap hashMap = EngineClientRegistry.clients;
            EngineType engineType = EngineType.ENGINE_AGENT;
            TaskClient taskClient;
            if (hashMap.containsKey(engineType)) {
                taskClient = (TaskClient) hashMap.get(engineType);
            } else {
                TaskClientBuilder builder = new TaskClientBuilder();
                Context context = mContext;
                // Without a prior init and without a registered agent client there is no context,
                // so this path ends in an exception.
                if (context == null) {
                    CommonUtils.throwUninitialized("mContext");
                    throw null;
                }
                builder.context = context;
                String packageName = context.getPackageName();
                CommonUtils.checkNotNullValue(packageName, "context.packageName");
                builder.packageName = packageName;
                HashMap params = KitParamStore.globalParams;
                builder.setAppId((String) params.get("appId"));
                builder.setAppKey((String) params.get("appKey"));
                builder.prepare();
                AppConfig config = new AppConfig(builder);
                // Stored under ENGINE_AGENT so the registry holds one agent client from here on.
                hashMap.put(engineType, config);
                taskClient = config;
            }
            CommonAppCompanion.debug("GPTKit", "getFileUpload, taskClient = " + (taskClient != null));
            fileUpload = new P_2(4);
            if (taskClient != null) {
                HashMap params = KitParamStore.globalParams;
                CommonUtils.checkNotNullParam(params, "kitParams");
                // Assigns the same map object, not a copy, so later edits to globalParams show
                // through kitParams.
                KitConfig.kitParams = params;

                ScanThreadPool pool1 = new ScanThreadPool(1);
                HashMap handlers = KitConfig.handlersByName;
                String key1;
                // The switch is on a constant: 1 takes the default branch, so the pool built with
                // 1 is stored under origin_note, and below, the pool built with 0 is stored under
                // copilot.
                switch (1) {
                    case 0:
                        key1 = "copilot";
                        break;
                    default:
                        key1 = "origin_note";
                        break;
                }
                handlers.put(key1, pool1);
                ScanThreadPool pool2 = new ScanThreadPool(0);
                String key2;
                switch (0) {
                    case 0:
                        key2 = "copilot";
                        break;
                    default:
                        key2 = "origin_note";
                        break;
                }
                handlers.put(key2, pool2);

                String version = (String) KitConfig.kitParams.get("protocolVersion");
                if (version == null || version.length() == 0) {
                    String businessName = (String) KitConfig.kitParams.get("businessName");
                    KitHandler handler = (KitHandler) handlers.get(businessName != null ? businessName : "");
                }

                // Each value is copied into CommonAppCompanion only when present, so a missing key
                // keeps whatever was set there before.
                String openId = (String) params.get("openId");
                if (openId != null) {
                    CommonAppCompanion.openId = openId;
                }
                String appId = (String) params.get("appId");
                if (appId != null) {
                    CommonAppCompanion.appId = appId;
                }
                String appKey = (String) params.get("appKey");
                if (appKey != null) {
                    CommonAppCompanion.appKey = appKey;
                }
                String vivoToken = (String) params.get("vivoToken");
                if (vivoToken != null) {
                    CommonAppCompanion.vivoToken = vivoToken;
                }
                String businessName2 = (String) params.get("businessName");
                if (businessName2 != null) {
                    CommonAppCompanion.businessName = businessName2;
                }
                String vaid = (String) params.get("vaid");
                if (vaid != null) {
                    CommonAppCompanion.vaid = vaid;
                }
                String fingerPrintToken = (String) params.get("vivo-fingerprint-token");
            }
        }
        return fileUpload;
    }

    static {
        // Reads an integer system property through reflection with a default of 0; any failure,
        // such as the method being absent, is swallowed so that loading the class never fails.
        try {
            Class clazz = SystemPropertiesHolder.clazz;
            Method method = clazz.getMethod("getInt", String.class, Integer.TYPE);
            Integer result = (Integer) method.invoke(null, "ro.vendor.vivo.software.ai.llm.disable", 0);
            result.intValue();
        } catch (Exception ignored) {
        }
    }
}
