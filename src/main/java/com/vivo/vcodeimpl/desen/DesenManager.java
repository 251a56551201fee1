/*
 * Singleton that desensitizes event parameters. For an event whose module and event config has a
 * non-empty desensitize string, each non-empty value whose key starts with "_s_" is processed. The
 * config is parsed as a JSON object mapping entity name to strategy name, EntityFactory builds the
 * entities, and they are sorted highest priority first. Each entity then marks a shared
 * DesenContent, and the rendered text replaces the value. The updated copy of the params is set
 * back on the event. Any failure while masking leaves that value unchanged.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.desen.entity.BaseEntity;
import com.vivo.vcodeimpl.log.SensitiveLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class DesenManager {

    /**
     * Also used as the log tag by DesenContent and EntityFactory.
     */
    public static final String TAG = RuleUtil.genTag("DesenManager");

    private DesenManager() {
    }

    public static DesenManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    public static class InstanceHolder {
        private static final DesenManager INSTANCE = new DesenManager();

        public static DesenManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Apply desensitization to content by config.
     *
     * @param content content to be desensitized.
     * @return desensitized content
     */
    private String deSensitization(String content, String config) {
        LogUtil.d(TAG, "deSensitization");
        // The measured time covers both config parsing and applying the entities.
        long start = System.currentTimeMillis();
        //1. parse entities by config
        List<BaseEntity> entities = parseEntitiesByConfig(config);
        //2. apply to content
        String result = deSensitization(content, entities);
        long cost = System.currentTimeMillis() - start;
        LogUtil.i(TAG, "desen cost time = " + cost + " ms");
        return result;
    }

    /**
     * Apply desensitization to content by entities
     *
     * @param content content to be desensitized
     * @return desensitized content
     */
    private String deSensitization(String content, List<BaseEntity> entities) {
        // Empty content never reaches the DesenContent constructor. Whitespace-only content does,
        // and its exception is caught below.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (entities == null || entities.size() == 0) {
            return content;
        }
        String result;
        try {
            // A single DesenContent is shared by all entities in priority order. Each later entity
            // scans only segments still unmarked, and addMark drops its overlaps.
            DesenContent desenContent = new DesenContent(content);
            for (BaseEntity entity : entities) {
                entity.applyTo(desenContent);
            }
            result = desenContent.render();
        } catch (Exception e) {
            result = content;
            LogUtil.e(TAG, "desen error", e);
        }
        return result;
    }

    /**
     * Do all the desensitization at once.
     *
     * @param event event to be desensitized.
     */
    public void deSensitization(SingleEvent event) {
        // A null params map leaves the event untouched.
        Map<String, String> params = event.getParams();
        if (params != null) {
            ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());
            if (eventConfig != null && !TextUtils.isEmpty(eventConfig.getDesensitize())) {
                LogUtil.d(TAG, "do desen");
                // Works on a copy that is then handed back through setParams, so the map returned
                // by getParams is not written.
                Map<String, String> newParam = new HashMap<>(params);
                for (String key : newParam.keySet()) {
                    if (key == null) continue;
                    //must sensitive data start with _s_
                    if (key.startsWith("_s_")) {
                        String value = newParam.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            SensitiveLogUtil.debug(TAG, key + " , before desen = " + value);
                            // The config string is parsed again for each prefixed key.
                            value = getInstance().deSensitization(value, eventConfig.getDesensitize());
                            SensitiveLogUtil.debug(TAG, key + " , after desen = " + value);
                        }
                        // put on an existing key is not a structural change to the HashMap, so
                        // iterating its keySet stays valid.
                        newParam.put(key, value);
                    }
                }
                event.setParams(newParam);
            }
        }
    }

    /**
     * config json -> entity list
     */
    private List<BaseEntity> parseEntitiesByConfig(String config) {
        LogUtil.d(TAG, "parseEntitiesByConfig");
        // A null result makes the caller return the content unchanged.
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        List<BaseEntity> entities;
        try {
            // Expected shape is a JSON object such as {"phoneNum":"mask","email":"remove"}. Each
            // value is read as a string, and names the factory does not know yield null and are
            // skipped.
            JSONObject jsonObject = new JSONObject(config);
            entities = new ArrayList<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    String value = jsonObject.optString(key);
                    BaseEntity baseEntity = EntityFactory.getInstance().createEntity(key, value);
                    if (baseEntity != null) {
                        entities.add(baseEntity);
                    }
                }
            }
            //sort by entity priority
            Collections.sort(entities, new Comparator<BaseEntity>() {
                @Override
                public int compare(BaseEntity entity1, BaseEntity entity2) {
                    if(entity1 == null || entity2 == null) {
                        return entity1 != null ? -1 : 1;
                    }
                    return entity1.getPriority() > entity2.getPriority() ? -1 : 1;
                }
            });
        } catch (Exception e) {
            // Malformed JSON yields null, so the content is left unchanged.
            entities = null;
            LogUtil.e(TAG, "parseEntitiesByConfig error", e);
        }
        return entities;
    }
}
