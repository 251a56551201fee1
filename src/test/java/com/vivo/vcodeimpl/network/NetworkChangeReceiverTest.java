/*
 * Adds a listener to the receiver singleton that records the "network_type" int of each bundle it
 * gets. The test then sets Wi-Fi as the active network on the ConnectivityManager shadow and
 * broadcasts a connectivity change. The first broadcast must add exactly one entry with the Wi-Fi
 * type, and a second broadcast with the same network must add nothing. The listener is removed in
 * finally, so it cannot outlive the test on the shared singleton.
 */
package com.vivo.vcodeimpl.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.vivo.vcode.AnalyticsTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's connectivity receiver tells its listeners when the network type changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeReceiverTest {
    @Test
    public void networkTypeChangeReachesListeners() throws Exception {
        AnalyticsTestServer.start();
        // A copy-on-write list, because the listener may run on another thread while the test
        // thread reads the list.
        List<Integer> types = new CopyOnWriteArrayList<>();
        NetworkChangeListener listener = (Bundle bundle) -> types.add(bundle.getInt("network_type"));
        NetworkChangeListener.NetworkChangeReceiver.getInstance().addListener(listener);
        try {
            Context context = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Connected on TYPE_WIFI with subtype 0 and marked available; the listener should then
            // record 1, the value of ConnectivityManager.TYPE_WIFI.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AnalyticsTestServer.waitFor(() -> !types.isEmpty());
            assertEquals(1, (int) types.get(0));

            // The same type again is not a change.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // A wait cannot show that nothing happened, so the looper is idled and the thread
            // sleeps 200 ms to give a late listener call time to land before the count.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(200);
            assertEquals(1, types.size());
        } finally {
            NetworkChangeListener.NetworkChangeReceiver.getInstance().removeListener(listener);
        }
    }
}
