package com.vivo.speechsdk.tts.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.api.InitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speech SDK's synthesis engine. This build has no speech server or audio
 * output: speak() plays the text of key_text silently, reporting begin, play progress, play
 * completed and end on the main thread; pause() holds the remaining events until resume(), stop()
 * drops them and reports end. The texts spoken are kept in order (spokenTexts).
 */
public final class TTSEngine {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> spoken = new ArrayList<>();
    private boolean initialized;
    private ISynthesizeListener listener;
    private Runnable pendingFinish;
    private boolean paused;

    private TTSEngine() {
    }

    public static TTSEngine createEngine() {
        return new TTSEngine();
    }

    public void init(Bundle config, InitListener initListener) {
        initialized = true;
        handler.post(initListener::onSuccess);
    }

    public boolean isInit() {
        return initialized;
    }

    public boolean isSpeaking() {
        return listener != null && !paused;
    }

    /** The texts this engine has spoken, oldest first. */
    public List<String> spokenTexts() {
        return new ArrayList<>(spoken);
    }

    /** Speaks key_text; 0 when speech started, -1 when the engine is not initialised. */
    public int speak(Bundle params, ISynthesizeListener synthesizeListener) {
        if (!initialized) {
            return -1;
        }
        String text = params.getString("key_text", "");
        listener = synthesizeListener;
        paused = false;
        handler.post(() -> {
            if (listener != synthesizeListener) {
                return;
            }
            spoken.add(text);
            synthesizeListener.onSpeakBegin();
            synthesizeListener.onPlayProgress(100, 0, text.length());
            pendingFinish = () -> {
                pendingFinish = null;
                listener = null;
                synthesizeListener.onPlayCompleted();
                synthesizeListener.onEnd();
            };
            if (!paused) {
                handler.post(pendingFinish);
            }
        });
        return 0;
    }

    public void pause() {
        ISynthesizeListener current = listener;
        if (current != null && !paused) {
            paused = true;
            if (pendingFinish != null) {
                handler.removeCallbacks(pendingFinish);
            }
            handler.post(current::onSpeakPaused);
        }
    }

    public void resume() {
        ISynthesizeListener current = listener;
        if (current != null && paused) {
            paused = false;
            handler.post(current::onSpeakResumed);
            if (pendingFinish != null) {
                handler.post(pendingFinish);
            }
        }
    }

    public void stop() {
        ISynthesizeListener current = listener;
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
        }
        listener = null;
        paused = false;
        if (current != null) {
            handler.post(current::onEnd);
        }
    }
}
