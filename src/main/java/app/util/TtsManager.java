package app.util;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import app.compat.StringLogHelper;
import app.base.AppContextHolder;


public final class TtsManager {
    public final static TtsManager INSTANCE = new TtsManager();
    public TextToSpeech tts;
    public final Bundle ttsParams = new Bundle();

    public AudioManager audioManager = null;


    /**
     * Fixed speech parameters for Chinese voice output, built once for the singleton.
     */
    public TtsManager() {
        ttsParams.putString("language", "zho");
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(11).setContentType(1).setFlags(2048);
        ttsParams.putParcelable("audioAttributes", builder.build());
        ttsParams.putInt("streamType", 3);
        ttsParams.putString("voiceName", "zh");
        ttsParams.putString("utteranceId", "talkback_22");
        audioManager = (AudioManager) AppContextHolder.getApplication().getSystemService("audio");
    }

    public final void initEngine(Application context) {
        TextToSpeech speech = tts = new TextToSpeech(context, new TtsInitListener(this), "com.vivo.aiservice");
        float rate;
        try {
            // system rate is stored as a percentage
            int setting = Settings.Secure.getInt(AppContextHolder.getApplication().getContentResolver(), "tts_default_rate");
            VisionLog.info("TTSInterface", "get setting rate:" + setting);
            rate = setting / 100.0F;
        } catch (Exception ex) {
            StringLogHelper.logErrorWithMessage(ex, new StringBuilder("get setting rate error:"), "TTSInterface");
            rate = 1.0F;
        }

        speech.setSpeechRate(rate);
    }
}
