/*
 * Receives an engine init result and forwards it to a ResultCallback, with kind 0 used for the ASR
 * engine and any other kind for TTS, as the log tags show. Success is forwarded the same way for
 * every kind. On failure, kind 0 passes the engine's SpeechError with 1, while other kinds drop
 * the error and pass null with 3. Both paths throw if the SDK gives a null error.
 */
package app.speech2;

import app.compat2.AgentUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import speech.ResultCallback;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;

public final class SpeechInitCallback implements InitListener {
    public final int kind;
    public final ResultCallback callback;

    public SpeechInitCallback(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onError(SpeechError error) {
        int kind = this.kind;
        ResultCallback callback = this.callback;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(error, "error");
                VisionLog.warn("SpeechHelper", "asr engine init fail");
                // The actual error goes on to the callback, which is the ErrorNotifier that
                // reports it to the listener.
                AgentUtils.callWithDefault(callback, error, 1);
                break;
            default:
                Intrinsics.checkNotNullParameter(error, "error");
                VisionLog.debug("SpeechBooster", "tts engine init fail");
                // The TTS failure drops the SDK error and passes null with 3, the same call used
                // for SDK init failures.
                AgentUtils.callWithDefault(callback, (SpeechError) null, 3);
                break;
        }
    }

    @Override
    public void onSuccess() {
        int kind = this.kind;
        ResultCallback callback = this.callback;
        switch (kind) {
            case 0:
                VisionLog.debug("SpeechHelper", "asr engine init success");
                callback.onSuccess();
                break;
            default:
                VisionLog.debug("SpeechBooster", "tts engine init success");
                callback.onSuccess();
                break;
        }
    }
}
