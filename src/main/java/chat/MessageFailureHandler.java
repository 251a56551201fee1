/*
 * Records a failed chat exchange, called directly as a Function0 or posted as a Runnable. Which
 * message carries the error depends on whether the given message already has text. An empty one
 * becomes the failed answer itself. A message with text is marked failed, and a new error answer
 * holding content is added to the UI.
 */
package chat;

import com.vivo.evmevik.common.bean.ChatMessage;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class MessageFailureHandler extends Lambda implements Function0, Runnable {
    public final ChatManager chatManager;
    public final ChatMessage message;
    public final String content;
    public final int errorCode;
    /**
     * When false, onAnswerUpdate is skipped. A new answer made in the second branch is still added
     * through onAnswerMessage.
     */
    public final boolean notifyListener;

    public MessageFailureHandler(ChatMessage chatMessage, int errorCode, String content, ChatManager chatManager, boolean notifyListener) {
        super(0);
        this.message = chatMessage;
        this.errorCode = errorCode;
        this.content = content;
        this.chatManager = chatManager;
        this.notifyListener = notifyListener;
    }

    @Override
    public final Object invoke() {
        String message = this.message.getMessage();
        // With null or empty text, the message is reused as the answer and gets Over, FAIL, the
        // error flag, the code and content as its text. For example, an empty message with
        // errorCode 7 and content "x" ends as a failed answer reading "x".
        if (message == null || message.length() == 0) {
            this.message.setMessageStatus(ChatMessage.MessageStatus.Over);
            this.message.setSendResult(ChatMessage.SendResult.FAIL);
            this.message.setErrorMessage(true);
            this.message.setErrorCode(this.errorCode);
            this.message.setMessage(this.content);
            ChatMessageDispatcher dispatcher = this.chatManager.chatUiCallback;
            if (this.notifyListener && dispatcher != null) {
                dispatcher.onAnswerUpdate(this.message, null);
            }
        } else {
            // The message keeps its own text and is only marked Over and FAIL. The error goes into
            // a new answer built from content, which is marked SUCCESS as a send but flagged as an
            // error with the code.
            this.message.setMessageStatus(ChatMessage.MessageStatus.Over);
            this.message.setSendResult(ChatMessage.SendResult.FAIL);
            ChatMessage answerMessage = MessageRepository.createAnswerMessage(this.content);
            answerMessage.setMessageStatus(ChatMessage.MessageStatus.Over);
            answerMessage.setSendResult(ChatMessage.SendResult.SUCCESS);
            answerMessage.setErrorCode(this.errorCode);
            answerMessage.setErrorMessage(true);
            ChatMessageDispatcher dispatcher = this.chatManager.chatUiCallback;
            if (dispatcher != null) {
                dispatcher.onAnswerMessage(answerMessage);
            }
            if (this.notifyListener && dispatcher != null) {
                dispatcher.onAnswerUpdate(answerMessage, null);
            }
        }
        return Unit.INSTANCE;
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
