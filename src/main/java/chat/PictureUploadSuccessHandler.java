/*
 * Continues after a picture upload succeeds. The business listener is told, and unless
 * onlySendImage is set, the request's text goes to the model. ChatUploadCallback takes it as
 * onSuccessCallback and passes the request, the answer and needsTextSend, which arrives here as
 * onlySendImage. An empty request text is first replaced by a default query chosen by input mode.
 */
package chat;

import android.text.TextUtils;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;

import app.ui.AppContext;

import app.util.VisionLog;

import app.util2.UploadCallbackBase;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class PictureUploadSuccessHandler implements Function3 {
    public final GptKitManager gptKitManager;

    public PictureUploadSuccessHandler(GptKitManager gptKitManager) {
        this.gptKitManager = gptKitManager;
    }

    @Override
    public final Object invoke(Object chatMessageObj, Object answerMessageObj, Object onlySendImageObj) {
        ChatMessage chatMessage = (ChatMessage) chatMessageObj;
        ChatMessage answerMessage = (ChatMessage) answerMessageObj;
        boolean onlySendImage = (Boolean) onlySendImageObj;
        UploadCallbackBase.checkParameter(chatMessage, "chatMessage");
        UploadCallbackBase.checkParameter(answerMessage, "answerMessage");
        VisionLog.debug("GptKitManager", "onImageUploadSuccessCallback success");
        // gptKitManager must be a ChatManager, since it is cast here.
        ChatManager chatManager = (ChatManager) gptKitManager;
        VisionLog.info("ChatManager", "onPictureSendSuccess" + chatManager.businessListener + "  onlySendImage = " + onlySendImage);
        // In image-only mode sendStatus goes to Idle before the listener runs, and the method
        // returns right after it. Otherwise sendStatus is left unchanged for the text send.
        if (onlySendImage) {
            chatManager.sendStatus = ChatState.Idle;
        }
        ChatBusinessListener listener = chatManager.businessListener;
        if (listener != null) {
            listener.onPictureSendSuccess();
        }
        if (onlySendImage) {
            VisionLog.debug("GptKitManager", "onImageUploadSuccessCallback onlySendImage ,just return");
            return Unit.INSTANCE;
        }
        String message = chatMessage.getMessage();
        // Empty text gets a default query: input mode vision_aid_image_desc gets
        // one_des_cm_query_message, and any other mode, null included, gets cm_query_message. The
        // default is written into chatMessage, so the request keeps it.
        if (message == null || TextUtils.isEmpty(message)) {
            if (UploadCallbackBase.areEqual(chatMessage.getInputmode(), "vision_aid_image_desc")) {
                int one_des_cm_query_message = R.string.one_des_cm_query_message;
                CommonApplication.Companion.getClass();
                String one_des_cm_query_message_string = AppContext.getApplication2().getResources().getString(one_des_cm_query_message);
                UploadCallbackBase.checkResult(one_des_cm_query_message_string, "getString(...)");
                chatMessage.setMessage(one_des_cm_query_message_string);
            } else {
                int cm_query_message = R.string.cm_query_message;
                CommonApplication.Companion.getClass();
                String cm_query_message_string = AppContext.getApplication2().getResources().getString(cm_query_message);
                UploadCallbackBase.checkResult(cm_query_message_string, "getString(...)");
                chatMessage.setMessage(cm_query_message_string);
            }
        }

        // The text is read again after any default is set, and a null text skips sending. The
        // request's input mode goes along with it.
        String chatMessageString = chatMessage.getMessage();
        if (chatMessageString != null) {
            this.gptKitManager.sendMessage(chatMessageString, chatMessage.getInputmode());
        }
        return Unit.INSTANCE;
    }
}
