/*
 * Subclasses implement four hooks: open, close, a result JSON string and coded events.
 */
package app.gpt;

public abstract class ClientCallback {
    public abstract void onClose();
    public abstract void onEvent(int code, String requestId, String message);
    public abstract void onMessage(String resultJson);
    public abstract void onOpen();
}
