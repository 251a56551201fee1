/*
 * Runs one of three chat steps, chosen by kind, either through invoke or when posted to the main
 * thread as a Runnable. Kind 0 uploads an image message pair through ChatManager's companion. Kind
 * 1 shows an ask and an answer on the UI callback, then posts a kind-0 handler with the same pair.
 * Any other kind builds a text ask and an empty answer, shows both, stamps lastSendTime and sends
 * the text. first and second are cast by kind: two ChatMessages for kinds 0 and 1, two Strings
 * otherwise.
 */
package chat;

import android.view.View;
import com.vivo.evmevik.common.bean.ChatMessage;

import app.util2.UploadCallbackBase;

import kotlin.jvm.functions.Function0;

import app.thread.MainThreadPoster;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * 分发Message
 *
 */
public final class ChatDispatchHandler extends Lambda implements Function0, Runnable {
    public final ChatManager chatManager;
    /**
     * The request ChatMessage for kinds 0 and 1, and the question text for any other kind; a value
     * of the wrong type fails the cast in dispatch.
     */
    public final Object first;
    public final Object second;
    /**
     * Used only by the image upload of kind 0, and handed on to the kind-0 handler that kind 1
     * posts.
     */
    public final boolean flag;
    /**
     * 0 uploads, 1 shows then posts an upload, and every other value builds and sends a text
     * question.
     */
    public final int kind;

    public ChatDispatchHandler(ChatManager chatManager, Object first, Object second, boolean flag, int kind) {
        super(0);
        this.kind = kind;
        this.chatManager = chatManager;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public final void dispatch() {
        switch (kind) {
            case 0:
                ChatManager.Companion.uploadImageMessage(chatManager, (ChatMessage) first, (ChatMessage) second, flag);
                break;
            case 1:
                ChatMessageDispatcher messageDispatcher = chatManager.chatUiCallback;
                // Without a UI callback both UI calls are skipped, but the upload is still posted.
                if (messageDispatcher != null) {
                    messageDispatcher.onAskMessage((ChatMessage) first);
                }
                ChatMessageDispatcher messageDispatcher2 = chatManager.chatUiCallback;
                if (messageDispatcher2 != null) {
                    messageDispatcher2.onAnswerMessage((ChatMessage) second);
                }
                // The upload is posted rather than called, so it runs in a later main-thread pass,
                // after the ask and answer have been handed to the UI.
                MainThreadPoster.post(new ChatDispatchHandler(this.chatManager, (ChatMessage) first, (ChatMessage) second, flag, 0));
                break;
            default:
                MessageRepository messageRepository = chatManager.getMessageStore();
                String content = (String) first;
                String inputMode = (String) second;
                messageRepository.getClass();
                UploadCallbackBase.checkParameter(content, "content");
                // Only the error code is given along with the text; the rest of the argument list
                // is ChatMessage's defaults, written out.
                ChatMessage questionMessage = new ChatMessage(ChatMessage.RoleType.Ask, ChatMessage.MessageStatus.Over, ChatMessage.MessageType.Text, content, null,
                        0, 0, ChatMessage.SendResult.NONE, -1L, false, false, false, null,
                        false, false, null, View.VISIBLE, 0);
                // The input mode is set on both the question and its answer, so they carry the
                // same mode.
                questionMessage.setInputmode(inputMode);
                ChatMessageDispatcher messageDispatcher3 = chatManager.chatUiCallback;
                if (messageDispatcher3 != null) {
                    messageDispatcher3.onAskMessage(questionMessage);
                }
                // The answer starts with empty text and is shown before the question is sent.
                ChatMessage answerMessage = MessageRepository.createAnswerMessage("");
                answerMessage.setInputmode(inputMode);
                if (messageDispatcher3 != null) {
                    messageDispatcher3.onAnswerMessage(answerMessage);
                }
                answerMessage.getId();
                // lastSendTime is stamped just before sendMessage, so it marks when this question
                // went out.
                chatManager.lastSendTime = System.currentTimeMillis();
                chatManager.sendMessage(content, inputMode);
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                dispatch();
                return unit;
            case 1:
                dispatch();
                return unit;
            default:
                dispatch();
                return unit;
        }
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
