/*
 * Routes speech-recognition callbacks into the InputChatPresenter it holds. A failure goes to the
 * presenter's error handling. Each result JSON is parsed with the presenter's Gson and stored as
 * the last recorded text, and results not marked last are also inserted into the input. On success
 * the last text is checked, the dialogue state is updated and the recording flag is cleared.
 * Volume changes are posted to the main thread, and the record and speech start or end callbacks
 * only log.
 */
package app.chat.presenter;

import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.bean.VoiceWordBean;

import speech.SpeechListener;

import app.thread.HandlerHolder;
import app.thread.MainThreadPoster;

import app.text.StringUtils;

import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

/** Speech recognition callbacks for the input chat presenter. */
public final class AsrListener implements SpeechListener {
    /**
     * Presenter whose Gson, view, last-record text and recording flag the callbacks read or write.
     */
    public final InputChatPresenter presenter;

    public AsrListener(InputChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFail(Integer code, String msg) {
        // The code goes to the presenter's ASR error handling before logging.
        this.presenter.handleAsrError(code);
        StringUtils.appendAndLog(new StringBuilder("onFail() called with: code = ").append(code).append(", msg = "), msg,
                "InputChatPresenter");
    }

    @Override
    public final void onRecordEnd() {
        VisionLog.debug("InputChatPresenter", "onRecordEnd() called");
    }

    @Override
    public final void onRecordStart() {
        VisionLog.debug("InputChatPresenter", "onRecordStart() called");
    }

    @Override
    public final void onResult(int resType, String resJson) {
        Intrinsics.checkNotNullParameter(resJson, "resJson");
        InputChatPresenter presenter = this.presenter;
        VoiceWordBean vwb = (VoiceWordBean) presenter.mGson.fromJson(resJson, VoiceWordBean.class);
        // Overwritten on every result, final or not, so it holds the newest recognised text.
        presenter.mLastRecordStr = vwb.getText();
        // Only results not marked last are inserted into the input box, passing false. The final
        // result's text is kept only in mLastRecordStr.
        if (!vwb.is_last()) {
            ChatView view = (ChatView) presenter.mView;
            String text = vwb.getText();
            ((InputChatActivity) view).insertText(text, false);
        }
        VisionLog.debug("InputChatPresenter", "onResult() called with: resType = " + resType + ", resJson = " + resJson);
    }

    @Override
    public final void onSpeechEnd() {
        VisionLog.debug("InputChatPresenter", "onSpeechEnd() called");
    }

    @Override
    public final void onSpeechStart() {
        VisionLog.debug("InputChatPresenter", "onSpeechStart() called");
    }

    @Override
    public final void onSuccess() {
        VisionLog.debug("InputChatPresenter", "onSuccess() called");
        InputChatPresenter presenter = this.presenter;
        // Runs before the dialogue state is updated and before mIsRecord is cleared.
        presenter.checkLastText();
        ((InputChatActivity) (ChatView) presenter.mView).updateDialogueState(true);
        presenter.mIsRecord = false;
    }

    @Override
    public final void onVolumeChanged(int volume, byte[] audio) {
        Intrinsics.checkNotNullParameter(audio, "audio");
        VisionLog.debug("InputChatPresenter", "onVolumeChanged() called with: volume = " + volume + ", audio = " + audio);
        HandlerHolder handlerHolder = MainThreadPoster.executor;
        // Hands the volume, with a 0 argument, to a PresenterPositionAction that runs on the main
        // thread through MainThreadPoster.
        MainThreadPoster.post(new PresenterPositionAction(this.presenter, volume, 0));
    }
}
