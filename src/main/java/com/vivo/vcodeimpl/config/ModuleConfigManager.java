/*
 * Exposes ConfigManager's in-memory module configs and ConfigSpManager's stored p and c times
 * through IModuleConfig and a few extra methods. Each new instance stores itself in sInstance, so
 * getInstance returns null until one is constructed and the latest one afterwards. Config and
 * event lookups go to ConfigManager, the stored times go to ConfigSpManager, and change times are
 * stamped with the current wall clock. updateConfig decides whether ConfigFetcher is asked to
 * fetch again.
 */
package com.vivo.vcodeimpl.config;

import androidx.annotation.Keep;

import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodeimpl.config.storage.ConfigSpManager;
import com.vivo.vcodeimpl.core.ModuleIdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class ModuleConfigManager implements IModuleConfig {
    private static final String TAG = RuleUtil.genTag("ModuleConfigManager");
    private static ModuleConfigManager sInstance;

    /**
     * constructor.
     */
    public ModuleConfigManager() {
        // The last constructed instance wins; assignment is not synchronized.
        sInstance = this;
    }

    public static ModuleConfigManager getInstance() {
        return sInstance;
    }

    @Override
    public List<String> getPermittedApps() {
        return ConfigManager.getInstance().getModuleIds();
    }

    @Override
    public ArrayList<String> getPermittedEventIds(String moduleId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getConfig(moduleId);
        LogUtil.i(TAG, "getPermittedEventIds moduleConfig = " + moduleConfig);
        // Returns null, not an empty list, both when the module has no config and when it has no
        // events.
        if (moduleConfig == null) {
            LogUtil.i(TAG, "getPermittedEventIds moduleConfig is null");
            return null;
        }
        List<ModuleConfig.EventConfig> eventConfigs = moduleConfig.getEventConfigs();
        if (eventConfigs == null || eventConfigs.size() == 0) {
            LogUtil.i(TAG, "getPermittedEventIds eventConfigs is empty");
            return null;
        }
        ArrayList<String> eventIds = new ArrayList<>(eventConfigs.size());
        // Ids come out in the order of getEventConfigs, which follows the map's order, not the
        // order the config arrived in.
        for (ModuleConfig.EventConfig eventConfig : eventConfigs) {
            if (eventConfig == null) {
                continue;
            }
            eventIds.add(eventConfig.getEventId());
        }
        return eventIds;
    }

    @Override
    public boolean hasUpdatedConfigOrIllegal(String moduleId) {
        int moduleType = ModuleIdManager.getModuleType(moduleId);
        // 0表示非法id
        if (moduleType == 0) {
            LogUtil.e(TAG, "hasUpdatedConfigOrIllegal module illegal! " + moduleId);
            return true;
        }
        return ConfigManager.getInstance().hasRefreshed(moduleId);
    }

    // ---- config lookups and stored times, kept by ConfigManager and ConfigSpManager ----

    public static String getConfigServerUrl() {
        // The path is appended to ConfigManager's server URL, so a server URL "X" gives
        // "X/config"; the secondary URL gives "X/config2".
        return ConfigManager.getServerUrl() + "/config";
    }

    public static String getSecondaryConfigServerUrl() {
        return ConfigManager.getServerUrl() + "/config2";
    }

    public static String getConfigUrl() {
        return ConfigManager.getConfigUrl();
    }

    public static String getFnkConfigUrl() {
        return ConfigManager.getFnkConfigUrl();
    }

    public ModuleConfig getModuleConfig(String moduleId) {
        return ConfigManager.getInstance().getConfig(moduleId);
    }

    public ModuleConfig getConfig(String moduleId) {
        return ConfigManager.getInstance().getConfig(moduleId);
    }

    /** The stored configs under one id (types 3 to 5 may keep several; here one at most). */
    public List<ModuleConfig> getModuleConfigs(String moduleId) {
        // Always returns a non-null list holding zero or one config.
        ModuleConfig config = getModuleConfig(moduleId);
        List<ModuleConfig> list = new ArrayList<>();
        if (config != null) {
            list.add(config);
        }
        return list;
    }

    public ModuleConfig.EventConfig getEventConfig(String moduleId, String eventId) {
        return ConfigManager.getInstance().getEventConfig(moduleId, eventId);
    }

    /** Stored events are kept while the app's storage has at least 10 MB free. */
    public boolean hasEnoughSpace() {
        java.io.File dir = com.vivo.vcodeimpl.TrackerConfigImpl.getInstance().getContext().getFilesDir();
        // A null files directory counts as enough space. Otherwise more than 10 * 1024 * 1024 =
        // 10,485,760 usable bytes are needed, so exactly 10,485,760 bytes returns false.
        return dir == null || dir.getUsableSpace() > 10L * 1024 * 1024;
    }

    public long getPTime(String moduleId) {
        return ConfigSpManager.getPTime(moduleId);
    }

    public void setPTime(String moduleId, long ptime) {
        ConfigSpManager.savePTime(moduleId, ptime);
    }

    public long getPTimeChangeTime(String moduleId) {
        return ConfigSpManager.getUpdatePTime(moduleId);
    }

    public void updatePTimeChangeTime(String moduleId) {
        // Stores wall-clock time in milliseconds since the epoch, so a change of the device clock
        // shifts it.
        ConfigSpManager.saveUpdatePTime(moduleId, System.currentTimeMillis());
    }

    public long getCTime(String moduleId) {
        return ConfigSpManager.getCTime(moduleId);
    }

    public void setCTime(String moduleId, long ctime) {
        ConfigSpManager.saveCTime(moduleId, ctime);
    }

    public long getCTimeChangeTime(String moduleId) {
        return ConfigSpManager.getUpdateCTime(moduleId);
    }

    public void updateCTimeChangeTime(String moduleId) {
        ConfigSpManager.saveUpdateCTime(moduleId, System.currentTimeMillis());
    }

    public long getConfigUpdateTime(String moduleId) {
        return ConfigSpManager.getUpdateTime(moduleId);
    }

    /** Fetches the module's config again; force asks even when the server answered already. */
    public void updateConfig(ModuleInfo info, boolean force, boolean async) {
        // Fetching is skipped only when force and async are both false and ConfigManager already
        // reports the module as refreshed; for example force=false, async=true still fetches.
        if (force || async || !ConfigManager.getInstance().hasRefreshed(info.getModuleId())) {
            ConfigFetcher.getInstance().fetchModule(info);
        }
    }
}
