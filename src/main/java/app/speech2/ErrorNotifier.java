/*
 * Bridges SDK results to the SpeechListener held by a SpeechHelper, with behaviour chosen by kind.
 * Errors of either kind go to the listener's onFail. On success, a non-zero kind makes sure the
 * ASR engine is initialised and then hands a kind-0 notifier to the next step; the kind-0 notifier
 * starts recording with a RecognizerCallback. startAsr thus runs SDK init, engine init and
 * recording start as a chain of callbacks, reporting failures at each step.
 */
package app.speech2;

import app.compat2.AgentUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;
import speech.ResultCallback;
import speech.SpeechListener;

import android.os.Bundle;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.ASREngine;

public final class ErrorNotifier implements ResultCallback {
    public final int kind;
    public final SpeechHelper owner;

    public ErrorNotifier(SpeechHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Both kinds forward the same way; a null error reaches the listener as the text "null", and
     * the event is dropped if the soft reference has been cleared.
     */
    public final void notifyError(Integer code, SpeechError error) {
        int kind = this.kind;
        SpeechHelper owner = this.owner;

        switch (kind) {
            case 0:
            {
                SpeechListener listener = (SpeechListener) owner.callbackRef.get();
                if (listener != null) {
                    listener.onFail(code, String.valueOf(error));
                }
                break;
            }
            default:
                SpeechListener listener = (SpeechListener) owner.callbackRef.get();
                if (listener != null) {
                    listener.onFail(code, String.valueOf(error));
                }
        }

    }

    @Override
    public void onData(Integer code, Object data) {
        switch (this.kind) {
            case 0:
                SpeechError error = (SpeechError) data;
                notifyError(code, error);
                break;
            default:
                SpeechError error2 = (SpeechError) data;
                notifyError(code, error2);
        }
    }

    @Override
    public void onSuccess() {
        int outerKind = this.kind;
        SpeechHelper outerOwner = this.owner;

        switch (outerKind) {
            case 0:
                SpeechHelper helper = outerOwner;

                EvmeVikHelper factory = SpeechHelper.factory;

                VisionLog.debug("SpeechHelper", "realStartRecord");
                // Both ids get the same timestamp so RecognizerCallback.onEnd can report success;
                // cancelRecord2 later sets recordId to -1, breaking the match so a cancelled run
                // is not reported as a success.
                long id = System.currentTimeMillis();
                helper.recordCallbackId = id;
                helper.recordId = id;
                // One code, 10923, is used for both a failed start and a missing engine.
                Integer errorCode = 10923;
                ASREngine asrEngine = helper.asrEngine;

                if (asrEngine != null) {
                    int result = asrEngine.start((Bundle) helper.params.recordConfig.getValue(), new RecognizerCallback(helper));
                    VisionLog.debug("SpeechHelper", "realStartRecord: code:" + result);


                    // Any non-zero return from start counts as a failure.
                    if (result != 0) {
                        SpeechListener listener = (SpeechListener) helper.callbackRef.get();
                        if (listener != null) {
                            listener.onFail(errorCode, "engine running exception");
                        }
                    }
                } else {
                    SpeechListener listener = (SpeechListener) helper.callbackRef.get();
                    if (listener != null) {
                        listener.onFail(errorCode, "engine is null");
                    }
                }
                break;

            default:
                // A kind-0 notifier is built so the recording start runs once the engine is ready.
                ErrorNotifier self = new ErrorNotifier(outerOwner, 0);

                ASREngine asrEngine2 = outerOwner.asrEngine;
                // An engine that is already initialised skips init and starts recording right
                // away.
                if (asrEngine2 != null && asrEngine2.isInit()) {
                    VisionLog.debug("SpeechHelper", "asr engine already init success");
                    self.onSuccess();
                    return;
                }
                if (asrEngine2 != null) {
                    // SpeechInitCallback with kind 0 calls self.onSuccess on success and reports
                    // the SpeechError on failure.
                    asrEngine2.init((Bundle) outerOwner.params.asrConfig.getValue(),
                            new SpeechInitCallback(self, 0));
                    return;
                }
                VisionLog.debug("SpeechHelper", "asr engine is null");
                // With no engine, the failure goes through the same callWithDefault path used for
                // other init failures, with a null error.
                AgentUtils.callWithDefault(self, (SpeechError) null, 3);
                break;

        }
    }
}
