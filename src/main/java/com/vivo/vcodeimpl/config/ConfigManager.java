/*
 * Keeps the SDK's module configs in a concurrent map that fills lazily from ConfigSpManager's
 * stored copies and is overwritten by server answers through resetConfig. Alongside them it
 * tracks, per module, whether the server has answered in this process and how many fetches were
 * retried; ConfigFetcher and the request code read this to decide what to fetch. It also builds
 * every server URL from one base and gives a low-memory check.
 */
package com.vivo.vcodeimpl.config;

import android.app.ActivityManager;
import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.storage.ConfigSpManager;
import com.vivo.vcodeimpl.core.ModuleIdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules' configs: in memory, loaded from the stored copy on first use, replaced when the
 * config server answers. The server's address is the system property "vcode.server" (default
 * https://vcode.example); every URL of the SDK is built on it.
 */
public final class ConfigManager {
    private static final String TAG = RuleUtil.genTag(ConfigManager.class);
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Filled lazily; a module missing both here and in storage stays absent, so getConfig tries
     * the store again on every call.
     */
    private final Map<String, ModuleConfig> configs = new ConcurrentHashMap<>();
    /**
     * Only cleared by a server answer in resetConfig; the counts live in memory, so a restart
     * starts from zero.
     */
    private final Map<String, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Entries are only ever set to true and never removed, so hasRefreshed stays true for the rest
     * of the process.
     */
    private final Map<String, Boolean> refreshed = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static String getServerUrl() {
        String server = System.getProperty("vcode.server", "https://vcode.example");
        // One trailing slash is cut so the paths below do not double it; only one is removed, so a
        // base ending in two slashes keeps one.
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public static String getConfigUrl() {
        return getServerUrl() + "/config/query";
    }

    public static String getFnkConfigUrl() {
        return getServerUrl() + "/config/fnk";
    }

    /** Single events sent as soon as they happen. */
    public static String getReportOrUrl() {
        return getServerUrl() + "/report/single/immediate";
    }

    /** Single events sent in batches from the database. */
    public static String getReportOdUrl() {
        return getServerUrl() + "/report/single/delay";
    }

    public static String getReportPrUrl() {
        return getServerUrl() + "/report/trace/immediate";
    }

    public static String getReportPdUrl() {
        return getServerUrl() + "/report/trace/delay";
    }

    public ModuleConfig getConfig(String moduleId) {
        if (moduleId == null) {
            return null;
        }
        ModuleConfig config = configs.get(moduleId);
        // Storage is read only for modules that ModuleIdManager knows, so an unknown id never
        // touches storage and gives null.
        if (config == null && ModuleIdManager.getModule(moduleId) != null) {
            config = ConfigSpManager.loadConfig(moduleId);
            if (config != null) {
                // A failed load is not cached, so the next call reads storage again.
                configs.put(moduleId, config);
            }
        }
        return config;
    }

    public ModuleConfig.EventConfig getEventConfig(String moduleId, String eventId) {
        ModuleConfig config = getConfig(moduleId);
        return config == null ? null : config.getEventConfig(eventId);
    }

    public List<String> getModuleIds() {
        // A snapshot of the configs already loaded or received, not of every registered module.
        return new ArrayList<>(configs.keySet());
    }

    /** Whether the server has answered for the module since the process started. */
    public boolean hasRefreshed(String moduleId) {
        return Boolean.TRUE.equals(refreshed.get(moduleId));
    }

    public void updateConfig(ModuleConfig config, boolean save) {
        if (config == null || config.getModuleId() == null) {
            return;
        }
        // The in-memory copy is replaced even when save is false, so such a config is used now but
        // is gone after a restart.
        configs.put(config.getModuleId(), config);
        if (save) {
            ConfigSpManager.saveConfig(config.getModuleId(), config);
        }
    }

    /** The server's answer: a new config, or null when the stored one is still current. */
    public void resetConfig(String moduleId, ModuleConfig config) {
        // The module is marked answered and its retry count cleared even for a null config, so an
        // unchanged answer still stops further unforced fetches.
        refreshed.put(moduleId, Boolean.TRUE);
        retryCounts.remove(moduleId);
        // The update time is stored on every answer, whether or not the config changed.
        ConfigSpManager.saveUpdateTime(moduleId);
        if (config != null) {
            updateConfig(config, true);
            LogUtil.i(TAG, "config updated " + moduleId);
        }
    }

    public void increaseRetryCount(String moduleId) {
        Integer count = retryCounts.get(moduleId);
        // Counts start at 1 with the first call: three calls in a row give 3.
        retryCounts.put(moduleId, count == null ? 1 : count + 1);
    }

    public int getRetryCount(String moduleId) {
        Integer count = retryCounts.get(moduleId);
        return count == null ? 0 : count;
    }

    /** Fetches the config of one module now. */
    public void requestConfig(ModuleInfo moduleInfo) {
        if (moduleInfo != null) {
            ConfigRequest.requestConfig(moduleInfo);
        }
    }

    public boolean hasEnoughMemory() {
        // The context comes from TrackerConfigImpl, so this must run after the SDK has been given
        // one.
        Context context = TrackerConfigImpl.getInstance().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Without the service the memory is assumed to be enough, so work is not held back.
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Follows the system's low-memory flag, so this turns false only once the device passes
        // its low-memory threshold.
        return !info.lowMemory;
    }
}
