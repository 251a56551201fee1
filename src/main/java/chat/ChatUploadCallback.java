/*
 * Takes the result of one image upload and turns it into chat message state and callbacks. On
 * either result the request message is marked Over, with FAIL or SUCCESS, and reported through
 * onAskUpdate. On failure the answer text is chosen from the response, and onFailCallback gets the
 * answer and the code. On success onSuccessCallback gets both messages and needsTextSend.
 * cancelled drops a result entirely. An interceptId equal to the answer's id replaces the normal
 * callbacks: a failure is only logged, and a success goes to onInterceptCallback.
 */
package chat;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.widget.StringFormatter;

import app.interceptor.UploadRequest;

import app.ui.AppContext;

import app.ui2.FileUploadResponse;

import app.util.VisionLog;

import app.util2.UploadCallbackBase;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ChatMessage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import main.guide.ImageUploadTask;

/**
 * Cloud upload callback processing
 *
 */
public final class ChatUploadCallback extends UploadCallbackBase {
    // Message that starts requesting GPT
    public final ChatMessage requestMessage;
    // Message that GPT is waiting for response
    public final ChatMessage answerMessage;
    /**
     * Passed as the third argument of onSuccessCallback, which PictureUploadSuccessHandler reads
     * as onlySendImage: true stops after the upload, false goes on to send the request text.
     */
    public final boolean needsTextSend;
    /**
     * Given as a ChatMessageDispatcher and cast back to one before onAskUpdate; when null, the UI
     * update is skipped.
     */
    public final ChatCallback listener;
    public final Function3 onSuccessCallback; // (ChatMessage, ChatMessage, Boolean) -> Unit
    public final Function2 onFailCallback; // <ChatMessage, Integer, Unit>
    public final Function1 onInterceptCallback; // takes the request message
    /**
     * Interceptor ID
     */
    public Long interceptId;
    /**
     * Once set, onFail and onSuccess only log and return, leaving both messages unchanged and
     * running no callback.
     */
    public boolean cancelled;

    public ChatUploadCallback(ChatMessage mMessage, ChatMessage mAnswerMessage, ChatMessageDispatcher listener,
                       PictureUploadSuccessHandler onSuccessCallback, PictureSendFailHandler onFailCallback, ImageUploadTask onInterceptCallback,
                       boolean needsTextSend) {
        super();
        // Both messages are required; the listener and each callback may be null, and a null one
        // is skipped.
        UploadCallbackBase.checkParameter(mMessage, "mMessage");
        UploadCallbackBase.checkParameter(mAnswerMessage, "mAnswerMessage");
        this.requestMessage = mMessage;
        this.answerMessage = mAnswerMessage;
        this.listener = listener;
        this.onSuccessCallback = onSuccessCallback;
        this.onFailCallback = onFailCallback;
        this.onInterceptCallback = onInterceptCallback;
        this.needsTextSend = needsTextSend;
    }

    @Override
    public final void onFail(UploadRequest uploadRequest, FileUploadResponse fileResponse) {
        UploadCallbackBase.checkParameter(uploadRequest, "uploadRequest");
        if (this.cancelled) {
            VisionLog.debug(Tag3, "onFail() but request is cancel");
            return;
        }
        VisionLog.debug(Tag3, "onFail() called with: uploadRequest = " + uploadRequest + ", fileResponse = " + fileResponse);
        // The request is marked finished and failed before the answer text is chosen, so the UI
        // gets the failed ask even if the result is then intercepted.
        this.requestMessage.setMessageStatus(ChatMessage.MessageStatus.Over);
        this.requestMessage.setSendResult(ChatMessage.SendResult.FAIL);
        if (this.listener != null) {
            ((ChatMessageDispatcher) this.listener).onAskUpdate(this.requestMessage);
        }


        VisionLog.warn(Tag3, "fillImageException errorCode:" + fileResponse.code);
        // For code -300 one of two strings is chosen by the active network. If its capabilities
        // have transport 1 or 0 (Wi-Fi or cellular), the retry hint is used. Otherwise the
        // disconnect hint is used, and that includes a missing ConnectivityManager, no active
        // network or no capabilities.
        if (fileResponse.code == -300) {
            Class<ConnectivityManager> clazz = ConnectivityManager.class;
            ConnectivityManager connManager = (ConnectivityManager) StringFormatter.getSystemService(CommonApplication.Companion, clazz);
            NetworkCapabilities nwCaps = null;
            boolean isNetConnect = false;
            if (connManager != null) {
                Network activeNet = connManager.getActiveNetwork();
                if (activeNet != null)
                    nwCaps = connManager.getNetworkCapabilities(activeNet);
                if (nwCaps != null && nwCaps.hasTransport(1) || (nwCaps != null && nwCaps.hasTransport(0))) {
                    isNetConnect = true;
                }
            }
            if (isNetConnect) {
                int cm_network_error_to_retry = R.string.cm_network_error_to_retry;
                String cm_network_error_to_retry_string = AppContext.getApplication2().getResources().getString(cm_network_error_to_retry);
                UploadCallbackBase.checkResult(cm_network_error_to_retry_string, "getString(...)");
                this.answerMessage.setMessage(cm_network_error_to_retry_string);
            } else {
                int cm_disconnect_please_check = R.string.cm_disconnect_please_check;
                String cm_disconnect_please_check_string = AppContext.getApplication2().getResources().getString(cm_disconnect_please_check);
                UploadCallbackBase.checkResult(cm_disconnect_please_check_string, "getString(...)");
                this.answerMessage.setMessage(cm_disconnect_please_check_string);
            }
        } else if (fileResponse.code == 40000) {
            int cm_chat_account_openid_empty = R.string.cm_chat_account_openid_empty;
            CommonApplication.Companion.getClass();
            String cm_chat_account_openid_empty_string = AppContext.getApplication2().getResources().getString(cm_chat_account_openid_empty);
            UploadCallbackBase.checkResult(cm_chat_account_openid_empty_string, "getString(...)");
            this.answerMessage.setMessage(cm_chat_account_openid_empty_string);
        } else if (((String) fileResponse.desc).length() <= 0 || fileResponse.code == -999) {
            int cm_text_image_upload_fail = R.string.cm_text_image_upload_fail;
            CommonApplication.Companion.getClass();
            String cm_text_image_upload_fail_string = AppContext.getApplication2().getResources().getString(cm_text_image_upload_fail);
            UploadCallbackBase.checkResult(cm_text_image_upload_fail_string, "getString(...)");
            this.answerMessage.setMessage(cm_text_image_upload_fail_string);
        } else {
            this.answerMessage.setMessage((String) fileResponse.desc);
        }
        // A null interceptId never matches. When it equals the answer's id, the failure is only
        // logged and onFailCallback is not called.
        Long interceptId = this.interceptId;
        long id = this.answerMessage.getId();
        if (interceptId == null || interceptId.longValue() != id) {
            Function2 function2 = this.onFailCallback;
            if (function2 != null) {
                function2.invoke(this.answerMessage, fileResponse.code);
                return;
            }
            return;
        }
        VisionLog.info(Tag3, "interceptMessageByImage:" + this.interceptId);
    }

    @Override
    public final void onSuccess(FileUploadResponse fileResponse) {
        if (this.cancelled) {
            VisionLog.debug(Tag3, "onSuccess() but request is cancel");
            return;
        }
        VisionLog.debug(Tag3, "onSuccess() called with: fileResponse = " + fileResponse);
        // As in onFail, the request is marked and reported before the intercept check.
        this.requestMessage.setMessageStatus(ChatMessage.MessageStatus.Over);
        this.requestMessage.setSendResult(ChatMessage.SendResult.SUCCESS);
        if (this.listener != null) {
            ((ChatMessageDispatcher) this.listener).onAskUpdate(this.requestMessage);
        }
        Long interceptId = this.interceptId;
        long id = this.answerMessage.getId();
        // Example: interceptId 42 with answer id 42 skips onSuccessCallback and hands the request
        // message to onInterceptCallback; a null or different id runs onSuccessCallback.
        if (interceptId == null || interceptId.longValue() != id) {
            Function3 function3 = this.onSuccessCallback;
            if (function3 != null) {
                function3.invoke(this.requestMessage, this.answerMessage, this.needsTextSend);
                return;
            }
            return;
        }
        VisionLog.info(Tag3, "interceptMessageByImage:" + this.interceptId);
        Function1 function1 = this.onInterceptCallback;
        if (function1 != null) {
            function1.invoke(this.requestMessage);
        }
    }


    private static final String Tag3 = "ChatUploadFileImpl";
}
