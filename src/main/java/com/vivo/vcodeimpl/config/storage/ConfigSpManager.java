/*
 * Routes every config storage call for a module to a ConfigSpStore chosen by the module's type.
 * One store per type is cached in a ConcurrentHashMap and reused on later calls. Getters fall back
 * to 0 or null, and setters do nothing, when the type has no store. clearOldConfigs runs a
 * one-time wipe: it scans the app's shared_prefs directory for config files, builds a store for
 * each one and clears it.
 */
package com.vivo.vcodeimpl.config.storage;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.prefs.CommonPrefs;
import com.vivo.vcodeimpl.util.CommonParamsProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigSpManager {

    private final static String TAG = RuleUtil.genTag("ConfigSPManager");
    /**
     * Keyed by module type; filled lazily by getStore and never cleared in this class.
     */
    private static Map<Integer, ConfigSpStore> storeMap = new ConcurrentHashMap<Integer, ConfigSpStore>();

    /**
     * Runs only while the saved SDK version is below 2438 and memory optimization is off. The new
     * version is written before clearing, so the wipe is tried once even when no config files are
     * found. Example: a saved 2400 is replaced by the current version code and every found store
     * is cleared; a saved 2500 does nothing.
     */
    public static void clearOldConfigs() {
        if (CommonPrefs.SdkVersionPrefs.getSdkVersion() < 2438L
                && !SystemUtil.isMemoryOptimization(TrackerConfigImpl.getInstance().getContext())) {
            CommonPrefs.SdkVersionPrefs.setSdkVersion(CommonParamsProvider.getSdkVersionCode());
            LogUtil.d(TAG, "clear configs");
            List<ConfigSpStore> stores = listSpStores();
            // listSpStores returns null, not an empty list, when the directory holds no matching
            // files or cannot be listed.
            if(stores==null){
                LogUtil.d(TAG, "config is null!");
                return;
            }
            for (ConfigSpStore config : stores) {
                LogUtil.d(TAG, "clear old config:"+config.spName);
                config.clearAll();
            }
        }
    }

    public static void syncSp(Context context, String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.syncSp(context);
        }
    }

    public static void saveUpdateTime(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.saveUpdateTime(moduleId);
        }
    }

    public static void savePTime(String moduleId, long ptime) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.savePTime(moduleId, ptime);
        }
    }

    public static void saveConfig(String moduleId, ModuleConfig config) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.saveConfig(moduleId,config);
        }
    }

    /**
     * This getter and the others return 0, or null for loadConfig, when getStore finds no store
     * for the module's type. A caller therefore cannot tell a missing store from a value that was
     * never saved.
     */
    public static long getUpdateTime(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            return store.getUpdateTime(moduleId);
        }
        return 0;
    }

    public static void saveCTime(String moduleId, long ctime) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.saveCTime(moduleId, ctime);
        }
    }

    public static long getPTime(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            return store.getPTime(moduleId);
        }
        return 0;
    }

    public static void saveUpdatePTime(String moduleId, long ptime) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.saveUpdatePTime(moduleId, ptime);
        }
    }

    public static long getCTime(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            return store.getCTime(moduleId);
        }
        return 0;
    }

    public static void saveUpdateCTime(String moduleId, long ctime) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            store.saveUpdateCTime(moduleId, ctime);
        }
    }

    public static long getUpdatePTime(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            return store.getUpdatePTime(moduleId);
        }
        return 0;
    }

    public static long getUpdateCTime(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            return store.getUpdateCTime(moduleId);
        }
        return 0;
    }

    public static ModuleConfig loadConfig(String moduleId) {
        ConfigSpStore store = getStore(moduleId);
        if (store != null) {
            return store.loadConfig(moduleId);
        }
        return null;
    }

    /**
     * Types 1, 2 and 3 share the FnkConfigSp class, but each type gets its own instance, named by
     * ModuleIdManager.getTypeCode. Types 4 and 5 use AppConfigSp and SdkConfigSp. Any other type
     * yields null, and nothing is cached for it.
     */
    private static ConfigSpStore getStore(String moduleId){
        int type = ModuleIdManager.getModuleType(moduleId);
        ConfigSpStore store = storeMap.get(type);
        if(store!=null){
            return store;
        }
        String spName = ModuleIdManager.getTypeCode(type);
        switch (type) {
            case 1:
            case 2:
            case 3:
                store = new FnkConfigSp(spName);
                break;
            case 4:
                store = new AppConfigSp(spName);
                break;
            case 5:
                store = new SdkConfigSp(spName);
                break;
        }
        if(store!=null){
            storeMap.put(type, store);
        }
        return store;
    }


    /**
     * Matches config files by name and maps each to a new store: AppConfigs to AppConfigSp "A",
     * SdkConfigs to SdkConfigSp "S", and names starting FNKConfigs-F, -N or -K to FnkConfigSp with
     * that letter. These are fresh objects, separate from the ones cached in storeMap.
     */
    private static List<ConfigSpStore> listSpStores() {
        List<ConfigSpStore> stores = new ArrayList<>();
        Context context = TrackerConfigImpl.getInstance().getContext();
        // The parent of getFilesDir is the app's data directory, which is where Android keeps the
        // shared_prefs folder.
        File context_file_path = new File(context.getFilesDir().getPath());
        File shared_prefs_path = new File(context_file_path.getParent(), "shared_prefs");
        String[] files = shared_prefs_path.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(name) && (name.equals("AppConfigs.xml")
                        || name.equals("SdkConfigs.xml")
                        || name.startsWith("FNKConfigs-"));
            }
        });
        if(files==null||files.length<=0){
            return null;
        }
        String lastName = null;
        for (String s : files) {
            // The extension is cut at the last dot, so "FNKConfigs-N.xml" becomes "FNKConfigs-N".
            // A name whose only dot is at the start is skipped, and an FNKConfigs- name with
            // another letter adds no store.
            if (s.lastIndexOf(".") > 0) {
                lastName = s.substring(0, s.lastIndexOf("."));
                if(lastName.equals("AppConfigs")){
                    stores.add(new AppConfigSp("A"));
                }
                if(lastName.equals("SdkConfigs")){
                    stores.add(new SdkConfigSp("S"));
                }
                if(lastName.startsWith("FNKConfigs-F")){
                    stores.add(new FnkConfigSp("F"));
                }
                if(lastName.startsWith("FNKConfigs-N")){
                    stores.add(new FnkConfigSp("N"));
                }
                if(lastName.startsWith("FNKConfigs-K")){
                    stores.add(new FnkConfigSp("K"));
                }
            }
        }
        return stores;
    }
}
