/*
 * Builds the Bundle of speech engine settings for one of four roles, chosen by index: 0 for
 * recognition, 1 for recording, 2 for the synthesis connection, and any other value for synthesis
 * playback. SpeechConfig creates one instance per index and wraps each in a lazy, so each bundle
 * is built on its first read. Side effects and stored preferences read by the recording and
 * playback builders therefore apply as of that moment. The config argument is passed to every
 * builder, but none of them reads it.
 */
package speech;

import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.widget.StringFormatter;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

public final class EngineConfigProvider extends Lambda implements Function0 {

    public final SpeechConfig config;

    public Bundle buildBundle() {
        // Any index outside 0 to 2 falls through to the playback bundle; SpeechConfig uses 3 for
        // it.
        switch (this.index) {
            case 0:
                return asrConfig(this.config);
            case 1:
                return recordConfig(this.config);
            case 2:
                return ttsConfig(this.config);
            default:
                return ttsEngineConfig(this.config);
        }
    }

    @Override
    public Object invoke() {
        return buildBundle();
    }

    private static Bundle asrConfig(SpeechConfig config) {
        Bundle bundle = new Bundle();
        bundle.putString("key_appid", "YOUR_APP_ID");
        bundle.putString("key_appkey", "YOUR_APP_KEY");
        bundle.putInt("key_engine_mode", 1);
        bundle.putString("key_engine_type", "shortasrjovi");
        bundle.putBoolean("key_preload_enable", false);
        bundle.putBoolean("key_connection_resue_enable", false);
        return bundle;
    }

    private static Bundle recordConfig(SpeechConfig config) {
        // Building this bundle also turns Bluetooth SCO on and starts it, which routes voice audio
        // through a connected Bluetooth headset.
        AudioManager audioManager = (AudioManager) StringFormatter.getSystemService(CommonApplication.Companion, AudioManager.class);
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_inner_record", true);
        bundle.putInt("key_request_mode", 1);
        bundle.putString("key_business_info", "YOUR_BUSINESS_INFO");
        bundle.putString("key_vad_mode", "agent");
        bundle.putBoolean("key_record_silence_monitor", true);
        bundle.putInt("key_silence_count", 4);
        // Audio source 7 is MediaRecorder.AudioSource.VOICE_COMMUNICATION.
        bundle.putInt("key_audio_source", 7);

        bundle.putInt("key_punctuation", 2);
        bundle.putBoolean("key_pinyin", true);
        bundle.putInt("key_vad_front_time", 10000);
        bundle.putInt("key_vad_end_time", 800);
        bundle.putBoolean("key_vad_enable", true);
        bundle.putInt("key_asr_time_out", 60000);
        bundle.putInt("key_nlu_time_out", 5000);
        bundle.putBoolean("key_low_memory_enable", false);
        bundle.putBoolean("key_encode_enable", true);
        bundle.putInt("key_opus_type", 1);
        bundle.putString("key_asr_mode", "asr_cloud_normal");
        return bundle;
    }

    private static Bundle ttsConfig(SpeechConfig config) {
        Bundle bundle = new Bundle();
        bundle.putString("key_appid", "YOUR_APP_ID");
        bundle.putString("key_appkey", "YOUR_APP_KEY");
        bundle.putInt("key_engine_mode", 1);
        bundle.putBoolean("key_preload_enable", false);
        bundle.putString("key_ws_host", "wss://tts.speech.example/tts");
        bundle.putInt("key_volume", 80);
        return bundle;
    }

    private static Bundle ttsEngineConfig(SpeechConfig config) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_sample_rate", 16000);
        bundle.putBoolean("key_is_play_sound", true);
        // The speaker comes from the default MMKV store under "chat_tone_color", or "F245_natural"
        // when nothing is stored. The engine type is derived from that same speaker, so the two
        // always match.
        String croopSpeakRole = MMKV.defaultMMKV().decodeString("chat_tone_color", "F245_natural");
        String engineType = EvmeVikHelper.getSynthesisType(croopSpeakRole);

        bundle.putString("key_speaker", croopSpeakRole);
        bundle.putString("key_engine_type", engineType);
        bundle.putInt("key_tts_time_out", 5000);
        bundle.putBoolean("key_audio_focus", false);
        // The speed is read from EvmeVikHelper while the bundle is built and stored in it as a
        // fixed int.
        int chatSpeakSpeed = EvmeVikHelper.getChatSpeakSpeed();
        VisionLog.debug("SpeechConfigHelper", "getTTsEngineRunBundle speaker:" + croopSpeakRole + ", engineId, " + engineType + ", speed:" + chatSpeakSpeed);
        bundle.putInt("key_speed", chatSpeakSpeed);
        bundle.putInt("key_sfl", 0);
        return bundle;
    }

    public final int index;

    public EngineConfigProvider(SpeechConfig config, int index) {
        super(0);
        this.index = index;
        this.config = config;
    }
}
