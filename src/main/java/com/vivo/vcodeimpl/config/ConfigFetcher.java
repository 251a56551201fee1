/*
 * Queues config fetches on the shared TaskExecutor, keeping network work off the caller's thread.
 * fetch walks the module ids that ModuleIdManager knows and hands each one that needs a fetch to
 * ConfigRequest, whose answer reaches ConfigManager through resetConfig and sets the refreshed
 * flag checked here.
 */
package com.vivo.vcodeimpl.config;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcodecommon.module.ModuleUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;

/**
 * Asks the config server for the configs of the app's module and the registered SDK modules,
 * on the SDK's worker.
 */
public final class ConfigFetcher {
    private static final ConfigFetcher INSTANCE = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return INSTANCE;
    }

    /** force fetches every module; otherwise only those the server has not answered for yet. */
    public void fetch(Context context, final boolean force) {
        TaskExecutor.getInstance().execute(() -> {
            // init registers the app's module after starting this fetch; it is registered here
            // too, so the fetch does not depend on which runs first.
            ModuleIdManager.register(ModuleUtil.getMyModuleInfo(context));
            // The id list is read when the task runs, not when fetch is called, so modules
            // registered in between are included.
            for (String moduleId : ModuleIdManager.getModuleIds()) {
                // Without force, modules that already have an answer in this process are skipped,
                // so repeated calls do not fetch them again.
                if (force || !ConfigManager.getInstance().hasRefreshed(moduleId)) {
                    fetchModule(ModuleIdManager.getModuleInfo(moduleId));
                }
            }
        });
    }

    public void fetchModule(ModuleInfo moduleInfo) {
        // A null module info is skipped without a request.
        if (moduleInfo != null) {
            ConfigRequest.requestConfig(moduleInfo);
        }
    }
}
