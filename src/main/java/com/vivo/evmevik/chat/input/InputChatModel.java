/*
 * Connects the chat manager's callbacks to the input-chat presenter, mostly forwarding message
 * positions rather than message objects, and adds saving of a message's image to a directory fixed
 * at construction. An image-sending flag is set when an image send is dispatched outside
 * face-record mode and is cleared by the picture success, fail and interrupt callbacks. sendImage
 * builds the ask and answer pair itself rather than calling sendImageMessage: it marks the manager
 * busy, pre-fills a failed answer when offline and hands both messages to optImageMessage.
 * Callbacks arrive only while this model is registered under the key "InputChatModel".
 */
package com.vivo.evmevik.chat.input;

import app.compat.StringLogHelper;

import app.collection.CollectionUtils;

import app.io.FileUtils;

import app.util.FeedbackUtils;
import app.util.VisionLog;
import app.util.UiUtils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.widget.l1_2;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.common.bean.GptFaceRecord;
import com.vivo.evmevik.common.mvp.IModel;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;
import com.vivo.evmevik.processcore.gpt.ChatModel;

import app.util2.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import app.chat.presenter.InputChatModelCompanion;

import app.ui.AppContext;

import chat.ChatState;
import chat.ChatManager;
import chat.MessageRepository;

public final class InputChatModel extends ChatModel<InputChatPresenter> implements IModel, ChatBusinessListener {

    public static final InputChatModelCompanion Companion = new InputChatModelCompanion();
    private static final String TAG = "InputChatModel";

    private final String mSaveImgPath;
    private boolean mImageSending;

    /**
     * Resolves the save directory once. If it is missing and cannot be created, the failure is
     * logged and the directory part falls back to an empty string. The stored path always ends
     * with File.separator, so saveItemImage appends a file name directly.
     */
    public InputChatModel() {
        StringBuilder sb = new StringBuilder();
        String vivoSightDirectory = UiUtils.getVivoSightDirectory();
        File file = new File(vivoSightDirectory);
        if (!file.exists() && !file.mkdirs()) {
            StringLogHelper.logThrowable("FileUtils", "Create dir error");
            vivoSightDirectory = "";
        }
        this.mSaveImgPath = new StringBuilder().append(sb.append(vivoSightDirectory).append(File.separator).toString()).toString();
    }

    @Override
    public void beforeImageSend() {
        getMPresenter().beforeImageSend();
    }

    @Override
    public void beforeSend() {
        getMPresenter().beforeSend();
    }

    public File generateImageFile() {
        getChatManager();
        return ChatManager.Companion.getTakenImageFile();
    }

    public List<ChatMessage> getChatMessageList() {
        List<ChatMessage> messageList = getChatManager().getMessageStore().messages;
        // Logs the whole list at debug level on every call, including the calls made from
        // getLastAnswerMessage and saveItemImage.
        VisionLog.debug(TAG, "getChatManager().getMessageList() : " + messageList);
        return messageList;
    }

    /**
     * Returns the first Answer in list order whose input mode is not "vision_aid_image_desc", or
     * null; for [Answer with that mode, Answer B] it returns B.
     */
    public ChatMessage getLastAnswerMessage() {
        for (ChatMessage message : getChatMessageList()) {
            if (message.getRoleType() == ChatMessage.RoleType.Answer && !CommonUtils.areEqual(message.getInputmode(), "vision_aid_image_desc")) {
                return message;
            }
        }
        return null;
    }

    public boolean isBusy() {
        // Any status other than Idle counts as busy; sendImage sets Busy directly on the manager.
        return getChatManager().sendStatus != ChatState.Idle;
    }

    public boolean isImageSendBusy() {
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
    public void onMessageDelete(int position) {
        getMPresenter().onMessageDelete(position);
    }

    @Override
    public void onMessageInsert(int position) {
        getMPresenter().onMessageInsert(position);
    }

    @Override
    public void onMessageUpdate(int position, String message) {
        // Only the position reaches the presenter; the message text argument is dropped.
        getMPresenter().onMessageUpdate(position);
    }

    @Override
    public void onPictureSendFail(int errorType) {
        mImageSending = false;
        getMPresenter().onPictureSendFail(errorType);
    }

    @Override
    public void onPictureSendInterrupt(ChatMessage chatMessage) {
        mImageSending = false;
        getMPresenter().onPictureSendInterrupt(chatMessage);
    }

    @Override
    public void onPictureSendSuccess() {
        mImageSending = false;
        getMPresenter().onPictureSendSuccess();
    }

    @Override
    public void onProgressUpdate(ChatMessage message, int timeoutMs) {
        getMPresenter().onProgressUpdate(message, timeoutMs);
    }

    @Override
    public void onSendBusy() {
        // Shows a toast with the cm_chat_answer_generating string instead of notifying the
        // presenter.
        FeedbackUtils.showToast(FeedbackUtils.INSTANCE, StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_chat_answer_generating, "getString(...)"), 0, 6);
    }

    @Override
    public void onSingleRoundTakeOver() {
        getMPresenter().onSingleRoundTakeOver();
    }

    public void reSendImage(ChatMessage chatMessage) {
        // No busy check here, unlike the auto model; the flag is only cleared by the success, fail
        // or interrupt callbacks, so it is not set in face-record mode, where none follows.
        GptFaceRecord faceRecord = getChatManager().faceRecord;
        mImageSending = faceRecord == null || !faceRecord.isFaceRecordModel();
        getChatManager().reSendImageMessage(chatMessage);
    }

    public final void registerBusinessListener() {
        getChatManager().setBusinessListener(this, "InputChatModel");
    }

    /**
     * Copies the image of the message at the given position into the save directory under a
     * generated PNG name. An out-of-range position, a message without an image path or a missing
     * source file ends the call with nothing saved. The first two cases are silent, and the last
     * one logs a warning.
     */
    public void saveItemImage(int position) {
        ChatMessage messageData = (ChatMessage) kotlin.collections.CollectionsKt.getOrNull(getChatMessageList(), position);
        if (messageData != null) {
            String imagePath = messageData.getImagePath();
            if (imagePath != null) {
                File file = new File(imagePath);
                if (!file.exists()) {
                    VisionLog.warn(TAG, "saveImage:out file not exit");
                } else {
                    StringBuilder sb = new StringBuilder();
                    String saveDir = this.mSaveImgPath;
                    File file2 = new File(saveDir);
                    // The directory is checked again because it may have been removed since
                    // construction. If it still cannot be created, the file name is appended to an
                    // empty directory part.
                    if (!file2.exists() && !file2.mkdirs()) {
                        StringLogHelper.logThrowable("FileUtils", "Create dir error");
                        saveDir = "";
                    }
                    String saveFilePath = sb.append(saveDir).append(UiUtils.generatePngFileName()).toString();
                    FileOutputStream fileOutputStream = null;
                    FileInputStream fileInputStream = null;
                    // Both streams are closed in the finally block whatever the outcome of the
                    // copy; a failure while opening or copying is only logged.
                    try {
                        fileOutputStream = new FileOutputStream(new File(saveFilePath));
                        fileInputStream = new FileInputStream(file);
                        UiUtils.copyStream(fileInputStream, fileOutputStream);
                    } catch (Exception e) {
                        VisionLog.errorWithThrowable(TAG, "saveImage: error", e);
                    } finally {
                        FileUtils.closeQuietly(fileOutputStream);
                        FileUtils.closeQuietly(fileInputStream);
                    }
                    // Scans the save directory path rather than the new file, then shows the
                    // cm_saved_in_album toast.
                    CommonUtils.scanFile(this.mSaveImgPath);
                    VisionLog.debug(TAG, "savePicture end");
                    FeedbackUtils.showToast(FeedbackUtils.INSTANCE, StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_saved_in_album, "getString(...)"), 0, 6);
                }
            }
        }
    }

    public void sendImage(String imagePath) {
        // Set before the face-record check; the early return clears it again since no callback
        // follows.
        mImageSending = true;
        // Unlike the auto model, there is no busy check here, so a call made while an image send
        // is already flagged still proceeds.
        ChatManager chatManager = getChatManager();
        VisionLog.info("ChatManager", "sendImageMessage, currentSendStatus: " + chatManager.sendStatus);
        GptFaceRecord faceRecord = chatManager.faceRecord;
        if (faceRecord != null && faceRecord.isFaceRecordModel()) {
            VisionLog.debug("ChatManager", "sendInputChatImageMessage Current is face record\uff0c just return");
            mImageSending = false;
            return;
        }
        // Marked Busy before dispatch so isBusy is true at once; optImageMessage is still called
        // when there is no network.
        chatManager.sendStatus = ChatState.Busy;
        // The answer starts with empty text and is sent together with the ask as one pair.
        ChatMessage askMessage = MessageRepository.createImageAsk(imagePath);
        ChatMessage answerMessage = MessageRepository.createAnswerMessage("");
        ConnectivityManager service = (ConnectivityManager) l1_2.k(CommonApplication.Companion, ConnectivityManager.class);
        // Only Wi-Fi or cellular transports count as a usable network
        boolean networkAvailable = false;
        // A missing ConnectivityManager, no active network or null capabilities all leave
        // networkAvailable false.
        if (service != null) {
            Network activeNetwork = service.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = service.getNetworkCapabilities(activeNetwork);
                // For example, a Wi-Fi-only active network passes the first check, while one with
                // only an Ethernet transport fails both checks.
                networkAvailable = networkCapabilities != null && networkCapabilities.hasTransport(1);
                if (!networkAvailable) {
                    networkAvailable = networkCapabilities != null && networkCapabilities.hasTransport(0);
                }
            }
        }
        if (!networkAvailable) {
            // When offline, the answer is pre-built as a finished, failed error message with the
            // disconnect text and no bottom menu, so the pair is delivered already in its failed
            // state.
            answerMessage.setMessageStatus(ChatMessage.MessageStatus.Over);
            answerMessage.setErrorMessage(true);
            answerMessage.setShowBottomMenu(false);
            answerMessage.setSendResult(ChatMessage.SendResult.FAIL);
            String string = AppContext.getApplication2().getResources().getString(com.vivo.vision.processcore.R.string.cm_disconnect_please_check);
            answerMessage.setMessage(string);
        }
        // The send time is stamped just before dispatch.
        chatManager.setSendTime(System.currentTimeMillis());
        chatManager.optImageMessage(askMessage, answerMessage, false);
    }

    public void sendText(String text) {
        getChatManager().sendTextMessage(text, null, false);
    }

    public void stopGenerate(long sessionId) {
        getChatManager().interruptAndStopInputToMessage(sessionId);
    }

    public final void unRegisterBusinessListener() {
        getChatManager().removeBusinessListener("InputChatModel");
    }
}
