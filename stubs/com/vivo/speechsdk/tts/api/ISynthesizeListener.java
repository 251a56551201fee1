package com.vivo.speechsdk.tts.api;

import android.os.Bundle;

import com.vivo.speechsdk.api.SpeechError;

/** Events of one speech of TTSEngine. */
public interface ISynthesizeListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, byte[] audio);

    void onPlayProgress(int percent, int beginPos, int endPos);

    void onSpeakPaused();

    void onSpeakResumed();

    void onPlayCompleted();

    void onEnd();

    void onError(SpeechError error);

    void onEvent(int eventType, Bundle args);
}
