/*
 * Receives chat business callbacks from the single shared chat manager and forwards them to the
 * live recognize presenter. Almost every callback returns at once when no presenter is attached.
 * Most also act only while the presenter's view is null or showing. The callbacks update presenter
 * fields such as uploadBlocked, pendingMessage and preSpeakTime, which the idle check and
 * presenter tasks later read. The static helpers query or stop messages in the same shared store.
 */
package app.lorvorix;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import app.camera.base.CameraActivity;
import chat.ChatManager;
import chat.MessageRepository;
import checks.RuntimeChecks;
import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import app.compat.StringLogHelper;
import app.lazy.LazyValue;
import app.helper.AppHelper;
import app.recognize.RecognizeView;
import app.recognize.RecognizeViewModel;
import app.speech2.SpeechHelper;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.VisionLog;

import java.util.ArrayList;

/**
 * 聊天回调监听
 */
public final class LiveChatListener extends RecognizeViewModel implements ChatBusinessListener {
    /**
     * Attached from outside. Until it is set, every presenter-driven callback below is silently
     * ignored.
     */
    public LiveRecognizePresenter presenter;

    /**
     * Static and so shared by every instance. Messages and interruptions seen through one model
     * affect all of them.
     */
    public static final ChatManager chatSession;

    static {
        // Reading the holder initialises ChatManager before the shared instance is fetched.
        LazyValue lazyInstance = ChatManager.lazyInstance;
        chatSession = AppHelper.getConfig();
    }

    @Override
    public final boolean onImageSendBusy() {
        return false;
    }

    @Override
    public final void onChatError(int errorCode) {
        LiveRecognizePresenter presenter = this.presenter;
        if (presenter != null) {
            StringLogHelper.logIntMessageVerbose("onChatError:", errorCode, "LiveRecognizePresenter");
            if (presenter.view == null || ((CameraActivity) presenter.view).isShowing()) {
                // Code -100 pauses and enters the exception state with -1, and 10018 enters it
                // with 2 without pausing. 20005 only shows a timeout toast. Any other code is only
                // logged.
                if (errorCode != -100) {
                    if (errorCode != 10018) {
                        if (errorCode == 20005) {
                            FeedbackUtils.showToastRes(R.string.cm_send_time_out);
                        }
                    } else {
                        presenter.changeChatStatus(ChatStatus.Exception, 2);
                    }
                } else {
                    presenter.clickPause(true);
                    presenter.changeChatStatus(ChatStatus.Exception, -1);
                }
            }
        }
    }

    @Override
    public final void onPictureSendFail(int errorCode) {
        LiveRecognizePresenter presenter = this.presenter;
        if (presenter != null) {
            StringLogHelper.logIntMessageVerbose("onImageUploadFail() called with: errorCode = ", errorCode, "LiveRecognizePresenter");
            // This code marks uploads as blocked even when the view is hidden. It also suppresses
            // the spoken and toast error that other codes produce.
            if (errorCode == 40007) {
                presenter.uploadBlocked = true;
            }
            if ((presenter.view == null || ((CameraActivity) presenter.view).isShowing()) && errorCode != 40007) {
                String string = AppContext.getApplication().getApplicationContext().getString(com.vivo.evmevik.recognize.R.string.cm_chat_image_upload_fail);
                presenter.speakText(string);
                FeedbackUtils.showToastRes(com.vivo.evmevik.recognize.R.string.cm_chat_image_upload_fail);
            }
        }
    }

    @Override
    public final void beforeImageSend() {
        LiveRecognizePresenter presenter = this.presenter;
        if (presenter != null && presenter.imageSendPending) {
            RecognizeView recognizeView = (RecognizeView) presenter.view;
        }
    }

    @Override
    public final void onPictureSendSuccess() {
        LiveRecognizePresenter presenter = this.presenter;
        if (presenter != null) {
            StringLogHelper.logBoolMessageVerbose(new StringBuilder("onImageUploadSuccess: ").append(presenter.chatStatus).append("  mQA_NotFreeze_WaitingSendMessage = ").append(presenter.pendingMessage).append(" mFirstUploadImageSuccess = "), presenter.isFirstUploadImageSuccess, "LiveRecognizePresenter");
            if (presenter.view == null || ((CameraActivity) presenter.view).isShowing()) {
                // Any visible success lifts the upload block set by the failure callback.
                presenter.uploadBlocked = false;
                // Only the first successful upload flushes the waiting text. Later successes
                // change nothing else.
                if (!presenter.isFirstUploadImageSuccess) {
                    presenter.isFirstUploadImageSuccess = true;
                    if (presenter.pendingMessage != null && presenter.pendingMessage.length() != 0) {
                        ChatStatus chatStatus = presenter.chatStatus;
                        // When paused, Thinking is stored as the state to return to instead of
                        // switching now.
                        if (chatStatus == ChatStatus.Paused) {
                            presenter.beforePauseState = ChatStatus.Thinking;
                        } else if (chatStatus != ChatStatus.Thinking) {
                            SpeechHelper speechHelper = SpeechHelper.shared;
                            if (speechHelper.isSpeaking()) {
                                speechHelper.cancelSpeak();
                            }
                            presenter.changeChatStatus(ChatStatus.Thinking, -1);
                        }
                        System.currentTimeMillis();
                        RecognizeView recognizeView = (RecognizeView) presenter.view;
                        if (recognizeView != null) {
                            String pendingMessage = presenter.pendingMessage;
                            RuntimeChecks.checkNotNull(pendingMessage);
                            recognizeView.showResultText(pendingMessage, false);
                        }
                        // Cleared after showing so the same text is never shown twice.
                        presenter.pendingMessage = null;
                    }
                }
            }
        }
    }

    @Override
    public final void onPictureSendInterrupt(final ChatMessage answerMessage) {
        Intrinsics.checkNotNullParameter(answerMessage, "answerMessage");
        MPresenter presenter = this.presenter;
        if (presenter != null && (presenter.view == null || ((CameraActivity) presenter.view).isShowing())) {
            RecognizeView recognizeView = (RecognizeView) presenter.view;
            if (recognizeView != null) {
                recognizeView.hideProgress();
            }
        }
    }

    @Override
    public final void onMessageUpdate(final int position, final String message) {
        // Negative positions are rejected up front. An index past the end throws inside the try
        // and is only logged.
        if (position < 0) {
            VisionLog.error("LiveRecognizeModel", "onMessageUpdate error, position: " + position);
            return;
        }
        try {
            LiveRecognizePresenter presenter = this.presenter;
            if (presenter != null) {
                Object chatMessage = chatSession.getMessageStore().messages.get(position);
                RuntimeChecks.checkNotNullExpressionValue(chatMessage, "get(...)");
                presenter.onMessageUpdate((ChatMessage) chatMessage, message);
            }
        } catch (Exception e) {
            VisionLog.errorWithThrowable("LiveRecognizeModel", "onMessageUpdate error", e);
        }
    }

    @Override
    public final void onMessageInsert(final int position) {
    }

    @Override
    public final void onMessageDelete(final int position) {
    }

    @Override
    public final void onSendBusy() {
    }

    @Override
    public final void onProgressUpdate(ChatMessage chatMessage, final int progress) {
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
    }

    @Override
    public final void beforeSend() {
        LiveRecognizePresenter presenter = this.presenter;
        if (presenter != null && (presenter.view == null || ((CameraActivity) presenter.view).isShowing())) {
            presenter.isLastSpeakAskMe = false;
            // Every send restarts the silence timer that the idle check measures. It also clears
            // the ask-me mark, so a later presenter task resets the timer again.
            presenter.preSpeakTime = System.currentTimeMillis();
            // When paused the timer is still reset, but no progress indicator is shown.
            if (presenter.chatStatus == ChatStatus.Paused) {
                return;
            }
            RecognizeView recognizeView = (RecognizeView) presenter.view;
            if (recognizeView != null) {
                recognizeView.showProgress();
            }
        }
    }

    @Override
    public final void onSingleRoundTakeOver() {
    }

    /** The chat manager every live model shares. */
    public final ChatManager getChatManger() {
        return chatSession;
    }

    /**
     * Stops the answer that is still streaming in (the last answer in the Accept state), as the
     * user starts to speak over it; a finished or missing answer is left alone.
     */
    public final void interruptAndStopCurrentAcceptTextMessage() {
        ChatMessage answer = chatSession.getMessageStore().getLastAnswerMessage();
        if (answer != null && answer.getMessageStatus() == ChatMessage.MessageStatus.Accept) {
            chatSession.interruptAndStopInputToMessage(answer.getId());
        }
    }

    /**
     * True returns the last answer of any input mode, false the last text answer from video mode,
     * both as the message store defines them.
     */
    public final ChatMessage getLastMessage(boolean anyInputMode) {
        if (anyInputMode) {
            return chatSession.getMessageStore().getLastAnswerMessage();
        }
        return chatSession.getMessageStore().getVideoLastTextAnswer();
    }

    /**
     * Walks the list from its start and returns the first match, so which ask is returned depends
     * on the store's ordering. Null means no match.
     */
    public static ChatMessage getLastAskMessage(boolean anyInputMode) {
        ChatManager chatManager = chatSession;
        if (anyInputMode) {
            for (ChatMessage next : (ArrayList<ChatMessage>) chatManager.getMessageStore().messages) {
                if (next.getRoleType() == ChatMessage.RoleType.Ask) {
                    return next;
                }
            }
            return null;
        }
        MessageRepository messageRepository = chatManager.getMessageStore();
        // The store is dumped before the video-mode search, and the match found is logged.
        messageRepository.dump();
        for (ChatMessage next : (ArrayList<ChatMessage>) messageRepository.messages) {
            // Needs all three conditions: an ask, of text type, with input mode vision_aid_video.
            if (next.getRoleType() == ChatMessage.RoleType.Ask && next.getMessageType() == ChatMessage.MessageType.Text && RuntimeChecks.areEqual(next.getInputmode(), "vision_aid_video")) {
                Log.w("MessageRepository",
                        "find getVIDEOLastTextAskMessage: " + next.getRoleType() + ", Status: "
                        + next.getMessageStatus() + ", Type: " + next.getMessageType() + ", Type: "
                        + next.getMessage() + ",Type: " + next.getId() + ", Trace ID: " + next.getTrace_id());
                return next;
            }
        }
        return null;
    }

    /** Takes the shared chat's answers again, under the tag the presenter removes on closing. */
    public static void resumeModel(LiveChatListener model, String tag) {
        chatSession.setBusinessListener(model, tag);
    }

    /**
     * Despite the name, this stops input to the message with this id through the shared manager,
     * the same call the interrupt method above uses.
     */
    public static void removeMessage(long messageId) {
        chatSession.interruptAndStopInputToMessage(messageId);
    }
}
