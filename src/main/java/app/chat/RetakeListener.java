package app.chat;

/**
 * Callback to reset chat state when a photo is retaken, with the question to ask again.
 */
public interface RetakeListener {
    void resetByRetake(boolean isRetake, String question);

    // The other moves of the auto chat's state (AutoChatPresenter): to and back from the
    // background, the input screen, a retake and an error.
    void gotoBackground();

    void resetByBackground();

    void gotoInput();

    void resetByInput();

    void gotoRetake();

    void gotoException();

    void resetByException();
}
