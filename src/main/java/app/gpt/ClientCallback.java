package app.gpt;

/**
 * Receives WebSocket lifecycle events, messages and coded events.
 */
public abstract class ClientCallback {
    public abstract void onClose();
    public abstract void onEvent(int i, String str, String str2);
    public abstract void onMessage(String str);
    public abstract void onOpen();
}
