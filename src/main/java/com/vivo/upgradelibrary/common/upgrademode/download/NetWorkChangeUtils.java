/*
 * Watches connectivity and passes mobile and Wi-Fi connections to a DownloadTask so it can resume
 * a stalled download. register chooses one mechanism by API level: below 21 a broadcast receiver
 * for CONNECTIVITY_CHANGE, otherwise a NetworkCallback; both forward events to retryOnMobile and
 * retryOnWifi. The receiver and callback fields record what is registered, register does nothing
 * while either is set, and unregister clears the field it undoes so register can run again. The
 * listener is cast to DownloadTask on every event, so it must be one.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;

public final class NetWorkChangeUtils {
    private static final String TAG = "NetWorkChangeUtils";
    /**
     * Cached on first use by the callback's onAvailable and reused for later events.
     */
    private ConnectivityManager connectivityManager;
    private NetworkChangeListener listener;
    private NetChangeReceiver netReceiver;
    private NetChangeCallback networkCallback;

    /**
     * Declares no methods; events reach the listener by casting it to DownloadTask.
     */
    public interface NetworkChangeListener {
    }

    /**
     * Used on API 21 and above; onAvailable is called for each network that becomes available.
     */
    public final class NetChangeCallback extends ConnectivityManager.NetworkCallback {
        private NetChangeCallback() {
        }

        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Up: onAvailable");
            Context context = ModuleBridge.getInstance().getContext();
            if (context == null) {
                return;
            }
            // Fetches and caches the manager on first use; if the lookup fails, the error is
            // logged and the event is dropped.
            if (NetWorkChangeUtils.this.connectivityManager == null) {
                try {
                    NetWorkChangeUtils.this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder("Exception:");
                    stringBuilder.append(e);
                    UpgradeLog.debugWithError(NetWorkChangeUtils.TAG, stringBuilder.toString(), e);
                }
            }
            if (NetWorkChangeUtils.this.connectivityManager == null) {
                UpgradeLog.debug(NetWorkChangeUtils.TAG, "get ConnectivityManager failed!!!");
                return;
            }
            // A null capabilities result ends handling for this event.
            NetworkCapabilities networkCapabilities = NetWorkChangeUtils.this.connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                UpgradeLog.debug(NetWorkChangeUtils.TAG, "get networkCapabilities failed!!!");
                return;
            }
            // The two transport checks, which the logs label mobile and Wi-Fi, are independent, so
            // a network reporting both triggers retryOnMobile and then retryOnWifi.
            if (networkCapabilities.hasTransport(0)) {
                UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Up: mobile");
                if (NetWorkChangeUtils.this.listener != null) {
                    ((DownloadTask) NetWorkChangeUtils.this.listener).retryOnMobile();
                }
            } else {
                UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Up: change");
            }
            if (networkCapabilities.hasTransport(1)) {
                UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Up: wifi");
                if (NetWorkChangeUtils.this.listener != null) {
                    ((DownloadTask) NetWorkChangeUtils.this.listener).retryOnWifi();
                }
            }
        }

        @Override
        public final void onLost(Network network) {
            // Only logged; losing a network does not pause or fail the download here.
            super.onLost(network);
            UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Up: onLost");
        }

        /**
         * Unregisters this callback and clears the outer field so register can create a new one; a
         * null context does nothing, and exceptions are logged.
         */
        public final void unregister(Context context) {
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(this);
                        NetWorkChangeUtils.this.networkCallback = null;
                    }
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder("Exception:");
                    stringBuilder.append(e);
                    UpgradeLog.debugWithError(NetWorkChangeUtils.TAG, stringBuilder.toString(), e);
                }
            }
        }
    }

    /**
     * Used below API 21, where connectivity is read from NetworkInfo on each CONNECTIVITY_CHANGE
     * broadcast.
     */
    public final class NetChangeReceiver extends BroadcastReceiver {
        private NetChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            UpgradeLog.debug(NetWorkChangeUtils.TAG, "net workchange");
            // Other actions are ignored. Any exception, such as one from a null
            // ConnectivityManager, is logged and swallowed.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // Type 0 is mobile and 1 is Wi-Fi; a missing NetworkInfo leaves its state null.
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                    NetworkInfo.State state = mobileInfo != null ? mobileInfo.getState() : null;
                    NetworkInfo.State state2 = wifiInfo != null ? wifiInfo.getState() : null;
                    // Both checks run, so with mobile and Wi-Fi both connected, retryOnMobile runs
                    // first and then retryOnWifi.
                    if (NetworkInfo.State.CONNECTED == state) {
                        UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Below: mobile");
                        if (NetWorkChangeUtils.this.listener != null) {
                            ((DownloadTask) NetWorkChangeUtils.this.listener).retryOnMobile();
                        }
                    } else {
                        UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Below: change");
                    }
                    if (NetworkInfo.State.CONNECTED == state2) {
                        UpgradeLog.debug(NetWorkChangeUtils.TAG, "NetWorkChange21Below: wifi");
                        if (NetWorkChangeUtils.this.listener != null) {
                            ((DownloadTask) NetWorkChangeUtils.this.listener).retryOnWifi();
                        }
                    }
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder("Exception:");
                    stringBuilder.append(e);
                    UpgradeLog.debugWithError(NetWorkChangeUtils.TAG, stringBuilder.toString(), e);
                }
            }
        }
    }

    /**
     * The listener must be a DownloadTask, since both event paths cast it to one.
     */
    public NetWorkChangeUtils(NetworkChangeListener networkChangeListener) {
        this.listener = networkChangeListener;
    }

    public final void register(Context context) {
        // Does nothing if a receiver or callback is already registered, or if there is no context
        // or listener, so repeated calls do not stack registrations.
        if (context != null && this.netReceiver == null && this.networkCallback == null && this.listener != null) {
            if (FeatureUtils.isBelowApi21()) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if (this.netReceiver == null) {
                    this.netReceiver = new NetChangeReceiver();
                }
                // Unlike the callback path, this registration is outside a try block, so its
                // exceptions reach the caller.
                context.registerReceiver(this.netReceiver, intentFilter);
                UpgradeLog.debug(NetWorkChangeUtils.TAG, "register mNet21Below");
                return;
            }
            // The request sets no transport, so both mobile and Wi-Fi networks reach the callback,
            // which tells them apart.
            NetworkRequest build = new NetworkRequest.Builder().build();
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    if (this.networkCallback == null) {
                        this.networkCallback = new NetChangeCallback();
                    }
                    connectivityManager.registerNetworkCallback(build, this.networkCallback);
                    UpgradeLog.debug(NetWorkChangeUtils.TAG, "register mNet21Up");
                }
            } catch (Exception e) {
                StringBuilder stringBuilder = new StringBuilder("Exception:");
                stringBuilder.append(e);
                UpgradeLog.debugWithError(NetWorkChangeUtils.TAG, stringBuilder.toString(), e);
            }
        }
    }

    /**
     * Removes whichever mechanism register used for this API level; on the callback path, the
     * callback's own unregister clears networkCallback.
     */
    public final void unregister(Context context) {
        if (context == null) {
            return;
        }
        if (FeatureUtils.isBelowApi21()) {
            if (this.netReceiver != null) {
                context.unregisterReceiver(this.netReceiver);
                this.netReceiver = null;
            }
        } else if (this.networkCallback != null) {
            this.networkCallback.unregister(context);
        }
        UpgradeLog.debug(NetWorkChangeUtils.TAG, "unregister NetWorkChangeUtils");
    }
}
