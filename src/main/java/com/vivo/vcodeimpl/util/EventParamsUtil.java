/*
 * Filters an event's params down to the names its module config lists, looking the config up
 * through ConfigManager on each call.
 */
package com.vivo.vcodeimpl.util;

import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps only the params that the event's config names; null keeps them all. */
public final class EventParamsUtil {
    private EventParamsUtil() {
    }

    public static Map<String, String> filterParams(String moduleId, String eventId, Map<String, String> params) {
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        List<String> names = config == null ? null : config.getParamsName();
        // Returns null, not an empty map, when there are no params, no config, or the config lists
        // no names.
        if (params == null || names == null || names.isEmpty()) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // E.g. params {a=1, b=2} with names [a] give {a=1}; a listed name that is absent from
            // params adds nothing.
            if (names.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
