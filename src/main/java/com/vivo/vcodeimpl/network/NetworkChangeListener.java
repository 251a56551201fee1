/*
 * Callers implement the listener and add themselves to the nested singleton receiver. The receiver
 * registers for connectivity broadcasts when the first listener is added and unregisters when the
 * last one is removed. On each broadcast it reads the network type again, and only when the type
 * differs from the last one seen does it pass a bundle holding that type to every listener on the
 * VCode thread pool. The listener set and the registration flag are changed only while holding the
 * set's monitor.
 */
package com.vivo.vcodeimpl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

import java.util.HashSet;

/** provide listener for network change */
public interface NetworkChangeListener {
    void onNetworkChanged(Bundle mBundle);

    class NetworkChangeReceiver extends BroadcastReceiver {
        private static final String tag = RuleUtil.genTag(NetworkChangeReceiver.class);
        private static NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
        private final HashSet<NetworkChangeListener> listeners = new HashSet<>();
        private boolean registered;
        /**
         * This is read when the singleton is created at class load, so TrackerConfigImpl must
         * already hold a context by then. It serves as the baseline, so a broadcast for an
         * unchanged network, such as the sticky one delivered right after registering, is ignored.
         */
        private int networkType = NetworkUtils.getNetWorkType(TrackerConfigImpl.getInstance().getContext());

        private NetworkChangeReceiver() {
        }

        public static NetworkChangeReceiver getInstance() {
            return INSTANCE;
        }

        private void register() {
            registered = true;
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.setPriority(1000);
            TrackerConfigImpl.getInstance().getContext().registerReceiver(this, intentFilter);
        }

        private void unregister() {
            TrackerConfigImpl.getInstance().getContext().unregisterReceiver(this);
            registered = false;
        }

        public boolean addListener(NetworkChangeListener listener) {
            synchronized (listeners) {
                boolean rst = listeners.add(listener);
                // HashSet.add returns false for a duplicate, so adding the same listener twice
                // neither registers again nor changes the set.
                if (rst && !registered) {
                    register();
                }
                return rst;
            }
        }

        public boolean removeListener(NetworkChangeListener listener) {
            synchronized (listeners) {
                boolean rst = listeners.remove(listener);
                // The receiver unregisters only when a removal empties the set. Removing an absent
                // listener returns false and leaves registration as it is.
                if (rst && listeners.isEmpty()) {
                    unregister();
                }
                return rst;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The type is read through the tracker's context rather than the broadcast's context
            // argument.
            int type = NetworkUtils.getNetWorkType(TrackerConfigImpl.getInstance().getContext());
            if (type == networkType) {
                return;
            }
            networkType = type;
            LogUtil.i(tag, "on connectivity changed " + type);
            // Listeners run on a pool thread, not on the main thread where onReceive is called.
            // All listeners receive the same Bundle.
            VCodeThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle(1);
                    b.putInt("network_type", type);
                    // Holding the set's lock while calling listeners keeps addListener and
                    // removeListener from other threads waiting until the iteration ends.
                    synchronized (listeners) {
                        for (NetworkChangeListener listener : listeners) {
                            listener.onNetworkChanged(b);
                        }
                    }
                }
            });
        }
    }
}
