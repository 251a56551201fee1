/*
 * Watches connectivity and forwards each event to a listener, as onMobileConnected when a cellular
 * network is connected and as onNetworkChanged otherwise. FeatureSwitch.isEnabled() picks the
 * mechanism: a CONNECTIVITY_ACTION broadcast receiver when true, a default-network callback when
 * false. register adds at most one registration until unRegister removes it. unRegister reads the
 * switch again to choose what to remove, so it only finds the registration made by register while
 * the switch reads the same.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.utils.FeatureSwitch;

/**
 * <p> Description : 网络变化监听</p>
 **/
public final class NetworkChangeMonitor {
    /**
     * Non-null only while the broadcast path is registered.
     */
    private NetworkBroadcastReceiver mNetWorkChange21Below;
    private NetWorkChangeListener mListener;
    /**
     * Non-null once the callback path is set up, until unRegister clears it.
     */
    private NetworkCallbackReceiver mNetWorkChange21Up;
    /**
     * Fetched by onAvailable on first use and kept for later calls.
     */
    private ConnectivityManager mConnectivityManager;

    public NetworkChangeMonitor(NetWorkChangeListener listener) {
        mListener = listener;
    }

    public final  void unRegister(Context context) {
        // A null context does nothing.
        if (context == null) {
            return;
        }
        if (FeatureSwitch.isEnabled()) {
            if (mNetWorkChange21Below != null) {
                // The field check keeps unregisterReceiver, which throws for a receiver that is
                // not registered, from being called twice.
                context.unregisterReceiver(mNetWorkChange21Below);
                mNetWorkChange21Below = null;
            }
        } else {
            if (mNetWorkChange21Up != null) {
                // Errors while removing the callback are logged and swallowed; the field is only
                // cleared once a manager was found.
                try {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (manager != null) {
                        manager.unregisterNetworkCallback(mNetWorkChange21Up);
                        mNetWorkChange21Up = null;
                    }
                } catch (Exception e) {
                    ModelLog.debug("NetWorkChangeUtils", "Exception:" + e, e);
                }
            }
        }
        ModelLog.debug("NetWorkChangeUtils", "unregister NetWorkChangeUtils");
    }

    public final  void register(Context context) {
        if (context == null) {
            return;
        }

        //没有注册过监听才去注册
        if (mNetWorkChange21Below == null && mNetWorkChange21Up == null) {
            // Without a listener nothing is registered, since no event could be delivered.
            if (mListener != null) {
                if (FeatureSwitch.isEnabled()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    if (mNetWorkChange21Below == null) {
                        mNetWorkChange21Below = new NetworkBroadcastReceiver();
                    }
                    context.registerReceiver(mNetWorkChange21Below, filter);
                    ModelLog.debug("NetWorkChangeUtils", "register mNet21Below");
                } else {
                    new NetworkRequest.Builder().build();
                    // Any exception during lookup or registration is logged and swallowed, leaving
                    // the listener without network events.
                    try {
                        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (manager != null) {
                            if (mNetWorkChange21Up == null) {
                                mNetWorkChange21Up = new NetworkCallbackReceiver();
                            }
                            manager.registerDefaultNetworkCallback(mNetWorkChange21Up);
                            ModelLog.debug("NetWorkChangeUtils", "register mNet21Up");
                        }
                    } catch (Exception e) {
                        ModelLog.debug("NetWorkChangeUtils", "Exception:" + e, e);
                    }

                }
            }
        }
    }

    /**
     * 网络连接变化广播监听
     */
    public final class NetworkBroadcastReceiver extends BroadcastReceiver {
        private NetworkBroadcastReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            ModelLog.debug("NetWorkChangeUtils", "net workchange");
            String action = intent.getAction();
            // Other actions are ignored.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) return;
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo can return null on devices without that transport; a missing
                // transport is treated as not connected.
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
                NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

                // A connected mobile network wins regardless of Wi-Fi; every other case, including
                // a disconnect, is reported as onNetworkChanged. Example: Wi-Fi connected and
                // mobile disconnected gives onNetworkChanged.
                if (NetworkInfo.State.CONNECTED == mobile) {
                    ModelLog.debug("NetWorkChangeUtils", "NetWorkChange21Below: mobile");
                    if (mListener != null) {
                        mListener.onMobileConnected();
                    }

                } else {
                    ModelLog.debug("NetWorkChangeUtils", "NetWorkChange21Below: change");
                    if (mListener != null) {
                        mListener.onNetworkChanged();
                    }
                }
                // Wi-Fi state is only logged and never reaches the listener.
                if (NetworkInfo.State.CONNECTED == wifi) {
                    ModelLog.debug("NetWorkChangeUtils", "NetWorkChange21Below: wifi");
                }
            } catch (Exception e) {
                ModelLog.debug("NetWorkChangeUtils", "Exception:" + e, e);
            }
        }
    }

    /**
     * 默认网络回调监听
     */
    public final class NetworkCallbackReceiver extends ConnectivityManager.NetworkCallback {
        private NetworkCallbackReceiver() {
        }

        @Override
		public final void onAvailable(Network network) {
            super.onAvailable(network);
            ModelLog.info("NetWorkChangeUtils", "NetWorkChange21Up: onAvailable, Network=" + network.toString());
            // The context comes from the shared bridge, not from the callback, so a missing
            // context drops the event.
            Context context = ModuleBridgeManager.getInstance().getContext();
            if (context == null) {
                return;
            }
            if (mConnectivityManager == null) {
                try {
                    mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e) {
                    ModelLog.debug("NetWorkChangeUtils", "Exception:" + e, e);
                }
            }
            //如果任然为null 则直接退出
            if (mConnectivityManager == null) {
                ModelLog.info("NetWorkChangeUtils", "get ConnectivityManager failed!!!");
                return;
            }
            // Capabilities can be null, for example when the network is already gone, and the
            // event is then dropped.
            NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                ModelLog.info("NetWorkChangeUtils", "get networkCapabilities failed!!!");
                return;
            }
            // Cellular transport maps to onMobileConnected; every other transport maps to
            // onNetworkChanged.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                ModelLog.info("NetWorkChangeUtils", "NetWorkChange21Up: mobile , Network=" + network.toString());

                if (mListener != null) {
                    mListener.onMobileConnected();
                }
            } else {
                ModelLog.info("NetWorkChangeUtils", "NetWorkChange21Up: change, Network=" + network.toString());
                if (mListener != null) {
                    mListener.onNetworkChanged();
                }

            }
            // As in the broadcast path, Wi-Fi is only logged.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                ModelLog.info("NetWorkChangeUtils", "NetWorkChange21Up: wifi" + ", Network=" + network.toString());
            }

        }


        /**
         * A lost network is only logged; the listener hears only of the next network that becomes
         * available.
         */
        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            ModelLog.debug("NetWorkChangeUtils", "NetWorkChange21Up: onLost , Network=" + network.toString());
        }

    }

    /**
     * Implemented by DownloadSupportWaitTask, which handles both calls the same way.
     */
    public interface NetWorkChangeListener {
        void onNetworkChanged();

        void onMobileConnected();
    }
}
