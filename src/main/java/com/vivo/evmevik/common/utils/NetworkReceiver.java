/*
 * Calls NetworkChange.updateNetworkState for every broadcast it receives without reading the
 * intent, so any action it is registered for, repeated or not, triggers the same update.
 */
package com.vivo.evmevik.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** NetworkChange's connectivity receiver: each broadcast publishes the network state again. */
public final class NetworkReceiver extends BroadcastReceiver {
    public final NetworkChange networkChange;

    public NetworkReceiver(NetworkChange networkChange) {
        this.networkChange = networkChange;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        networkChange.updateNetworkState();
    }
}
