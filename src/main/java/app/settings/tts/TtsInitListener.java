package app.settings.tts;

import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;

/**
 * Applies the chosen tone only after the speech engine reports a successful start.
 */
public final class TtsInitListener implements InitListener {
    public final ToneColorAdapter adapter;
    public final String toneName;
    public final String toneValue;

    public TtsInitListener(ToneColorAdapter cameraConfig, String str, String str2) {
        this.adapter = cameraConfig;
        this.toneName = str;
        this.toneValue = str2;
    }

    @Override // com.vivo.speechsdk.api.InitListener
    public final void onError(SpeechError speechError) {
        Intrinsics.checkNotNullParameter(speechError, "error");
        VisionLog.debug("ToneColorAdapter", "tts engine init fail");
    }

    @Override // com.vivo.speechsdk.api.InitListener
    public final void onSuccess() {
        this.adapter.applyTone(this.toneName, this.toneValue);
    }
}
