/*
 * Turns a module's config limits into the units callers use. Size limits come back in bytes,
 * scaled up from the config's megabytes, and the other limits are passed on unchanged. Every
 * getter looks the module up again, so a changed config is seen on the next call.
 */
package com.vivo.vcodeimpl.config;

/**
 * A module's reporting limits as its config gives them (sizes in bytes, times in minutes); the
 * config's defaults when the module has none yet.
 */
public final class QualityConfig {
    private static final long MB = 1024L * 1024L;

    private QualityConfig() {
    }

    private static ModuleConfig.Module module(String moduleId) {
        // A missing ConfigManager, an unknown module or a config without a module all yield a
        // fresh default Module. The getters therefore never meet null here.
        ModuleConfig config = ConfigManager.getInstance() == null ? null : ConfigManager.getInstance().getConfig(moduleId);
        return config == null || config.getModule() == null ? new ModuleConfig.Module() : config.getModule();
    }

    public static long getWifiThreshold(String moduleId) {
        // MB is a long, so the product is computed in long arithmetic; for example a maximum of 5
        // gives 5 * 1048576 = 5242880 bytes.
        return module(moduleId).getWifiMax() * MB;
    }

    public static long getDataThreshold(String moduleId) {
        return module(moduleId).getMobileMax() * MB;
    }

    public static long getFileWifiThreshold(String moduleId) {
        return module(moduleId).getFileWifiMax() * MB;
    }

    public static long getFileDataThreshold(String moduleId) {
        return module(moduleId).getFileMobileMax() * MB;
    }

    public static long getDelayUploadTime(String moduleId) {
        return module(moduleId).getReportDelayTime();
    }

    public static int getTriggerUploadSize(String moduleId) {
        return module(moduleId).getTriggerUpSize();
    }

    public static int getSaveNumThreshold(String moduleId) {
        return module(moduleId).getMaxSize();
    }

    /** Whether the module reports at its configured frequency (minutes between reports). */
    public static boolean isFrequent(String moduleId) {
        // A frequency of zero or below counts as not frequent.
        return module(moduleId).getFrq() > 0;
    }
}
