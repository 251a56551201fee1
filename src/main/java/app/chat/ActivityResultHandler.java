/*
 * Handles the result of an activity launched for an image and routes it to one of two chat
 * presenters. The mode chosen at construction picks the branch: 0 treats the presenter as an
 * AutoChatPresenter and any other value as an InputChatPresenter, so the presenter passed in must
 * be of the matching class or the cast fails. In both branches a result code of -1
 * (Activity.RESULT_OK) hands the absolute path of imageFile to onImagePath, and any other code
 * calls onFailure when it is not null.
 */
package app.chat;

import androidx.activity.result.ActivityResult;

import app.chat.presenter.ChatView;
import app.util.VisionLog;

import chat.ChatUploadCallback;
import chat.GptKitManager;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.auto.AutoChatPresenter;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.mvp.MVPPresenter;

import java.io.File;

public final class ActivityResultHandler implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final int mode;
    /**
     * Cast in handleResult to the presenter class that mode selects.
     */
    public final MVPPresenter presenter;
    public final kotlin.jvm.functions.Function1 onImagePath;
    public final File imageFile;
    /**
     * May be null; a failed result then ends without any callback.
     */
    public final kotlin.jvm.functions.Function0 onFailure;

    public ActivityResultHandler(MVPPresenter presenter, kotlin.jvm.functions.Function1 onImagePath, File imageFile, kotlin.jvm.functions.Function0 onFailure, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.onImagePath = onImagePath;
        this.imageFile = imageFile;
        this.onFailure = onFailure;
    }

    public void handleResult(ActivityResult result) {
        int mode = this.mode;
        kotlin.jvm.functions.Function0 onFailure = this.onFailure;
        kotlin.jvm.functions.Function1 onImagePath = this.onImagePath;
        File imageFile = this.imageFile;
        MVPPresenter presenter = this.presenter;
        switch (mode) {
            case 0:
                // Auto chat branch: clears the background flag on both the activity and the
                // presenter and sets isFromCamera before the result code is read.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
                AutoChatPresenter autoChatPresenter = (AutoChatPresenter) presenter;
                ((AutoChatActivity) (AutoChatView) autoChatPresenter.mView).inBackground = false;
                autoChatPresenter.mIsBackGround = false;
                autoChatPresenter.isFromCamera = true;
                int i = result.getResultCode();
                VisionLog.debug("AutoChatPresenter", "openAppForResultByFragment :" + i);
                if (i == -1) {
                    String absolutePath = imageFile.getAbsolutePath();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    onImagePath.invoke(absolutePath);
                    return;
                } else {
                    if (onFailure != null) {
                        onFailure.invoke();
                        return;
                    }
                    return;
                }
            default:
                // Input chat branch: any in-flight upload callback is flagged cancelled and the
                // chat manager is cancelled first, whatever the result code turns out to be.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
                InputChatPresenter inputChatPresenter = (InputChatPresenter) presenter;
                ((InputChatActivity) (ChatView) inputChatPresenter.mView).getClass();
                GptKitManager chatManger = inputChatPresenter.getChatManger();
                ChatUploadCallback chatUploadCallback = chatManger.gptSendFuture;
                if (chatUploadCallback != null) {
                    chatUploadCallback.cancelled = true;
                }
                chatManger.cancel(-1L);
                if (result.getResultCode() == -1) {
                    String absolutePath2 = imageFile.getAbsolutePath();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath2, "getAbsolutePath(...)");
                    onImagePath.invoke(absolutePath2);
                    return;
                } else {
                    // On failure this branch also logs an error and stops the thinking sounds
                    // before calling onFailure.
                    VisionLog.error("InputChatPresenter", "take image error");
                    ((InputChatActivity) (ChatView) inputChatPresenter.mView).pauseThinkingSounds();
                    if (onFailure != null) {
                        onFailure.invoke();
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public kotlin.Unit invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                handleResult((ActivityResult) obj);
                return unit;
            default:
                handleResult((ActivityResult) obj);
                return unit;
        }
    }
}
