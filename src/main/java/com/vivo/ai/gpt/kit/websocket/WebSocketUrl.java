/*
 * Collects query parameters and renders them as a string that starts with ? and joins the pairs
 * with &.
 */
package com.vivo.ai.gpt.kit.websocket;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WebSocketUrl {
    /**
     * Uses a HashMap, so a repeated name keeps only its last value and the rendering order is not
     * insertion order.
     */
    private Map<String, String> queryParams = new HashMap<>();

    public final String getParams() {
        String params;
        // With no parameters this renders an empty string, not a lone ?.
        if (this.queryParams.isEmpty()) {
            params = "";
        } else {
            Map<String, String> queryParams = this.queryParams;
            ArrayList<String> pairs = new ArrayList<>(queryParams.size());

            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }

            params = "?".concat(String.join("&", pairs));
        }

        return params;
    }

    /**
     * Returns this so calls can be chained; a null name or value throws.
     */
    public final WebSocketUrl setQueryParam(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.queryParams.put(name, value);
        return this;
    }
}
