/*
 * Registers a broadcast receiver that switches every event of one module to post type "0". This
 * happens only when the system property "com.vivo.vcode.imme" is exactly "yes". Call
 * registerImmediateReceiver with a Context; each broadcast names the module under the "mid" extra.
 * The receiver reads that module's config from ConfigManager and rewrites each EventConfig in
 * place. It then hands the same object back to ConfigManager, saves it through ConfigSpManager and
 * syncs storage for that module id.
 */
package com.vivo.vcodeimpl.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig.EventConfig;
import com.vivo.vcodeimpl.config.storage.ConfigSpManager;

import java.util.List;

/**
 * 接收广播后修改指定模块所有事件的上报类型。
 */
public class ConfigImmediate {
    private ConfigImmediate() {
    }

    /**
     * The holder's static field is created only when the holder class is first used, which the JVM
     * does once and under its own class-init lock.
     */
    public static class InstanceHolder {
        private static final ConfigImmediate instance = new ConfigImmediate();

        public static ConfigImmediate getInstance() {
            return instance;
        }
    }

    /**
     * Guaranteed singleton class.
     *
     * @return instance
     */
    public static ConfigImmediate getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 注册广播接收器，仅在系统属性允许时生效。
     *
     * @param context context
     */
    public synchronized void registerImmediateReceiver(Context context) {
        // The property must equal "yes" exactly; "no" is the default passed in, and any other
        // value, such as "YES", also leaves no receiver registered.
        String imme = SystemUtil.getSystemProperties("com.vivo.vcode.imme", "no");
        if (!"yes".equals(imme)) {
            LogUtil.d("_V_VCode/ConfigImmediate", " configImmediate can not imme");
            return;
        }
        IntentFilter filter = new IntentFilter("com.vivo.vcode.imme_config");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // A broadcast with no extras at all is dropped here, before any config lookup.
                if (bundle == null) {
                    LogUtil.d("_V_VCode/ConfigImmediate", " configImmediate extras is empty");
                    return;
                }
                final String moduleId = bundle.getString("mid");
                ModuleConfig moduleConfig = ConfigManager.getInstance().getConfig(moduleId);
                if (moduleConfig == null) {
                    LogUtil.d("_V_VCode/ConfigImmediate", moduleId + " config is empty");
                    return;
                }
                List<EventConfig> events = moduleConfig.getEventConfigs();
                // getEventConfigs returns null rather than an empty list when the module has no
                // events, so both cases are checked.
                if (events == null || events.size() == 0) {
                    LogUtil.d("_V_VCode/ConfigImmediate", moduleId + " event is empty");
                    return;
                }
                for (EventConfig eventConfig : events) {
                    // EventConfig.isPostEnabled accepts only "1", so after this loop it returns
                    // false for every event of the module.
                    eventConfig.setPostType("0");
                }
                // 更新内存中的配置并保存
                ConfigManager.getInstance().updateConfig(moduleConfig, true);
                ConfigSpManager.saveConfig(moduleId, moduleConfig);

                // Syncing runs after saveConfig, so it works on the value just saved for this
                // module id.
                ConfigSpManager.syncSp(context, moduleId);
            }
        }, filter);
    }
}
