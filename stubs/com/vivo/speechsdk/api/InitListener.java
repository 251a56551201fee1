package com.vivo.speechsdk.api;

/** Told when the speech SDK or one of its engines has started, or why it could not. */
public interface InitListener {
    void onSuccess();

    void onError(SpeechError error);
}
