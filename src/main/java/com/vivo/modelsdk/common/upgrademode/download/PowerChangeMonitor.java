/*
 * Turns every battery-changed or power-connected broadcast into one onPowerChanged call without
 * reading the intent's contents; register and unregister bracket the receiver's lifetime.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.modelsdk.common.log.ModelLog;

/**
 * <p> Description : 电池监听广播</p>
 **/
public final class PowerChangeMonitor {

    /**
     * Non-null exactly while registered, so it doubles as the registration guard.
     */
    private PowerBroadcastReceiver receiver;
    private boolean isRod = false;
    private PowerChangeListener listener;

    public PowerChangeMonitor(PowerChangeListener listener){
        this.listener = listener;
    }

    public void register(Context context) {
        // Skips when there is no context, no listener, or a receiver already registered, so
        // repeated calls register only once.
        if (context == null|| listener == null|| receiver != null) {
            return;
        }
        receiver = new PowerBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery intent and
        // triggers one onPowerChanged right away.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");

        context.registerReceiver(receiver, intentFilter);
        isRod = true;

    }

    public void unregister(Context context) {
        // Does nothing when not registered, so a second call has no effect.
        if(context == null|| receiver ==null){
            return;
        }
        context.unregisterReceiver(receiver);
        ModelLog.debug("PowerManager", "unregister PowerManager");
        receiver = null;
        isRod = false;
    }


    public interface PowerChangeListener {
        void onPowerChanged();
    }

    public final class PowerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                ModelLog.debug("PowerManager","power change "+intent.getAction());
                listener.onPowerChanged();
            }
        }
    }
    
}
