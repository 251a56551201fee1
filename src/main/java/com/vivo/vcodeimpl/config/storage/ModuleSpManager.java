/*
 * Reads and writes module-level records in one store named "modules". These are the module info
 * strings for the base, F, N and K kinds, the module group, the main process name, a soft version
 * string and the last update time. Each method opens that store again, through MMKV in memory
 * optimization mode or private SharedPreferences otherwise, then reads or writes a single key
 * through SPUtils. The string getters pass "" as the default and the time getter passes 0.
 */
package com.vivo.vcodeimpl.config.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.SPUtils;

public class ModuleSpManager {

    private final static String TAG = RuleUtil.genTag("ModuleSPManager");

    /**
     * Holder idiom: the JVM initializes SingletonHolder, and so creates INSTANCE, only on first
     * access, and class initialization makes that happen once.
     */
    public static class SingletonHolder {
        private static final ModuleSpManager INSTANCE = new ModuleSpManager();

        public static ModuleSpManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private ModuleSpManager() {
    }

    public static ModuleSpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Calls made with and without memory optimization use different backends, and nothing in this
     * class copies values between them.
     */
    public String getModuleInfo(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "module_info", "");
    }

    /**
     * The value is stored exactly as given and read back by getLastUpdateTime.
     */
    public void saveLastUpdateTime(Context context, long ntime) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "last_update_time", ntime);
    }

    public void saveModuleInfo(Context context, String moduleInfo) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "module_info", moduleInfo);
    }

    /**
     * The F, N and K info strings sit beside module_info in the same store, under f_module_info,
     * n_module_info and k_module_info.
     */
    public String getFModuleInfo(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "f_module_info", "");
    }

    public void saveFModuleInfo(Context context, String moduleInfo) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "f_module_info", moduleInfo);
    }

    public String getNModuleInfo(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "n_module_info", "");
    }

    public void saveNModuleInfo(Context context, String moduleInfo) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "n_module_info", moduleInfo);
    }

    public String getKModuleInfo(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "k_module_info", "");
    }

    public void saveKModuleInfo(Context context, String moduleInfo) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "k_module_info", moduleInfo);
    }

    public String getSoftVersion(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "soft_version", "");
    }

    public void saveSoftVersion(Context context, String softVerion) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ? MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "soft_version", softVerion);
    }

    public long getLastUpdateTime(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context)?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getLong(sp, "last_update_time", 0L);
    }

    /**
     * The group string is stored as given and read back by getModuleGroup; nothing in this class
     * parses it.
     */
    public void saveModuleGroup(Context context, String mg) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "module_group", mg);
    }

    public String getModuleGroup(Context context) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ? MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "module_group", "");
    }

    /**
     * The process name is stored as given and read back by getMainProcess.
     */
    public void saveMainProcess(Context context, String mainProcess) {
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ?MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        SPUtils.apply(sp, "main_process", mainProcess);
    }

    public String getMainProcess(Context context){
        SharedPreferences sp = SystemUtil.isMemoryOptimization(context) ? MMKV.mmkvWithID("modules") :
                context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        return SPUtils.getString(sp, "main_process", "");
    }
}
