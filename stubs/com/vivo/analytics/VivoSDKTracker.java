package com.vivo.analytics;

import com.vivo.analytics.config.AppIdConfig;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's analytics SDK: keeps each app id's id config. */
public final class VivoSDKTracker {
    private static final Map<String, AppIdConfig> CONFIGS = new HashMap<>();

    private VivoSDKTracker() {
    }

    public static synchronized void setAppIdConfig(String appId, AppIdConfig config) {
        CONFIGS.put(appId, config);
    }

    public static synchronized AppIdConfig getAppIdConfig(String appId) {
        return CONFIGS.get(appId);
    }
}
