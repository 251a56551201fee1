/*
 * Static holder for the SDK's interface implementations. init builds a new tracker, tracker
 * config, module config manager and Java exception handler, and takes the QualityManager singleton
 * for network traffic. The getters return whatever was last stored. Before init every getter
 * returns null, which FuseUtil treats as fused, and calling init again replaces every instance.
 */
package com.vivo.vcode.impl.tracker;

import android.content.Context;

import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcode.interf.exception.IExceptionHandler;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.event.exception.JavaExceptionHandler;
import quality.QualityManager;

/**
 * 用于接口的实例注册与访问。
 */
public class TrackerRegistry {
    private static final String tag = RuleUtil.genTag(TrackerRegistry.class);

    private static ITracker tracker;
    private static ITrackerConfig trackerConfig;
    private static INetworkTraffic networkTraffic;
    private static IExceptionHandler exceptionHandler;
    private static IModuleConfig moduleConfig;

    public static ITracker getTracker() {
        return tracker;
    }

    public static ITrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static INetworkTraffic getNetworkTraffic() {
        return networkTraffic;
    }

    /**
     * 初始化各接口的实现实例
     */
    public static void init(Context context) {
        // Each call creates fresh objects, so references already obtained from the getters keep
        // pointing at the old instances.
        tracker = new TrackerImpl();
        trackerConfig = new TrackerConfigImpl(context);
        networkTraffic = QualityManager.getInstance();
        moduleConfig = new ModuleConfigManager();
        exceptionHandler = new JavaExceptionHandler();

    }

    public static IExceptionHandler getExceptionHandler(){
        return exceptionHandler;
    }

}
