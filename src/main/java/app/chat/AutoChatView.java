package app.chat;

import app.lorvorix.ChatStatus;

import com.vivo.evmevik.common.mvp.IView;

/**
 * View of the auto chat screen (AutoChatActivity), as its presenter drives it.
 */
public interface AutoChatView extends IView {
    /** Shows the chat's status (recording, thinking, speaking...). */
    void changeCurrentView(ChatStatus chatStatus);

    /** Loads the image at path into the chat's picture. */
    void updateChatText(String path);

    void playThinkingSounds();

    void pauseThinkingSounds();
}
