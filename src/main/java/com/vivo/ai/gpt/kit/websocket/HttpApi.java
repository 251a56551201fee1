/*
 * Resolves the websocket host URL for the kit. A system property wins outright when it is set and
 * non-empty. Otherwise the env entry in KitParamStore.globalParams picks the dev, pre or test
 * endpoint, and every other case falls back to production.
 */
package com.vivo.ai.gpt.kit.websocket;

import app.gpt.KitParamStore;

import system.property.SystemPropertyReader;

import kotlin.jvm.internal.Intrinsics;

public interface HttpApi {
    Companion companion = Companion.$$INSTANCE;

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();
        private static final String WS_DEV = "wss://dev.ws.example";
        private static final String WS_PRE = "wss://pre.ws.example";
        private static final String WS_PUB = "wss://prd.ws.example";
        private static final String WS_TEST = "wss://test.ws.example";
        private static String WS_HOST_KEY = "sys.copilot_ws_host";

        private Companion() {
        }

        public final String wsUrl() {
            // Checked before env so that a device-level property can override the configured
            // environment.
            String properties = SystemPropertyReader.getProperty(WS_HOST_KEY);
            if (properties == null || properties.length() == 0) {
                String env = (String) KitParamStore.globalParams.get("env");
                if (env != null && env.length() != 0) {
                    // The case labels are the String.hashCode values of dev, pre and test. Each
                    // case also calls equals, so a different string with the same hash breaks out
                    // to the production default.
                    int hash = env.hashCode();
                    switch(hash) {
                        case 99349:
                            if (env.equals("dev")) {
                                return "wss://dev.ws.example";
                            }
                            break;
                        case 111267:
                            if (env.equals("pre")) {
                                return "wss://pre.ws.example";
                            }
                            break;
                        case 3556498:
                            if (env.equals("test")) {
                                return "wss://test.ws.example";
                            }
                    }
                }

                // Reached when env is null, empty or unmatched, e.g. env "prod" or "release".
                return "wss://prd.ws.example";
            } else {
                Intrinsics.checkNotNullExpressionValue(properties, "properties");
                return properties;
            }
        }
    }
}
