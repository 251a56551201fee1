/*
 * Shows a user message, an optional question and the answer on the chat UI. It then posts a kind-0
 * ChatRetryHandler, so the image upload runs in a later main-thread pass. It is both a Function0
 * and a Runnable, and run just calls invoke.
 */
package chat;

import com.vivo.evmevik.common.bean.ChatMessage;

import kotlin.jvm.functions.Function0;

import app.thread.MainThreadPoster;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * 分发用户发起的Question以及Answer，并投递重试任务
 */
public final class ChatSendHandler extends Lambda implements Function0, Runnable {
    public final ChatManager chatManager;
    public final ChatMessage userMessage;
    public final ChatMessage answerMessage;
    public final ChatMessage questionMessage;

    public ChatSendHandler(ChatManager chatManager, ChatMessage userMessage, ChatMessage questionMessage, ChatMessage answerMessage) {
        super(0);
        this.chatManager = chatManager;
        this.userMessage = userMessage;
        this.questionMessage = questionMessage;
        this.answerMessage = answerMessage;
    }

    @Override
    public final Object invoke() {
        ChatMessageDispatcher messageDispatcher = chatManager.chatUiCallback;
        if (messageDispatcher != null) {
            messageDispatcher.onAskMessage(userMessage);
        }
        // The question is shown only when it has text; a null or empty text skips it, but the
        // answer is still shown.
        String questionString = questionMessage.getMessage();
        ChatMessageDispatcher currentDispatcher = chatManager.chatUiCallback;
        if (!(questionString == null || questionString.length() == 0) && currentDispatcher != null) {
            currentDispatcher.onAskMessage(questionMessage);
        }
        if (currentDispatcher != null) {
            currentDispatcher.onAnswerMessage(answerMessage);
        }
        // The upload pairs the user message, not the question message, with the answer. It is
        // posted even when no UI callback is set.
        MainThreadPoster.post(new ChatRetryHandler(chatManager, userMessage, answerMessage, 0));
        return Unit.INSTANCE;
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
