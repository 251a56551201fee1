package app.chat.presenter;

import com.vivo.evmevik.common.mvp.IView;

/**
 * View of the typed chat screen (InputChatActivity), as its presenter drives it.
 */
public interface ChatView extends IView {
    /** Scrolls the message list to its first item. */
    void scrollToTop();

    /** Updates the send button for the text typed (force: whatever the text). */
    void updateDialogueState(boolean force);

    /** Shows a short note to the user (an error of the recording, say). */
    void postInfoText(String message);

    /** Shows the voice bar instead of the message list, or the other way round. */
    void setBarVisible(boolean visible);
}
