/*
 * Gives a config store a file and a log tag that carry its store name; for spName "X" the file is
 * "AppConfigs-X".
 */
package com.vivo.vcodeimpl.config.storage;

import com.vivo.vcodecommon.RuleUtil;

/** Stored configs of the App modules. */
public class AppConfigSp extends ConfigSpStore {
    private static final String TAG = RuleUtil.genTag("AppConfigSP");

    public AppConfigSp(String spName) {
        super(spName);
    }

    @Override
    public String getTag() {
        return TAG + "-" + spName;
    }

    @Override
    public String getSpFileName() {
        return "AppConfigs-" + spName;
    }
}
