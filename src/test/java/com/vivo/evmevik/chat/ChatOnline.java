/*
 * Puts a chat screen test into its starting state and hands back the LlmServer the app now talks
 * to. The steps are: route class path lookups to this app, start the server and override the
 * websocket host property with its url, mark the active network as Wi-Fi with internet, install
 * the account app as signed in, and reset the click throttle. The caller owns the returned server
 * and closes it, as the tests' @After methods do.
 */
package com.vivo.evmevik.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.util.CommonUtils;

import com.vivo.evmevik.ShadowClassPathDexFile;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.LlmServer;

/** Where the chat screens' tests start: on Wi-Fi, signed in, the LLM websocket on a loopback stand-in. */
public final class ChatOnline {
    private ChatOnline() {}

    /** Returns the LLM stand-in the app is pointed at (close it after the test). */
    public static LlmServer start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowClassPathDexFile.routesToThisApp();
        LlmServer server = new LlmServer();
        // The override can only come after the server is built, because url() carries the port
        // that server picked.
        ShadowSystemProperties.override("sys.copilot_ws_host", server.url());
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to whatever network getActiveNetwork returns, so code that
        // asks about the active network finds internet over Wi-Fi.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // true installs the signed-in account state, and the welcome tests pass false for logged
        // out.
        AccountAppStandIn.install(true);
        // A click within 800 ms of the last one (an earlier test's, in this process) is dropped.
        CommonUtils.lastActionTime = 0;
        return server;
    }
}
