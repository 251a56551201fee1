/*
 * Carries the three messages built for one spoken picture question onto the main thread, where it
 * shows them and then starts the upload.
 */
package chat;

import com.vivo.evmevik.common.bean.ChatMessage;

/**
 * The live QA's picture with its spoken question, run on the main thread: the picture and the
 * question are shown as asks and the empty answer after them, then the picture (which carries the
 * question's text) is uploaded for that answer, as ChatDispatchHandler's kinds 1 and 0 do for a
 * picture alone.
 */
public final class SendImageTask implements Runnable {
    public final ChatManager chatManager;
    public final ChatMessage imageMessage;
    public final ChatMessage textMessage;
    public final ChatMessage answerMessage;

    public SendImageTask(ChatManager chatManager, ChatMessage imageMessage, ChatMessage textMessage, ChatMessage answerMessage) {
        this.chatManager = chatManager;
        this.imageMessage = imageMessage;
        this.textMessage = textMessage;
        this.answerMessage = answerMessage;
    }

    @Override
    public void run() {
        // The dispatcher may be null when no screen listens; the messages are then not shown, but
        // the upload still runs.
        ChatMessageDispatcher dispatcher = chatManager.chatUiCallback;
        if (dispatcher != null) {
            // The order is picture, question, then the empty answer, so the answer row sits below
            // both asks, and the upload fills that same answer message.
            dispatcher.onAskMessage(imageMessage);
            dispatcher.onAskMessage(textMessage);
            dispatcher.onAnswerMessage(answerMessage);
        }
        // The question goes with the picture, so this is not a picture-only send.
        ChatManager.Companion.uploadImageMessage(chatManager, imageMessage, answerMessage, false);
    }
}
