/*
 * Responds to network gain and loss in the same way. Both callbacks pass the delegate's b_4 field,
 * cast to Context, to NetworkHelper.updateNetworkState and then ask the listener to refresh, so
 * the refresh runs after the state update.
 */
package net.syrovel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.appcompat.app.e_2;

import sysprops.NetworkHelper;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final e_2 delegate;
    public final NetworkRefreshListener listener;

    public NetworkChangeCallback(e_2 delegate, NetworkRefreshListener focusController) {
        this.delegate = delegate;
        this.listener = focusController;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkHelper.updateNetworkState((Context) this.delegate.b_4);
        this.listener.refresh();
    }

    @Override
    public final void onLost(Network network) {
        NetworkHelper.updateNetworkState((Context) this.delegate.b_4);
        this.listener.refresh();
    }
}
