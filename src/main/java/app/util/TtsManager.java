/*
 * Wraps one shared TextToSpeech engine behind the INSTANCE singleton. The constructor prepares one
 * parameter Bundle that every utterance reuses. initEngine must run before anything is spoken, and
 * it sets the speech rate from the system setting; TtsInitListener clears the engine again if
 * startup fails. speak adapts the platform's UtteranceProgressListener into the simpler
 * TtsCallback, while speakCompat, isTtsSpeaking and stop all treat a null engine as no speech.
 */
package app.util;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.compat.StringLogHelper;
import app.base.AppContextHolder;


public final class TtsManager {
    /**
     * Creating INSTANCE runs the constructor when the class loads, so the application returned by
     * AppContextHolder must already exist by then.
     */
    public final static TtsManager INSTANCE = new TtsManager();
    public TextToSpeech tts;
    public final Bundle ttsParams = new Bundle();

    public AudioManager audioManager = null;


    public TtsManager() {
        ttsParams.putString("language", "zho");
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setFlags(2048);
        ttsParams.putParcelable("audioAttributes", builder.build());
        ttsParams.putInt("streamType", AudioManager.STREAM_MUSIC);
        ttsParams.putString("voiceName", "zh");
        // Every utterance is sent with this same id, so callbacks cannot tell two utterances apart
        // by id.
        ttsParams.putString("utteranceId", "talkback_22");
        audioManager = (AudioManager) AppContextHolder.getApplication().getSystemService("audio");
    }

    public final void initEngine(Application context) {
        // The field is assigned before startup finishes; if the init listener later reports
        // failure, it sets tts back to null.
        TextToSpeech speech = tts = new TextToSpeech(context, new TtsInitListener(this), "com.vivo.aiservice");
        float rate;
        try {
            // system rate is stored as a percentage
            int setting = Settings.Secure.getInt(AppContextHolder.getApplication().getContentResolver(), "tts_default_rate");
            VisionLog.info("TTSInterface", "get setting rate:" + setting);
            // For example, a setting of 150 gives rate 1.5 and 100 gives the normal rate 1.0; a
            // missing setting throws and falls back to 1.0.
            rate = setting / 100.0F;
        } catch (Exception ex) {
            StringLogHelper.logErrorWithMessage(ex, new StringBuilder("get setting rate error:"), "TTSInterface");
            rate = 1.0F;
        }

        speech.setSpeechRate(rate);
    }

    public final boolean isTtsSpeaking() {
        TextToSpeech speech = tts;
        return speech != null && speech.isSpeaking();
    }

    /** Speaks text at once, in place of anything queued; listener hears how it goes. */
    public final int speakCompat(String text, UtteranceProgressListener listener) {
        TextToSpeech speech = tts;
        if (speech == null) {
            return TextToSpeech.ERROR;
        }
        // The engine keeps a single progress listener, so this replaces the one set by any earlier
        // call.
        speech.setOnUtteranceProgressListener(listener);
        return speech.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams, ttsParams.getString("utteranceId"));
    }

    /** Told how an utterance started by speak goes. */
    public interface TtsCallback {
        void onStart(int speakTime);

        void onSpeaking(int currentSpokenTimes);

        void onCompleted(String utteranceId);

        /** The utterance failed or was stopped. */
        void onFinish();
    }

    /** Speaks text at once; callback hears its start, progress (the offset reached) and end. */
    public final void speak(String text, TtsCallback callback) {
        int result = speakCompat(text, new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                callback.onStart(0);
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                // start is the character offset in text that the engine is about to speak, so
                // callers can track progress through the string.
                callback.onSpeaking(start);
            }

            @Override
            public void onDone(String utteranceId) {
                callback.onCompleted(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                callback.onFinish();
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                callback.onFinish();
            }
        });
        // A failed request never starts, so onFinish is called here directly and synchronously;
        // with a null engine this is the only callback the caller gets.
        if (result != TextToSpeech.SUCCESS) {
            callback.onFinish();
        }
    }

    public final void stop() {
        TextToSpeech speech = tts;
        if (speech != null) {
            speech.stop();
        }
    }
}
