/*
 * Adapts ASR engine events to the SpeechListener stored in a SpeechHelper's soft reference. Each
 * event reads the listener again and does nothing if it has been cleared, so a replaced or
 * collected listener simply stops receiving events. Most events are logged and forwarded
 * unchanged. onEnd reports success only for the recording whose ids still match, and a silence
 * event cancels recognition and reports a localized failure.
 */
package app.speech2;

import app.ui.AppContext;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import speech.SpeechListener;

import android.os.Bundle;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.asr.api.IRecognizerListener;
import com.vivo.evmevik.common.R;

public final class RecognizerCallback implements IRecognizerListener {
    /**
     * Read on every event, so changes made through startAsr or cancelRecord2 take effect for later
     * events.
     */
    public final SpeechHelper owner;

    public RecognizerCallback(SpeechHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onEnd() {
        SpeechHelper owner = this.owner;
        SpeechListener speechListener;
        VisionLog.verbose("SpeechHelper", "onEnd() called mRecordId = " + owner.recordId + "    mRecordCallbackId = " + owner.recordCallbackId);
        // With both ids set to T by the start step, success is reported; after cancelRecord2
        // recordId is -1, so -1 != T and the end is ignored.
        if (owner.recordId == owner.recordCallbackId && (speechListener = (SpeechListener) owner.callbackRef.get()) != null) {
            speechListener.onSuccess();
        }
    }

    @Override
    public void onError(SpeechError error) {
        // Throws if error is null, before anything is logged or forwarded.
        Intrinsics.checkNotNullParameter(error, "error");
        VisionLog.verbose("SpeechHelper", "onError() called with: error = " + error);
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener != null) {
            speechListener.onFail(error.getCode(), error.getDescription());
        }
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        VisionLog.verbose("SpeechHelper", "onEvent() called with: eventType = " + eventType + ", bundle = " + bundle);

        // Only event type 5017 with key_record_silence set to true goes further; every other event
        // is only logged.
        if (eventType != 5017 || !bundle.getBoolean("key_record_silence")) {
            return;
        }

        if (VisionLog.verboseEnabled) {
            VisionLog.warn("SpeechHelper", "record has been silenced，cancel asr");
        }

        // Recognition is cancelled before the failure is reported, so the listener gets onFail
        // after the engine has stopped.
        ASREngine asrEngine = this.owner.asrEngine;
        if (asrEngine != null) {
            asrEngine.cancel();
        }
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();

        if (speechListener != null) {
            // The app name is fetched first because it is the format argument of the cannot_record
            // message sent with code 12105.
            String appName = AppContext.getApplication2().getResources().getString(R.string.cm_app_name);
            Intrinsics.checkNotNullExpressionValue(appName, "getString(...)");
            String message = AppContext.getApplication2().getResources().getString(R.string.cannot_record, appName);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            speechListener.onFail(12105, message);
        }
    }

    @Override
    public void onRecordEnd() {
        VisionLog.verbose("SpeechHelper", "onRecordEnd() called");
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener != null) {
            speechListener.onRecordEnd();
        }
    }

    @Override
    public void onRecordStart() {
        VisionLog.verbose("SpeechHelper", "onRecordStart() called");
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener != null) {
            speechListener.onRecordStart();
        }
    }

    @Override
    public void onResult(int resType, String resJson) {
        Intrinsics.checkNotNullParameter(resJson, "resJson");
        VisionLog.verbose("SpeechHelper", "onResult() called with: resType = " + resType + ", resJson = " + resJson);
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener != null) {
            speechListener.onResult(resType, resJson);
        }
    }

    @Override
    public void onSpeechEnd() {
        VisionLog.verbose("SpeechHelper", "onSpeechEnd() called");
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener != null) {
            speechListener.onSpeechEnd();
        }
    }

    @Override
    public void onSpeechStart() {
        VisionLog.verbose("SpeechHelper", "onSpeechStart() called");
        SpeechListener speechListener = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener != null) {
            speechListener.onSpeechStart();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The null check names the data parameter "audio".
        Intrinsics.checkNotNullParameter(data, "audio");
        SpeechListener speechListener2 = (SpeechListener) this.owner.callbackRef.get();
        if (speechListener2 != null) {
            speechListener2.onVolumeChanged(volume, data);
        }
    }
}
