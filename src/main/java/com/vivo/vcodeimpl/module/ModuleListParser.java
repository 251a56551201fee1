/*
 * Parses the module-list HTTP response into a map from the keys "fids", "nids" and "kids" to their
 * non-empty id lists. While doing so, it hands the ids to ModuleRegistry.requestConfigs in batches
 * of twenty. parseModules walks the three arrays in a fixed order through parseIdList, which
 * shares one configVersions map across them, then calls ModuleRegistry.onModuleIdsParsed once all
 * batches are sent. A missing or empty "data" object is reported to QualityReporter with code 3
 * and yields null.
 */
package com.vivo.vcodeimpl.module;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.event.quality.QualityReporter;
import com.vivo.vcodeimpl.http.HttpResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块id列表解析
 */
public class ModuleListParser implements HttpResponseParser {

    private static final String tag = RuleUtil.genTag(ModuleListParser.class);

    /**
     * 模块名称
     */
    private final String moduleName;

    public ModuleListParser(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public Object parse(JSONObject response) {
        // Callers get null or a map that holds only the keys whose arrays had at least one
        // non-empty id.
        return parseModules(response);
    }

    public Map<String, List<String>> parseModules(JSONObject response) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(tag, "module response = " + response.toString());
        }
        JSONObject data = response.optJSONObject("data");
        // An empty object counts the same as a missing one, and onModuleIdsParsed is not called on
        // this path.
        if (data == null || data.length() == 0) {
            QualityReporter.getInstance().reportModuleError(moduleName, 3);
            return null;
        }
        JSONArray fidArray = data.optJSONArray("fids");
        JSONArray nidArray = data.optJSONArray("nids");
        JSONArray kidArray = data.optJSONArray("kids");
        Map<String, List<String>> map = new HashMap<>();
        List<String> fids = new ArrayList<>();
        List<String> nids = new ArrayList<>();
        List<String> kids = new ArrayList<>();
        Map<String, String> configVersions = new HashMap<>();

        parseIdList(fidArray, map, fids, configVersions, "fids");
        parseIdList(nidArray, map, nids, configVersions, "nids");
        parseIdList(kidArray, map, kids, configVersions, "kids");
        ModuleRegistry.onModuleIdsParsed();
        return map;
    }


    /**
     * Appends each non-empty id to ids and maps it in configVersions to the head id, the one last
     * seen at an array index divisible by 20. The index counts skipped blanks, so with ids at
     * indices 0 to 24, the first twenty map to the id at 0 and the rest to the id at 20; if index
     * 0 is blank, the values stay null until index 20. A repeated id does not grow the map, so one
     * batch can cover more than twenty entries.
     */
    private void parseIdList(JSONArray jsonArray, Map<String, List<String>> map, List<String> ids, Map<String, String> configVersions, String key) {
        if (jsonArray != null && jsonArray.length() > 0) {
            //首个配置id缓存下来
            String headConfigId = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                String configId = jsonArray.optString(i);
                if (TextUtils.isEmpty(configId)) {
                    continue;
                }
                ids.add(configId);
                //每20个，首个配置id缓存下来
                if (i % 20 == 0) {
                    headConfigId = configId;
                }
                //所有配置id独立缓存
                configVersions.put(configId, headConfigId);
                //保存20条进行请求
                if (configVersions.size() == 20) {
                    ModuleRegistry.requestConfigs(configVersions);
                    configVersions.clear();
                }
            }
            if (ids.size() > 0) {
                map.put(key, ids);
                // Sends the leftover partial batch so the shared map is empty before the next
                // array is parsed.
                if (configVersions.size() > 0) {
                    ModuleRegistry.requestConfigs(configVersions);
                    configVersions.clear();
                }
            }

        }
    }

}
