/*
 * Turns the server's reply into a list of ModuleConfig objects by reading the "data" array and
 * converting each entry with ConfigUtil.fromJson. Each entry has pstatus and cstatus flags. An
 * entry where neither flag is "1" is dropped. An entry where only one flag is "1" takes the other
 * half from the config ModuleConfigManager already holds for that module. A missing or empty array
 * reports failure to QualityManager and yields null, whereas an array whose entries are all
 * dropped yields an empty list.
 */
package com.vivo.vcodeimpl.config.request;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import quality.QualityManager;
import com.vivo.vcodeimpl.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleConfigResponseParser implements ResponseParser {

    private static final String TAG = RuleUtil.genTag(ModuleConfigResponseParser.class);

    private String moduleId;

    public ModuleConfigResponseParser(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public Object parse(JSONObject jsonResponse) {
        return parseModuleConfigs(jsonResponse);
    }

    public List<ModuleConfig> parseModuleConfigs(JSONObject response) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "config response = " + response.toString());
        }
        JSONArray array = response.optJSONArray("data");
        if (array == null || array.length() == 0) {
            // Reports failure code 3 for this module, then returns null so callers can tell a
            // missing array from one whose entries were all skipped.
            QualityManager.getInstance().onConfigFailed(moduleId, 3);
            return null;
        }
        ArrayList<ModuleConfig> moduleConfigs = new ArrayList<ModuleConfig>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped silently.
            JSONObject object = array.optJSONObject(i);
            if (object != null) {

                // pstatus、cstatus 都不为1时跳过该模块；
                // 只有一个为1时，另一部分配置沿用本地已保存的配置。

                String pstatus = object.optString("pstatus");
                String cstatus = object.optString("cstatus");

                boolean pResult = "1".equals(pstatus);
                boolean cResult = "1".equals(cstatus);
                if (!pResult && !cResult) {
                    continue;
                }

                ModuleConfig moduleConfig = ConfigUtil.fromJson(object, false);
                if (moduleConfig != null) {
                    // If only pstatus is "1", the module part is new and the event configs are
                    // kept from the local copy, with the empty flag set when those are null. If
                    // only cstatus is "1", the event part is new and the module part is kept. With
                    // no local config, the parsed object is used as it stands.
                    if (!pResult || !cResult) {
                        ModuleConfig localModuleConfig =
                                ModuleConfigManager.getInstance().getModuleConfig(moduleConfig.getModuleId());
                        if (localModuleConfig != null) {
                            if(pResult){
                                LogUtil.d(TAG,"update module config "+localModuleConfig.getModuleId());
                                moduleConfig.setEventConfigs(localModuleConfig.getEventConfigs());
                                moduleConfig.setEventsConfigEmpty(localModuleConfig.getEventConfigs()==null);
                            }else{
                                LogUtil.d(TAG,"update events config "+localModuleConfig.getModuleId());
                                moduleConfig.setModule(localModuleConfig.getModule());
                            }

                        }
                    }
                    moduleConfigs.add(moduleConfig);
                }
            }
        }
        return moduleConfigs;
    }
}
