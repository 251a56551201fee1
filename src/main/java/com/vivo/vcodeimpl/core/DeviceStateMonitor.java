/*
 * Nothing is cached: each check asks PowerManager again, so it always reflects the current state.
 * Report times are kept in milliseconds per module id. The TrackerConfigImpl switches
 * short-circuit both checks before any system call is made.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.os.PowerManager;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Screen and power state, read from the system when asked, and when each module last reported.
 * Uploads wait while the screen is off or the device saves power, unless the app has turned the
 * screen and power checks off (TrackerConfigImpl.setPowerModule).
 */
public final class DeviceStateMonitor {
    private static final DeviceStateMonitor INSTANCE = new DeviceStateMonitor();
    /**
     * A concurrent map, so report updates and reads need no lock.
     */
    private final Map<String, Long> lastReported = new ConcurrentHashMap<>();

    public static DeviceStateMonitor getInstance() {
        return INSTANCE;
    }

    private PowerManager power() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        return context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public boolean isScreenOn() {
        // With the switch set, the screen always counts as on, so it never holds an upload back.
        if (TrackerConfigImpl.getInstance().isScreenEnabled()) {
            return true;
        }
        PowerManager pm = power();
        // With no context or power service, the screen is taken as on.
        return pm == null || pm.isInteractive();
    }

    public boolean isPowerSaving() {
        if (TrackerConfigImpl.getInstance().isPowerSavingEnabled()) {
            // With the switch set, the device never counts as saving power.
            return false;
        }
        PowerManager pm = power();
        // With no context or power service, the device is taken as not saving power.
        return pm != null && pm.isPowerSaveMode();
    }

    public void onModuleReported(String moduleId) {
        lastReported.put(moduleId, System.currentTimeMillis());
    }

    public long getLastReported(String moduleId) {
        Long time = lastReported.get(moduleId);
        // 0 means the module has never reported, or was cleared by notifyModuleIdle.
        return time == null ? 0L : time;
    }

    public void notifyModuleIdle(String moduleId) {
        lastReported.remove(moduleId);
    }
}
