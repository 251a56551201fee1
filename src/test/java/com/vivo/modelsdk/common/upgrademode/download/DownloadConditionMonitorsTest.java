/*
 * Robolectric tests that register the download task's power and network monitors on a plain
 * Application, fire their events, and record each listener call in heard. The power monitor is
 * driven by a real broadcast; the network monitor's callback is taken from the connectivity shadow
 * and called directly with networks built by network. Both tests end by unregistering and showing
 * that no further calls or callbacks remain.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The model SDK's download task registers these monitors before a download so that a power or
 * network change can pause or resume it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadConditionMonitorsTest {
    /**
     * JUnit creates a new test instance for each test, so heard starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void powerReceiverReportsUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        PowerChangeMonitor monitor = new PowerChangeMonitor(() -> heard.add("power"));
        monitor.register(app);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcasts are delivered on the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("power"), heard);

        monitor.unregister(app);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, the second broadcast adds nothing and the count stays at 1.
        assertEquals(1, heard.size());
    }

    @Test
    public void cellularNetworkCountsAsMobileAnyOtherAsAChange() {
        Application app = RuntimeEnvironment.getApplication();
        // The bridge manager is given the application before the network monitor registers.
        ModuleBridgeManager.getInstance().init(app);
        NetworkChangeMonitor monitor = new NetworkChangeMonitor(new NetworkChangeMonitor.NetWorkChangeListener() {
            @Override public void onNetworkChanged() { heard.add("change"); }
            @Override public void onMobileConnected() { heard.add("mobile"); }
        });
        monitor.register(app);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The monitor's one registered callback is taken from the shadow so the test can call it
        // directly instead of changing network state.
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();

        // A cellular network must give mobile and a Wi-Fi network change, in that order.
        callback.onAvailable(network(manager, 1, NetworkCapabilities.TRANSPORT_CELLULAR));
        callback.onAvailable(network(manager, 2, NetworkCapabilities.TRANSPORT_WIFI));
        assertEquals(List.of("mobile", "change"), heard);

        monitor.unRegister(app);
        // unRegister removes the callback, leaving none on the manager.
        assertEquals(0, shadowOf(manager).getNetworkCallbacks().size());
    }

    private static Network network(ConnectivityManager manager, int id, int transport) {
        // Builds a network with the given id whose capabilities hold only the one transport, and
        // stores them on the manager so a capabilities lookup for that network answers with them.
        Network network = ShadowNetwork.newInstance(id);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        return network;
    }
}
