/*
 * Robolectric tests drive GptKit's websocket client against an in-process LlmServer, whose URL
 * reaches the kit through the sys.copilot_ws_host system property. setUp initialises the kit with
 * fixed credentials, blocks up to 5 s for its init callback, and registers one listener. The
 * listener records answer chunks, events as "code:requestId", and the end of a turn. Each test
 * sets whether the active network reports internet capability before sending, and tearDown
 * unregisters the listener and closes the server.
 */
package app.gpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.LlmServer;

/** The LLM chat over the websocket, through the kit against the stand-in LLM server. */
@RunWith(RobolectricTestRunner.class)
public class GptKitTest {
    private LlmServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks arrive on the socket's threads while the test thread reads these lists, hence the
     * copy-on-write lists and latches.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch closed = new CountDownLatch(1);
    private final CountDownLatch initialised = new CountDownLatch(1);

    private final ClientCallback callback = new ClientCallback() {
        @Override
        public void onClose() {
            closed.countDown();
        }

        @Override
        public void onEvent(int code, String requestId, String message) {
            // Code and request id are kept as one string so a test can check both with a single
            // entry.
            events.add(code + ":" + requestId);
        }

        @Override
        public void onMessage(String json) {
            messages.add(json);
        }

        @Override
        public void onOpen() {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LlmServer();
        // The host is set before init so the kit's socket targets this server.
        ShadowSystemProperties.override("sys.copilot_ws_host", server.url());
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", "open-1");
        params.put("appId", "app-1");
        params.put("appKey", "key-1");
        params.put("businessName", "vision_aid");
        // The same four parameters go both into the global store and into init.
        KitParamStore.globalParams.putAll(params);
        GptKit.instance.init(context, params, initialised::countDown);
        // Fails the setup if the init callback is not called within 5 s.
        assertTrue(initialised.await(5, TimeUnit.SECONDS));
        GptKit.webSocketClient.registerListener(callback);
    }

    @After
    public void tearDown() throws Exception {
        GptKit.webSocketClient.unregisterListener();
        server.close();
    }

    private void setInternet(boolean connected) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A fresh instance has no capabilities. Only the connected case adds INTERNET, so the
        // active network otherwise reports no internet access.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (connected) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private static BaseMessageExtents ask(String text) {
        BaseMessageExtents extents = new BaseMessageExtents();
        extents.setText(text);
        return extents;
    }

    @Test
    public void askStreamsTheAnswerChunksInOrderAndClosesTheTurn() throws Exception {
        setInternet(true);
        GptKit.webSocketClient.sendChat(ask("what is on the table"));

        // onClose counts the latch down once the answer's turn ends; up to 10 s is allowed.
        assertTrue("the answer ended", closed.await(10, TimeUnit.SECONDS));
        JSONObject request = new JSONObject(server.received.get(0));
        assertEquals("what is on the table", request.getJSONObject("data").getString("text"));
        // The server answers with the asked text in three chunks. Each chunk carries the request's
        // id, joining them in arrival order rebuilds the question, and only the third chunk sets
        // multi_task_end.
        assertEquals(3, messages.size());
        StringBuilder answer = new StringBuilder();
        for (String json : messages) {
            JSONObject chunk = new JSONObject(json);
            assertEquals(request.getString("request_id"), chunk.getString("request_id"));
            answer.append(chunk.getJSONObject("data").getString("text"));
        }
        assertEquals("what is on the table", answer.toString());
        assertTrue(new JSONObject(messages.get(2)).getBoolean("multi_task_end"));
    }

    @Test
    public void aSecondAskWhileTheSocketIsStillOpeningIsSentAfterTheFirst() throws Exception {
        setInternet(true);
        GptKit.webSocketClient.sendChat(ask("first question"));
        GptKit.webSocketClient.sendChat(ask("second question"));

        // Nothing reports a sent frame, so the test polls what the server has received for up to
        // 10 s. Order is then checked: the second ask must follow the first.
        long deadline = System.currentTimeMillis() + 10_000;
        while (server.received.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(2, server.received.size());
        assertEquals("first question", new JSONObject(server.received.get(0)).getJSONObject("data").getString("text"));
        assertEquals("second question", new JSONObject(server.received.get(1)).getJSONObject("data").getString("text"));
    }

    @Test
    public void withoutInternetNothingIsSentAndTheListenerIsToldWithTheRequestId() throws Exception {
        setInternet(false);
        GptKit.webSocketClient.sendChat(ask("hello"));

        // The check runs right after sendChat with no waiting, so the -2 event must already be
        // delivered when the call returns.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("-2:"));
        // "-2:" is three characters, so a longer entry proves the request id is not empty.
        assertTrue(events.get(0).length() > 3);
        assertTrue(server.received.isEmpty());
    }
}
