package app.chat;

/**
 * Callback to reset chat state when a photo is retaken, with the question to ask again.
 */
public interface RetakeListener {
    void resetByRetake(boolean isRetake, String question);
}
