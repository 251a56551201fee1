package com.vivo.speechsdk.asr.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.api.InitListener;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech SDK's recognition engine. This build has no microphone or recognition
 * server: what the user says reaches the engine as text through hear(), one utterance per session.
 * A session with an utterance reports record start, speech start, a partial and a final result
 * ({"text", "result_id", "is_last"}), speech end, record end and end; without one it listens until
 * stop() (record end, end) or cancel() (record end). All events come on the main thread.
 */
public final class ASREngine {
    private static final ArrayDeque<String> UTTERANCES = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private IRecognizerListener listener;

    private ASREngine() {
    }

    public static ASREngine createEngine() {
        return new ASREngine();
    }

    /** The next thing the user says into the microphone. */
    public static synchronized void hear(String utterance) {
        UTTERANCES.add(utterance);
    }

    private static synchronized String nextUtterance() {
        return UTTERANCES.poll();
    }

    public void init(Bundle config, InitListener initListener) {
        initialized = true;
        handler.post(initListener::onSuccess);
    }

    public boolean isInit() {
        return initialized;
    }

    public boolean isListening() {
        return listener != null;
    }

    /** Starts a session; 0 when it started, -1 when the engine is not initialised. */
    public int start(Bundle config, IRecognizerListener recognizerListener) {
        if (!initialized) {
            return -1;
        }
        listener = recognizerListener;
        handler.post(() -> {
            if (listener != recognizerListener) {
                return;
            }
            recognizerListener.onRecordStart();
            String utterance = nextUtterance();
            if (utterance == null) {
                return;
            }
            recognizerListener.onSpeechStart();
            recognizerListener.onVolumeChanged(50, new byte[0]);
            recognizerListener.onResult(0, result(utterance.substring(0, utterance.length() / 2), false));
            recognizerListener.onResult(0, result(utterance, true));
            recognizerListener.onSpeechEnd();
            finish(recognizerListener, true);
        });
        return 0;
    }

    public void stop() {
        IRecognizerListener current = listener;
        if (current != null) {
            handler.post(() -> finish(current, true));
        }
    }

    public void cancel() {
        IRecognizerListener current = listener;
        if (current != null) {
            handler.post(() -> finish(current, false));
        }
    }

    private void finish(IRecognizerListener session, boolean ended) {
        if (listener != session) {
            return;
        }
        listener = null;
        session.onRecordEnd();
        if (ended) {
            session.onEnd();
        }
    }

    private static String result(String text, boolean last) {
        try {
            return new JSONObject().put("text", text).put("result_id", 1).put("is_last", last).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
