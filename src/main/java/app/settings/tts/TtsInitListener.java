/*
 * Links speech engine startup to ToneColorAdapter: on success it passes the stored text and tone
 * to applyTone; on failure it only logs, so nothing is applied.
 */
package app.settings.tts;

import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;

public final class TtsInitListener implements InitListener {
    public final ToneColorAdapter adapter;
    public final String text;
    public final String tone;

    public TtsInitListener(ToneColorAdapter adapter, String text, String tone) {
        this.adapter = adapter;
        this.text = text;
        this.tone = tone;
    }

    @Override // com.vivo.speechsdk.api.InitListener
    public final void onError(SpeechError speechError) {
        // The error's content is ignored; only a fixed failure line is logged.
        Intrinsics.checkNotNullParameter(speechError, "error");
        VisionLog.debug("ToneColorAdapter", "tts engine init fail");
    }

    @Override // com.vivo.speechsdk.api.InitListener
    public final void onSuccess() {
        this.adapter.applyTone(this.text, this.tone);
    }
}
