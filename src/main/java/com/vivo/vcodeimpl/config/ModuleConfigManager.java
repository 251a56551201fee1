package com.vivo.vcodeimpl.config;

import androidx.annotation.Keep;

import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ModuleConfigManager implements IModuleConfig {
    private static final String TAG = RuleUtil.genTag("ModuleConfigManager");
    private static ModuleConfigManager sInstance;

    /**
     * constructor.
     */
    public ModuleConfigManager() {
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
}
