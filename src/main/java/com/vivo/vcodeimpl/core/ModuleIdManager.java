/*
 * Keeps a process-wide map from module id to ModuleInfo and remembers which id is the app's own.
 * init needs TrackerConfigImpl to have a context already; otherwise the app module stays
 * unregistered and the self id stays null. register adds SDK modules at any time. Lookups, module
 * type and store letter are all answered from the map, so an id that was never registered reads as
 * unknown.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules registered in this process: the app's own (from its manifest meta-data) and the
 * SDK modules that initByComponent adds. A module's type is the layer of its id (ModuleUtil), 0
 * when it is not registered.
 */
public final class ModuleIdManager {
    private static final String TAG = RuleUtil.genTag(ModuleIdManager.class);
    /**
     * A concurrent map, so registration and the copying getters need no lock. Registering the same
     * id again replaces the earlier ModuleInfo.
     */
    private static final Map<String, ModuleInfo> sModules = new ConcurrentHashMap<>();
    /**
     * Null until init succeeds; volatile, so other threads see it once it is set.
     */
    private static volatile String sSelfModuleId;

    private ModuleIdManager() {
    }

    /** Registers the app's own module, named by its manifest meta-data. */
    public static void init() {
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        Context context = config == null ? null : config.getContext();
        // Without a context nothing is registered and the self id stays null.
        if (context == null) {
            return;
        }
        ModuleInfo self = ModuleUtil.getMyModuleInfo(context);
        if (self == null) {
            LogUtil.e(TAG, "no module id in the manifest meta-data");
            return;
        }
        register(self);
        sSelfModuleId = self.getModuleId();
    }

    public static void register(ModuleInfo moduleInfo) {
        // Null infos and ids that RuleUtil rejects are ignored without a log entry.
        if (moduleInfo != null && RuleUtil.isLegalModuleId(moduleInfo.getModuleId())) {
            sModules.put(moduleInfo.getModuleId(), moduleInfo);
        }
    }

    public static ModuleInfo getModule(String moduleId) {
        return moduleId == null ? null : sModules.get(moduleId);
    }

    public static ModuleInfo getModuleInfo(String moduleId) {
        return getModule(moduleId);
    }

    public static List<String> getModuleIds() {
        // Returns a copy, so callers may change it and later registrations do not affect it.
        return new ArrayList<>(sModules.keySet());
    }

    /** Ids of the registered modules other than the app's own. */
    public static List<String> getSdkModuleIdsCopy() {
        List<String> ids = getModuleIds();
        // Removes by value. If init never ran the self id is null; the map holds no null keys, so
        // the list comes back unchanged.
        ids.remove(sSelfModuleId);
        return ids;
    }

    public static int getModuleType(String moduleId) {
        // An unregistered id gives UNKNOWN; a registered id gets its layer from the id itself.
        return getModule(moduleId) == null ? ModuleUtil.UNKNOWN : ModuleUtil.getLayer(moduleId);
    }

    /** Letter of a type, naming the config store of its modules. */
    public static String getTypeCode(int type) {
        // For example, a registered SDK-layer id gives type SDK and then "S"; an unregistered id
        // gives UNKNOWN and then "U".
        switch (type) {
            case ModuleUtil.KERNEL:
                return "K";
            case ModuleUtil.NATIVE:
                return "N";
            case ModuleUtil.FRAMEWORK:
                return "F";
            case ModuleUtil.APP:
                return "A";
            case ModuleUtil.SDK:
                return "S";
            default:
                return "U";
        }
    }

    public static String getSelfModuleId() {
        // getAppModuleId, getCurrentModuleId and getMainModuleId() all return this same value.
        return sSelfModuleId;
    }

    public static String getAppModuleId() {
        return sSelfModuleId;
    }

    public static String getCurrentModuleId() {
        return sSelfModuleId;
    }

    public static String getMainModuleId() {
        return sSelfModuleId;
    }

    /** The module whose settings moduleId shares; "unknown" when it is not registered. */
    public static String getMainModuleId(String moduleId, int type) {
        // The type is not consulted: a registered id maps to itself and any other id to "unknown".
        return getModule(moduleId) == null ? "unknown" : moduleId;
    }

    /** App-layer modules count their quality under the app's own module. */
    public static boolean isAppModule(String moduleId) {
        // Registration is checked first, so an unregistered id with an App layer still gives
        // false.
        return getModule(moduleId) != null && ModuleUtil.getLayer(moduleId) == ModuleUtil.APP;
    }

    /** Configs are kept for every registered module. */
    public static boolean isConfigDisabled(String moduleId) {
        return false;
    }

    /** Update times are kept per module, not per store. */
    public static boolean useTypeUpdateTime() {
        return false;
    }
}
