package com.vivo.speechsdk.asr.api;

import android.os.Bundle;

import com.vivo.speechsdk.api.SpeechError;

/** Events of one recognition session of ASREngine. */
public interface IRecognizerListener {
    void onRecordStart();

    void onSpeechStart();

    void onVolumeChanged(int volume, byte[] data);

    void onResult(int resType, String resJson);

    void onSpeechEnd();

    void onRecordEnd();

    void onEnd();

    void onError(SpeechError error);

    void onEvent(int eventType, Bundle bundle);
}
