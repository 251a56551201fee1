/*
 * Holds the EIP switch as a volatile flag that starts on. The power-save state is read from
 * PowerManager on every call. Unlike DeviceStateMonitor.isPowerSaving, no app switch overrides
 * that reading here.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.os.PowerManager;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * Global switches: whether the SDK's own quality reports (EIP) may be sent, and whether the
 * device is saving power (then stored files are not read).
 */
public final class SwitchManager {
    private static final SwitchManager INSTANCE = new SwitchManager();
    private volatile boolean eipEnabled = true;

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEipEnabled() {
        return eipEnabled;
    }

    public void setEipEnabled(boolean enabled) {
        eipEnabled = enabled;
    }

    public boolean isPowerSaving() {
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        Context context = config == null ? null : config.getContext();
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no config, context or power service, the device is taken as not saving power.
        return pm != null && pm.isPowerSaveMode();
    }
}
