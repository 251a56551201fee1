/*
 * Tracks screen interactivity, charging and battery level from system broadcasts and reports them
 * to registered PowerStateListener objects. The constructor samples the current screen and
 * charging state, then registers one receiver for power, screen and battery actions. The receiver
 * routes each action to a setter that fires listener callbacks. Screen and charging callbacks fire
 * only when the value changes, while battery callbacks fire on every battery broadcast. unregister
 * releases the receiver.
 */
package com.vivo.vcodeimpl.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * power状态监听类: 充电/拔电源
 */
public class PowerStateMonitor {
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch iterates; each dispatch
     * walks the snapshot taken when it started.
     */
    private final CopyOnWriteArrayList<PowerStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 电池电量
     */
    public int batteryLevel;
    /**
     * 是否可交互
     */
    public boolean interactive;

    /**
     * 是否充电
     */
    public boolean charging;
    private BroadcastReceiver receiver;

    public interface PowerStateListener {
        void onInteractiveChanged(boolean interactive);

        void onChargingChanged(boolean charging);

        void onBatteryLevelChanged(int batteryLevel);
    }

    /**
     * Needs TrackerConfigImpl to hold a context before this runs. ACTION_BATTERY_CHANGED is
     * sticky, so registering for it delivers the current battery state soon after, which sets
     * batteryLevel; until then batteryLevel stays 0.
     */
    public PowerStateMonitor() {
        interactive = isScreenInteractive(TrackerConfigImpl.getInstance().getContext());
        charging = isCharging(TrackerConfigImpl.getInstance().getContext());

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        dispatchPowerConnected(true);
                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        dispatchPowerConnected(false);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        dispatchScreenState(false);
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        dispatchScreenState(true);
                    } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                        // scale falls back to 100 when absent. With integer division, level 200 on
                        // scale 255 gives 20000 / 255 = 78.
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        batteryLevel = level * 100 / scale;
                        dispatchBatteryLevel(batteryLevel);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        TrackerConfigImpl.getInstance().getContext().registerReceiver(receiver, filter);
    }

    private void dispatchPowerConnected(boolean connected) {
        setCharging(connected);
    }



    private void dispatchScreenState(boolean on) {
        setInteractive(on);
    }

    private void dispatchBatteryLevel(int level) {
        notifyBatteryLevel(level);
    }


    /**
     * Assigns the new value before the loop so listeners that read the public field see it. An
     * unchanged value fires nothing, so repeated SCREEN_ON broadcasts are ignored.
     */
    private void setInteractive(boolean newInteractive) {
        if (this.interactive != newInteractive) {
            this.interactive = newInteractive;
            for (PowerStateListener listener : listeners) {
                listener.onInteractiveChanged(interactive);
            }

        }
    }

    private void setCharging(boolean newCharging) {
        if (this.charging != newCharging) {
            this.charging = newCharging;
            for (PowerStateListener listener : listeners) {
                listener.onChargingChanged(charging);
            }
        }
    }

    /**
     * Unlike the other two setters, this fires on every battery broadcast, even when the
     * percentage is unchanged.
     */
    private void notifyBatteryLevel(int level) {
        for (PowerStateListener listener : listeners) {
            listener.onBatteryLevelChanged(level);
        }
    }

    /**
     * A null context or a missing power service counts as not interactive.
     */
    private boolean isScreenInteractive(Context context) {
        if (context == null) return false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * A null receiver only reads the last sticky battery intent. Charging status returns true; a
     * full battery counts only when plugged into USB or AC, so a full battery on another power
     * source returns false.
     */
    private boolean isCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) return true;
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                return plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                        plugged == BatteryManager.BATTERY_PLUGGED_AC;
            }
        }
        return false;
    }
    /**
     * Pairs with the constructor's registration; the receiver stays registered on the shared
     * context until this runs.
     */
    public void unregister() {
        TrackerConfigImpl.getInstance().getContext().unregisterReceiver(receiver);
    }
    public void addListener(PowerStateListener listener) {
        listeners.add(listener);
    }
    public void removeListener(PowerStateListener listener) {
        listeners.remove(listener);
    }
}
