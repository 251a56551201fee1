/*
 * Forwards each WebSocket client callback to the callbackHandler of the manager it was built with.
 * While that handler is null, the event is dropped. Every method casts gptKitManager to
 * ChatManager, so the manager given must be one. onOpen also stamps lastActiveTime and clears
 * needPlayVoice on the manager.
 */
package chat;

import app.gpt.ClientCallback;

import app.util2.UploadCallbackBase;

/**
 * GptKit与WebSocket的回调监听，转发给ChatManager的回调处理器。
 *
 */

public final class GptSocketListener extends ClientCallback {
    public final GptKitManager gptKitManager;

    public GptSocketListener(GptKitManager gptKitManager) {
        this.gptKitManager = gptKitManager;
    }

    @Override
    public final void onEvent(int code, String requestId, String message) {
        // requestId and message are checked before forwarding; code is passed on unchanged.
        UploadCallbackBase.checkParameter(requestId, "requestId");
        UploadCallbackBase.checkParameter(message, "message");
        ChatCallbackHandler callbackHandler = ((ChatManager) this.gptKitManager).callbackHandler;
        if (callbackHandler != null) {
            callbackHandler.onEvent(code, requestId, message);
        }
    }

    @Override
    public final void onMessage(String resultJson) {
        UploadCallbackBase.checkParameter(resultJson, "resultJson");
        ChatCallbackHandler callbackHandler = ((ChatManager) this.gptKitManager).callbackHandler;
        if (callbackHandler != null) {
            callbackHandler.onMessage(resultJson);
        }
    }

    @Override
    public final void onClose() {
        ChatCallbackHandler callbackHandler = ((ChatManager) this.gptKitManager).callbackHandler;
        if (callbackHandler != null) {
            callbackHandler.onClose();
        }
    }

    @Override
    public final void onOpen() {
        // The handler runs before lastActiveTime and needPlayVoice change, so it still sees the
        // values from before this connection opened.
        ChatCallbackHandler callbackHandler = ((ChatManager) this.gptKitManager).callbackHandler;
        if (callbackHandler != null) {
            callbackHandler.onOpen();
        }
        // On open the activity time is stamped and needPlayVoice is cleared, so the connection
        // counts as fresh.
        this.gptKitManager.lastActiveTime = System.currentTimeMillis();
        this.gptKitManager.needPlayVoice = false;
    }
}
