/*
 * Static entry points that add or remove network change listeners on the shared receiver
 * singleton; a null listener is ignored and returns false.
 */
package com.vivo.vcodeimpl.network;

public class NetworkCallbacks {

    public static boolean register(NetworkChangeListener listener) {
        if (listener != null) {
            return NetworkChangeListener.NetworkChangeReceiver.getInstance().addListener(listener);
        }
        return false;
    }

    public static boolean unregister(NetworkChangeListener listener) {
        if (listener != null) {
            return NetworkChangeListener.NetworkChangeReceiver.getInstance().removeListener(listener);
        }
        return false;
    }

}
