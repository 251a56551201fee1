/*
 * Stores configs in "FNKConfigs-" files, one file per type letter. Its update-time key can be
 * shared by every module of that letter instead of being kept per module.
 */
package com.vivo.vcodeimpl.config.storage;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;

public class FnkConfigSp extends ConfigSpStore {

    private static final String TAG = RuleUtil.genTag("FNKConfigSP");

    public FnkConfigSp(String spName) {
        super(spName);
    }

    @Override
    public String getTag() {
        return TAG + "-" + spName;
    }

    @Override
    public String getSpFileName() {
        return "FNKConfigs-" + spName;
    }

    @Override
    public String getUpdateTimeKey(String moduleId) {
        String mid = ModuleIdManager.getMainModuleId(moduleId, 0);
        // Falls back to the type-wide key, such as updateTime_F, when the main module id is
        // "unknown" or when ModuleIdManager.useTypeUpdateTime is true.
        if ("unknown".equals(mid) || ModuleIdManager.useTypeUpdateTime()) {
            return "updateTime_" + spName;
        }
        return "updateTime_" + mid;
    }
}
