/*
 * Finishes a failed picture upload for a ChatManager. The answer is set as an error, its id stored
 * in failedAnswerId, the UI and the business listener are told, and sendStatus goes back to Idle.
 * ChatUploadCallback takes it as onFailCallback and calls it with the answer and the response
 * code.
 */
package chat;

import com.vivo.vision.processcore.R;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;

import app.util.VisionLog;

import app.util2.UploadCallbackBase;

import kotlin.jvm.functions.Function2;

import text.StringUtils;

import kotlin.Unit;

public final class PictureSendFailHandler implements Function2 {
    public final GptKitManager gptKitManager;

    public PictureSendFailHandler(GptKitManager gptKitManager) {
        this.gptKitManager = gptKitManager;
    }

    @Override
    public final Object invoke(Object answerChatMessage, Object errorCodeObj) {
        ChatMessage answerMessage = (ChatMessage) answerChatMessage;
        int errorCode = ((Number) errorCodeObj).intValue();
        UploadCallbackBase.checkParameter(answerMessage, "answerChatMessage");
        // Only for code 40007 is the text replaced by the image error hint. Even then, the answer
        // must have text that does not contain the interrupt-generate string, and a null text
        // stays null.
        if (errorCode == 40007) {
            String answerMessageString = answerMessage.getMessage();
            if (answerMessageString != null) {
                // 仅在答案不包含中断生成提示时替换为图片错误提示
                boolean containStop = StringUtils.contains(answerMessageString, CommonApplication.getString(R.string.cm_interrupt_generate));
                if (!containStop) {
                    String errorMessageString = CommonApplication.getString(R.string.cm_image_error_hint);
                    answerMessage.setMessage(errorMessageString);
                }
            }
        }
        // gptKitManager must be a ChatManager, since it is cast here.
        ChatManager chatManager = (ChatManager) this.gptKitManager;
        VisionLog.info("ChatManager", "onPictureSendFail");
        answerMessage.setErrorMessage(true);
        answerMessage.setErrorCode(errorCode);
        answerMessage.setMessageStatus(ChatMessage.MessageStatus.Over);
        // The answer is marked SUCCESS as a send, although it carries the error flag and code; the
        // failure shows only in those fields.
        answerMessage.setSendResult(ChatMessage.SendResult.SUCCESS);
        String failMessage = answerMessage.getMessage();
        // The id is stored before the UI update, so it is recorded even when no UI callback is
        // set.
        chatManager.failedAnswerId = answerMessage.getId();
        ChatMessageDispatcher dispatcher = chatManager.chatUiCallback;
        if (dispatcher != null) {
            dispatcher.onAnswerUpdate(answerMessage, failMessage);
        }
        ChatBusinessListener listener = chatManager.businessListener;
        if (listener != null) {
            listener.onPictureSendFail(errorCode);
        }
        // sendStatus goes back to Idle last, after both listeners have run.
        chatManager.sendStatus = ChatState.Idle;
        return Unit.INSTANCE;
    }
}
