/*
 * Base class for one preferences file of module configs, backed by MMKV in memory optimization
 * mode and by Android SharedPreferences otherwise. Each module's config is stored as a JSON string
 * under the module id itself. Alongside it are long values under keys built from a prefix plus the
 * id: pTime_, cTime_, update_pTime_, update_cTime_ and updateTime_. Subclasses supply the file
 * name and log tag, and may override the key builders, as FnkConfigSp does for the update time.
 */
package com.vivo.vcodeimpl.config.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.SPUtils;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigSpStore {

    public String spName;
    public SharedPreferences prefs;
    public Context context;

    /**
     * spName is set before getSpFileName is called because subclass file names are built from it;
     * for example, FnkConfigSp with "F" opens "FNKConfigs-F".
     */
    public ConfigSpStore(String spName) {
        this.context = TrackerConfigImpl.getInstance().getContext();
        this.spName = spName;
        this.prefs = SystemUtil.isMemoryOptimization(context)? MMKV.mmkvWithID(getSpFileName())
                :context.getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE);
        initSpData();
    }

    public long getUpdateTime(String moduleId) {
        // A missing key reads as 0 here and in the other time getters.
        return SPUtils.getLong(prefs, getUpdateTimeKey(moduleId), 0L);
    }

    private void initSpData() {
        SPUtils.moveSPData(context, prefs, getSpFileName(), "is_move_sp");
    }

    public long getPTime(String moduleId) {
        return SPUtils.getLong(prefs, getPTimeKey(moduleId), 0l);
    }

    public long getCTime(String moduleId) {
        return SPUtils.getLong(prefs, getCTimeKey(moduleId), 0l);
    }

    public long getUpdatePTime(String moduleId) {
        return SPUtils.getLong(prefs, getUpdatePTimeKey(moduleId), 0l);
    }

    public long getUpdateCTime(String moduleId) {
        return SPUtils.getLong(prefs, getUpdateCTimeKey(moduleId), 0l);
    }

    public void savePTime(String moduleId, long ptime) {
        SPUtils.apply(prefs, getPTimeKey(moduleId), ptime);
    }

    public void saveCTime(String moduleId, long ctime) {
        SPUtils.apply(prefs, getCTimeKey(moduleId), ctime);
    }

    public void saveUpdatePTime(String moduleId, long ptime) {
        SPUtils.apply(prefs, getUpdatePTimeKey(moduleId), ptime);
    }

    public void saveUpdateCTime(String moduleId, long ctime) {
        SPUtils.apply(prefs, getUpdateCTimeKey(moduleId), ctime);
    }

    public void saveUpdateTime(String moduleId) {
        // Stores the device clock at the moment of the call, in milliseconds, not a time sent by
        // the server.
        long current = System.currentTimeMillis();
        SPUtils.apply(prefs, getUpdateTimeKey(moduleId), current);
    }

    public void removeConfig(String moduleId) {
        // Removes only the JSON entry under the module id; the time keys for that module stay.
        SPUtils.removeKey(prefs, moduleId);
    }

    /**
     * Returns null for an empty id, an id with no entry, a module ModuleIdManager reports as
     * disabled, or JSON whose module id differs from the one asked for. Unparsable JSON also
     * returns null, and the stored entry is deleted so the same text is not parsed again.
     */
    public ModuleConfig loadConfig(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }
        if (!prefs.contains(moduleId)) {
            return null;
        }
        if(ModuleIdManager.isConfigDisabled(moduleId)){
            return null;
        }
        String content = getString(moduleId, null);
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(getTag(), "module " + moduleId + " load config = " + content);
        }
        if (content == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            ModuleConfig moduleConfig = ConfigUtil.fromJson(jsonObject, true);
            if (moduleConfig == null || !moduleId.equals(moduleConfig.getModuleId())) {
                return null;
            }
            return moduleConfig;
        } catch (JSONException e) {
            LogUtil.e("VCodeSp", "loadConfig fail " + e);
            removeConfig(moduleId);
        }
        return null;
    }

    public void saveConfig(String moduleId, ModuleConfig config) {
        if (TextUtils.isEmpty(moduleId) || config == null) {
            return;
        }
        // Configs for disabled modules are never saved. A config that ConfigUtil.toJson cannot
        // convert leaves the previous stored entry untouched.
        if(ModuleIdManager.isConfigDisabled(moduleId)){
            return;
        }
        JSONObject object = ConfigUtil.toJson(config);
        if (object == null) {
            LogUtil.i(getTag(), "save config error!! convert json return null!");
            return;
        }
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(getTag(), "module " + moduleId + " save config = " + object.toString());
        }
        putValue(moduleId, object.toString());
    }

    public void syncSp(Context context) {
        SPUtils.sync(context, prefs);
    }
    public void putValue(String key, Object value) {
        SPUtils.apply(prefs, key, value);
    }

    public boolean clearAll() {
        SPUtils.clearAll(prefs);
        return true;
    }

    public String getString(String key, String defValue) {
        return SPUtils.getString(prefs, key, defValue);
    }

    public abstract String getTag();

    public abstract String getSpFileName();

    public String getUpdateTimeKey(String moduleId) {
        return "updateTime_" + moduleId;
    }

    public String getPTimeKey(String moduleId) {
        return "pTime_" + moduleId;
    }

    public String getCTimeKey(String moduleId) {
        return "cTime_" + moduleId;
    }

    public String getUpdatePTimeKey(String moduleId) {
        return "update_pTime_" + moduleId;
    }

    public String getUpdateCTimeKey(String moduleId) {
        return "update_cTime_" + moduleId;
    }
}
