/*
 * Converts module configs between org.json objects and ModuleConfig, and answers the reporting
 * path's questions against them. fromJson reads the top-level fields by name, hands the "module"
 * block to fastjson and fills each event config through its setters by reflection. toJson writes
 * the same shape back, so a stored config reads back through fromJson. The check methods combine a
 * config from ConfigManager with the network state, the fuse state and the size limit.
 */
package com.vivo.vcodeimpl.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.event.alert.FuseManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A module config as JSON: {"mid", "enabled", "pkg", "mvs" (module version code), "ctime",
 * "ptime", "module": {settings}, "events": [{event config}]}, and the checks made against it.
 */
public final class ConfigUtil {
    private static final String TAG = RuleUtil.genTag(ConfigUtil.class);

    private ConfigUtil() {
    }

    /** local tells a stored copy from a server answer; both have the same form. */
    public static ModuleConfig fromJson(JSONObject json, boolean local) {
        if (json == null) {
            return null;
        }
        String moduleId = json.optString("mid", null);
        // The id is checked before anything else, so a config with a bad or missing "mid" gives
        // null and nothing of it is kept.
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "config without a legal module id, local " + local);
            return null;
        }
        try {
            ModuleConfig config = new ModuleConfig(moduleId);
            // Missing keys fall back to defaults: enabled true, the times 0, the package null.
            config.setEnabled(json.optBoolean("enabled", true));
            config.setPackageName(json.optString("pkg", null));
            // "mvs" is stored through setConfigTime, and toJson writes getConfigTime back under
            // "mvs", so the value survives a round trip.
            config.setConfigTime(json.optLong("mvs", 0L));
            config.setCtime(json.optLong("ctime", 0L));
            config.setPtime(json.optLong("ptime", 0L));
            JSONObject module = json.optJSONObject("module");
            if (module != null) {
                // The module block goes through its JSON text into fastjson; SupportNonPublicField
                // lets fastjson fill fields that have no public setter.
                config.setModule(JSON.parseObject(module.toString(), ModuleConfig.Module.class, Feature.SupportNonPublicField));
            }
            JSONArray events = json.optJSONArray("events");
            if (events != null) {
                List<ModuleConfig.EventConfig> list = new ArrayList<>();
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    // Events that are not objects or have no legal eventId are dropped one by one,
                    // and the rest of the list is kept.
                    if (event != null && RuleUtil.isLegalEventId(event.optString("eventId", null))) {
                        ModuleConfig.EventConfig eventConfig = new ModuleConfig.EventConfig(event.getString("eventId"));
                        applySetters(eventConfig, event);
                        list.add(eventConfig);
                    }
                }
                // A missing "events" array leaves the event configs as the constructor set them
                // instead of setting an empty list.
                config.setEventConfigs(list);
            }
            return config;
        } catch (Exception e) {
            LogUtil.e(TAG, "parse config error " + e.getMessage());
            return null;
        }
    }

    /** Sets each key of json through the object's setter of that name, if it has one. */
    private static void applySetters(Object target, JSONObject json) {
        // getMethods returns public methods, inherited ones included, so any public one-argument
        // setter of the target's class or its parents can be filled.
        for (java.lang.reflect.Method method : target.getClass().getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
                continue;
            }
            // The key is the setter name without "set" and with its first letter lowered:
            // setNetFlag reads "netFlag".
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            if (!json.has(key)) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            try {
                // Only String, int, long, boolean and List<String> parameters are handled; a
                // setter of any other type is skipped even when its key is present.
                if (type == String.class) {
                    method.invoke(target, json.getString(key));
                } else if (type == int.class) {
                    // getInt also accepts numeric strings, so "5" and 5 both set the same int.
                    method.invoke(target, json.getInt(key));
                } else if (type == long.class) {
                    method.invoke(target, json.getLong(key));
                } else if (type == boolean.class) {
                    method.invoke(target, json.getBoolean(key));
                } else if (java.util.List.class.isAssignableFrom(type) && json.optJSONArray(key) != null
                        && method.getGenericParameterTypes()[0].getTypeName().endsWith("<java.lang.String>")) {
                    JSONArray array = json.getJSONArray(key);
                    ArrayList<String> values = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        values.add(array.getString(i));
                    }
                    method.invoke(target, values);
                }
            } catch (Exception e) {
                // A bad value for one key is logged and skipped, and the other keys are still set.
                LogUtil.e(TAG, "config key " + key + " not set: " + e.getMessage());
            }
        }
    }

    public static JSONObject toJson(ModuleConfig config) {
        if (config == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("mid", config.getModuleId());
            json.put("enabled", config.isEnabled());
            json.put("pkg", config.getPackageName());
            json.put("mvs", config.getConfigTime());
            json.put("ctime", config.getCtime());
            json.put("ptime", config.getPtime());
            if (config.getModule() != null) {
                // Serialised by fastjson and reparsed as org.json, so the block nests as an object
                // rather than as a quoted string.
                json.put("module", new JSONObject(JSON.toJSONString(config.getModule())));
            }
            JSONArray events = new JSONArray();
            List<ModuleConfig.EventConfig> list = config.getEventConfigs();
            if (list != null) {
                for (ModuleConfig.EventConfig event : list) {
                    events.put(new JSONObject(JSON.toJSONString(event)));
                }
            }
            // "events" is always written, as an empty array when there are no event configs.
            json.put("events", events);
            return json;
        } catch (Exception e) {
            LogUtil.e(TAG, "config to json error " + e.getMessage());
            return null;
        }
    }

    public static boolean isReportEnabled(ModuleConfig config) {
        // No config means no reporting.
        return config != null && config.isEnabled();
    }

    /** The event may go on the current network: any network for net type 1, Wi-Fi only for 0. */
    public static boolean isNetworkMatch(Context context, String moduleId, String eventId) {
        int type = NetworkUtils.getNetWorkType(context);
        // With no connection nothing is sent, whatever the config says.
        if (type == NetworkUtils.TYPE_NONE) {
            return false;
        }
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        // Without an event config any network is allowed. Any netFlag other than 1 limits the
        // event to Wi-Fi: with netFlag 0 this is false on mobile and true on Wi-Fi.
        return config == null || config.getNetFlag() == 1 || type == NetworkUtils.TYPE_WIFI;
    }

    /** No request leaves for an illegal module, or for one that is fused for the day. */
    public static boolean isRequestAllowed(String moduleId) {
        // The legality check runs first, so FuseManager is never asked about an illegal id.
        return RuleUtil.isLegalModuleId(moduleId) && !FuseManager.getInstance().isFusing(moduleId);
    }

    /** One upload carries at most the file data limit. */
    public static boolean isSizeOverLimit(long totalSize) {
        // The limit itself counts as over: a total equal to FILE_DATA_LIMIT returns true.
        return totalSize >= RuleUtil.FILE_DATA_LIMIT;
    }

    /** The event's security level as its config gives it ("-1": none). */
    public static String getSct(String moduleId, String eventId) {
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        // Also "-1" when the module or the event has no config.
        return config == null ? "-1" : config.getSecurity();
    }
}
