/*
 * Tracks screen interactivity, charging state and battery percentage, and pushes changes to
 * registered listeners. The constructor seeds screenOn and charging by querying the power service
 * and the sticky battery broadcast. It then registers one receiver for power, screen and battery
 * intents on the tracker's context. The receiver routes each action to a dispatch method, which
 * updates the public field and notifies the listeners. unregister must later be called on the same
 * context to drop the receiver.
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

public class BatteryScreenMonitor {
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch loop iterates over its
     * snapshot.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public boolean screenOn;
    public boolean charging;
    /**
     * Stays 0 until the first battery broadcast is handled; the constructor does not seed it.
     */
    public int batteryLevel;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                dispatchCharging(true);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                dispatchCharging(false);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                dispatchScreenOn(false);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                dispatchScreenOn(true);
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Level is scaled to a percentage: level 45 with scale 50 gives 100 * 45 / 50 =
                // 90. A missing level reads as 0 and a missing scale as 100.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                batteryLevel = 100 * level / scale;
                dispatchBatteryLevel(batteryLevel);
            }
        }
    };

    public BatteryScreenMonitor() {
        screenOn = isScreenOn(TrackerConfigImpl.getInstance().getContext());
        charging = isCharging(TrackerConfigImpl.getInstance().getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        TrackerConfigImpl.getInstance().getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Unlike the charging and screen dispatchers, this sends every reading even when the level is
     * unchanged.
     */
    private void dispatchBatteryLevel(int level) {
        for (Listener listener : listeners) {
            listener.dispatchBatteryLevel(level);
        }
    }

    /**
     * Listeners hear only transitions: a repeated connect broadcast while charging is already true
     * notifies no one.
     */
    private void dispatchCharging(boolean charging) {
        if (this.charging != charging) {
            this.charging = charging;
            for (Listener listener : listeners) {
                listener.dispatchCharging(this.charging);
            }
        }
    }

    private boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }
        // An interactive device counts as screen on; a null context or a missing power service
        // counts as off.
        return powerManager.isInteractive();
    }

    private void dispatchScreenOn(boolean screenOn) {
        if (this.screenOn != screenOn) {
            this.screenOn = screenOn;
            for (Listener listener : listeners) {
                listener.dispatchScreenOn(this.screenOn);
            }
        }
    }

    private boolean isCharging(Context context) {
        boolean charging = false;
        // Registering a null receiver returns the current sticky battery intent without
        // subscribing to later ones.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                charging = true;
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                int usbCharge = BatteryManager.BATTERY_PLUGGED_USB;
                boolean usbCharging = plugged == usbCharge;
                int acCharge = BatteryManager.BATTERY_PLUGGED_AC;
                boolean acCharging = plugged == acCharge;
                charging = usbCharging || acCharging;
            }
        }
        return charging;
    }

    public void unregister() {
        TrackerConfigImpl.getInstance().getContext().unregisterReceiver(receiver);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        void dispatchCharging(boolean charging);

        void dispatchScreenOn(boolean screenOn);

        void dispatchBatteryLevel(int level);
    }
}
