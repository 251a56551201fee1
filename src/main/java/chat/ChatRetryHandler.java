/*
 * Uploads a request and answer message pair through ChatManager's companion, always with the
 * send-text flag false. It can be called as a Kotlin Function0 or posted to the main thread as a
 * Runnable, and run just calls invoke. kind is stored, but every branch of invoke makes the same
 * call, so the result does not depend on it.
 */
package chat;

import com.vivo.evmevik.common.bean.ChatMessage;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ChatRetryHandler extends Lambda implements Function0, Runnable {
    public final ChatManager chatManager;
    public final ChatMessage requestMessage;
    public final ChatMessage answerMessage;
    public final int kind;

    /**
     * chatMessage is the request and chatMessage2 the answer; they reach the upload in that order.
     */
    public ChatRetryHandler(ChatManager chatManager, ChatMessage chatMessage, ChatMessage chatMessage2, int i) {
        super(0);
        this.kind = i;
        this.chatManager = chatManager;
        this.requestMessage = chatMessage;
        this.answerMessage = chatMessage2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                switch (kind) {
                    case 0:
                        // The false flag reaches ChatUploadCallback's needsTextSend and
                        // PictureUploadSuccessHandler's onlySendImage, so the request text is
                        // still sent after the upload.
                        ChatManager.Companion.uploadImageMessage(chatManager, requestMessage, answerMessage, false);
                        break;
                    default:
                        ChatManager.Companion.uploadImageMessage(chatManager, requestMessage, answerMessage, false);
                        break;
                }
                return unit;
            default:
                switch (kind) {
                    case 0:
                        ChatManager.Companion.uploadImageMessage(chatManager, requestMessage, answerMessage, false);
                        break;
                    default:
                        ChatManager.Companion.uploadImageMessage(chatManager, requestMessage, answerMessage, false);
                        break;
                }
                return unit;
        }
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
