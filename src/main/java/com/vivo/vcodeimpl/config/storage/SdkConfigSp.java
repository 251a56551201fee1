/*
 * Works like the App store but with the prefix "SdkConfigs-", so the two kinds never share a file;
 * for spName "X" the file is "SdkConfigs-X".
 */
package com.vivo.vcodeimpl.config.storage;

import com.vivo.vcodecommon.RuleUtil;

/** Stored configs of the Sdk modules. */
public class SdkConfigSp extends ConfigSpStore {
    private static final String TAG = RuleUtil.genTag("SdkConfigSP");

    public SdkConfigSp(String spName) {
        super(spName);
    }

    @Override
    public String getTag() {
        return TAG + "-" + spName;
    }

    @Override
    public String getSpFileName() {
        return "SdkConfigs-" + spName;
    }
}
