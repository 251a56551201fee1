/*
 * Relays chat-manager callbacks to the auto-chat presenter and offers text send, image send and
 * resend, stop and message lookups over the manager's shared message store. An image-sending flag
 * is set when an image send starts outside face-record mode, and it is cleared by beforeImageSend
 * and by the picture success and fail callbacks. While the flag is set, sendImage and reSendImage
 * return without sending. Callbacks arrive only after registerBusinessListener has attached this
 * model under the key "AutoChatModel", and unRegisterBusinessListener detaches it by the same key.
 */
package com.vivo.evmevik.chat.auto;

import kotlin.jvm.functions.Function0;

import app.util.VisionLog;

import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.common.bean.GptFaceRecord;
import com.vivo.evmevik.common.mvp.IModel;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;
import com.vivo.evmevik.processcore.gpt.ChatModel;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import app.chat.AutoChatModelCompanion;

import chat.ChatManager;
import chat.ChatState;
import chat.GptKitManager;

public final class AutoChatModel extends ChatModel<AutoChatPresenter> implements IModel, ChatBusinessListener {

    private static final String TAG = "AutoChatModel";
    public static final AutoChatModelCompanion Companion = new AutoChatModelCompanion();

    private boolean mImageSending;

    @Override
    public void beforeImageSend() {
        mImageSending = false;
        getMPresenter().beforeImageSend();
    }

    @Override
    public void beforeSend() {
        getMPresenter().beforeSend();
    }

    /**
     * The file is read from the static ChatManager companion, not from the instance returned by
     * getChatManager.
     */
    public File generateImageFile() {
        getChatManager();
        return ChatManager.Companion.getTakenImageFile();
    }

    public List<ChatMessage> getChatMessageList() {
        return getChatManager().getMessageStore().messages;
    }

    /**
     * Scans in list order and returns the first Answer message, or null for an empty list or one
     * with no answers; for [Ask, Answer A, Ask, Answer B] it returns A.
     */
    public ChatMessage getLastAnswerMessage() {
        for (ChatMessage message : getChatMessageList()) {
            if (message.getRoleType() == ChatMessage.RoleType.Answer) {
                return message;
            }
        }
        return null;
    }

    /**
     * Same scan as getLastAnswerMessage but for the Ask role: it returns the first Ask in list
     * order, or null when there is none.
     */
    public ChatMessage getLastAskMessage() {
        for (ChatMessage message : getChatMessageList()) {
            if (message.getRoleType() == ChatMessage.RoleType.Ask) {
                return message;
            }
        }
        return null;
    }

    public boolean isBusy() {
        // Any send status other than Idle counts as busy.
        return getChatManager().sendStatus != ChatState.Idle;
    }

    public boolean isImageBusy() {
        return mImageSending;
    }

    @Override
    public void onChatError(int errorType) {
        getMPresenter().onChatError(errorType);
    }

    @Override
    public boolean onImageSendBusy() {
        return false;
    }

    @Override
    public void onMessageDelete(int position) {}

    @Override
    public void onMessageInsert(int position) {
        // Looks up the message at the given index in the shared store and passes the message
        // object, not the index, to the presenter.
        getMPresenter().onMessage(getChatManager().getMessageStore().messages.get(position));
    }

    @Override
    public void onMessageUpdate(int position, String message) {
        // A negative position is logged and dropped. Any other lookup or presenter failure, such
        // as an index past the end of the list, is caught and logged below so it does not reach
        // the caller.
        if (position < 0) {
            VisionLog.error(TAG, "onMessageUpdate error, position: " + position);
            return;
        }
        try {
            getMPresenter().onMessageUpdate(getChatManager().getMessageStore().messages.get(position), message);
        } catch (Exception e) {
            VisionLog.errorWithThrowable(TAG, "onMessageUpdate error", e);
        }
    }

    @Override
    public void onPictureSendFail(int errorType) {
        mImageSending = false;
        getMPresenter().onImageUploadFail(errorType);
    }

    @Override
    public void onPictureSendInterrupt(ChatMessage chatMessage) {
        getMPresenter().onPictureSendInterrupt(chatMessage);
    }

    @Override
    public void onPictureSendSuccess() {
        mImageSending = false;
        getMPresenter().onImageUploadSuccess();
    }

    @Override
    public void onProgressUpdate(ChatMessage message, int timeoutMs) {}

    @Override
    public void onSendBusy() {}

    @Override
    public void onSingleRoundTakeOver() {}

    public void reSendImage(ChatMessage message) {
        // A call while the flag is set is dropped with only a debug log, and the presenter is not
        // told.
        if (mImageSending) {
            VisionLog.debug(TAG, "reSendImage() is busy");
            return;
        }
        // Left unset in face-record mode: reSendImageMessage returns there with no callback.
        GptFaceRecord faceRecord = getChatManager().faceRecord;
        mImageSending = faceRecord == null || !faceRecord.isFaceRecordModel();
        getChatManager().reSendImageMessage(message);
    }

    public final void registerBusinessListener() {
        getChatManager().setBusinessListener(this, "AutoChatModel");
    }

    public void sendImage(String path) {
        if (mImageSending) {
            VisionLog.debug(TAG, "sendImage() is busy");
            return;
        }
        // Left unset in face-record mode: sendImageMessage returns there with no callback.
        GptFaceRecord faceRecord = getChatManager().faceRecord;
        mImageSending = faceRecord == null || !faceRecord.isFaceRecordModel();
        getChatManager().sendImageMessage(path, false, false);
    }

    public void sendText(String text) {
        getChatManager().sendTextMessage(text, null, false);
    }

    /**
     * The callback is held only through a SoftReference, so the garbage collector may clear it
     * under memory pressure unless something else keeps a strong reference to it.
     */
    public void setInitSuccessCallback(Function0 gptInitCallback) {
        GptKitManager chatManager = getChatManager();
        chatManager.latestImageRef = new SoftReference<>(gptInitCallback);
    }

    public void stopGenerate(long sessionId) {
        getChatManager().interruptAndStopInputToMessage(sessionId);
    }

    public final void unRegisterBusinessListener() {
        getChatManager().removeBusinessListener("AutoChatModel");
    }
}
