package chat;

import app.engine.EngineInitListener;

import app.gpt.GptKit;

import app.util.VisionLog;

import com.vivo.ai.gpt.kit.websocket.IWebSocket;

import kotlin.jvm.functions.Function0;

/**
 * GPT initialization callback, triggered upon successful initialization
 */
public final class GptKitInitCallback implements EngineInitListener {

    public final GptKitManager gptKitManager;

    public GptKitInitCallback(GptKitManager gptKitManager) {
        this.gptKitManager = gptKitManager;
    }

    public final void onInit() {
        // initialized is set before the queued task runs, so that task sees the kit as ready.
        gptKitManager.isInit = true;
        IWebSocket webSocketClient = GptKit.webSocketClient;
        if (webSocketClient != null) {
            // The socket listener is registered before the cached task runs, so the task's traffic
            // reaches the callback.
            webSocketClient.registerListener(gptKitManager.gptSocketListener);
        }
        // cachedRef may be empty or already cleared; a null task is skipped. It is taken once: a
        // later init (the typed chat's) does not send the picture again.
        Function0 task = (Function0) gptKitManager.latestImageRef.get();
        gptKitManager.latestImageRef.clear();
        if (task != null) {
            task.invoke();
        }
        VisionLog.debug("GptKitManager", "init success:" + gptKitManager.latestImageRef);
    }
}
