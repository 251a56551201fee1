/*
 * Collects streamed text into sentence-sized chunks and feeds them one at a time to a
 * text-to-speech engine. appendText buffers fragments and queues a chunk on punctuation or at end.
 * When nothing is playing, paused or cancelled, checkSpeak initializes the speech SDK with a
 * SpeechReportListener; its success calls initEngine, which initializes the engine and hands
 * queued text to startSpeak. SpeechSynthesisListener relays engine events, and its onEnd calls
 * checkSpeak again, so playback chains until the queue drains. The initLock semaphore admits one
 * init-and-speak cycle at a time and is released by the report listener.
 */
package app.speech;

import speech.SpeechConfig;
import speech.TtsListener;

import app.lazy.SynchronizedLazy;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import support.FileUtils;
import app.speech2.SpeechHelper;
import app.speech2.SpeechInitCallback;
import app.text.StringUtils;
import app.util.CommonUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

import android.os.Bundle;

import com.tencent.mmkv.MMKV;
import com.vivo.speechsdk.tts.api.TTSEngine;

import kotlin.collections.ArraysKt;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechBooster {
    /**
     * cancelId, pauseId and speechId are compared by value. When speechId equals cancelId, the
     * synthesis listener drops engine callbacks. When speechId equals pauseId, or pauseId is
     * -1000, no new chunk starts.
     */
    public Long cancelId;
    /**
     * Weak, so the booster does not keep its TtsListener alive; each notification first checks for
     * a cleared reference.
     */
    public WeakReference callback;
    public final SpeechConfig config;
    public final TTSEngine engine;
    /**
     * Set by stopSpeak. onEnd reports success only when this is true and the queue is empty, and
     * an init failure then clears the queue instead of retrying.
     */
    public boolean isLast;
    /**
     * Text gathered since the last chunk was queued.
     */
    public String buffer;
    public String lastText;
    /**
     * Chunks waiting to be spoken. appendText fills the queue, and the report listener drains up
     * to two chunks per speak call.
     */
    public final LinkedList pendingTexts;
    public Long pauseId;
    /**
     * Set to Playing before speak and updated by the synthesis listener. checkSpeak starts a new
     * chunk only while this is Idle.
     */
    public volatile PlayState playState;
    /**
     * Flips on the first onSpeakBegin only; later begin events are treated as resumes.
     */
    public final AtomicBoolean begun;
    /**
     * Single permit taken by initEngine with tryAcquire, so a second start while one is pending is
     * dropped; the report listener gives the permit back.
     */
    public final Semaphore initLock;
    /**
     * When true, the next repeated onSpeakBegin is reported as onSpeakResumed, and the flag is
     * then reset.
     */
    public boolean resumePlay;
    public Long speechId;
    /**
     * Lazily loaded image-received text, used to keep that text from being merged into a spoken
     * chunk.
     */
    public final SynchronizedLazy textLazy;
    public final SpeechSynthesisListener synthesizeListener;

    public SpeechBooster(SpeechConfig mSpeechConfig) {
        Intrinsics.checkNotNullParameter(mSpeechConfig, "mSpeechConfig");
        this.config = mSpeechConfig;
        this.callback = new WeakReference(null);
        this.pendingTexts = new LinkedList();
        // The engine is created once here and may be null; each method that uses it checks for
        // that.
        this.engine = TTSEngine.createEngine();
        this.buffer = "";
        this.lastText = "";
        this.textLazy = FileUtils.lazy(ImageReceivedProvider.INSTANCE);
        this.playState = PlayState.Idle;
        this.begun = new AtomicBoolean(false);
        this.initLock = new Semaphore(1);
        this.synthesizeListener = new SpeechSynthesisListener(this);
    }

    public static final void initEngine(SpeechBooster booster) {
        // tryAcquire does not wait: a caller that finds the permit taken only logs and returns,
        // leaving the pending cycle to finish.
        if (!booster.initLock.tryAcquire()) {
            VisionLog.debug("SpeechBooster", "already init not check");
            return;
        }
        SpeechReportListener action = new SpeechReportListener(booster, 1);
        synchronized (booster) {
            VisionLog.debug("SpeechBooster", "initTTsEngine() called with: action = " + action);
            // An engine that is already initialized skips init and goes straight to the speak step
            // through onSuccess. Otherwise init runs with the engine bundle and reports back
            // through the callback.
            if (!((booster.engine != null) ? booster.engine.isInit() : false)) {
                TTSEngine ttsEngine = booster.engine;
                if (ttsEngine != null) {
                    ttsEngine.init((Bundle) booster.config.ttsConfig.getValue(), new SpeechInitCallback(action, 1));
                }
                if (ttsEngine == null) {
                    VisionLog.debug("SpeechBooster", "tts engine is null");
                    AgentUtils.callWithDefault(action, null, 3);
                }
            } else {
                VisionLog.debug("SpeechBooster", "tts engine already init success");
                action.onSuccess();
            }
        }
    }

    public static final void startSpeak(SpeechBooster speechBooster, String text) {
        Bundle params = (Bundle) speechBooster.config.ttsEngineConfig.getValue();
        // The voice comes from stored preferences, falling back to the given speaker id, and the
        // engine type is derived from that speaker.
        String speaker = MMKV.g().f("chat_tone_color", "F245_natural");
        String engineType = EvmeVikHelper.getSynthesisType(speaker);
        params.putString("key_speaker", speaker);
        params.putString("key_engine_type", engineType);
        params.putInt("key_speed", EvmeVikHelper.getChatSpeakSpeed());
        params.putString("key_text", text);
        speechBooster.lastText = text;
        params.putString("key_next_text", "");
        VisionLog.debug("SpeechBooster", "text:" + text + " nextText:" + ", speaker: " + speaker + ", engineId: " + engineType);
        TTSEngine ttsEngine = speechBooster.engine;
        if (ttsEngine != null) {
            // The state becomes Playing before speak so checkSpeak will not start another chunk
            // meanwhile. A non-zero code from speak is reported to the listener as speak end.
            speechBooster.playState = PlayState.Playing;
            int code = ttsEngine.speak(params, speechBooster.synthesizeListener);
            VisionLog.verboseIfEnabled("SpeechBooster", "startSpeak code:" + code);
            if (code != 0) {
                TtsListener callback = (TtsListener) speechBooster.callback.get();
                if (callback != null) {
                    callback.onSpeakEnd();
                }
            }
        }
        // Without an engine, onEnd runs directly, so the queue logic still advances or completes.
        if (ttsEngine == null) {
            VisionLog.debug("SpeechBooster", "mTTSEngine is null,execute end");
            speechBooster.synthesizeListener.onEnd();
        }
    }

    public final void checkSpeak(boolean syncCheck) {
        synchronized (this) {
            // Each early return leaves the queue untouched. The guards are: paused (speechId
            // equals pauseId, or pauseId is -1000), nothing queued, state not Idle, engine still
            // speaking, or the current id already cancelled.
            if (Intrinsics.areEqual(speechId, pauseId)) {
                return;
            }
            Long pause = pauseId;
            if (pause != null && pause.longValue() == -1000L) {
                return;
            }
            // syncCheck only adds a nested lock on the same monitor, which Java allows because
            // monitors are reentrant; both paths test the same emptiness.
            if (syncCheck) {
                synchronized (this) {
                    if (pendingTexts.isEmpty()) {
                        return;
                    }
                }
            } else if (pendingTexts.isEmpty()) {
                return;
            }
            if (playState != PlayState.Idle) {
                VisionLog.info("SpeechBooster", "speak not end");
                return;
            }
            TTSEngine ttsEngine = engine;
            if (ttsEngine != null && ttsEngine.isSpeaking()) {
                VisionLog.debug("SpeechBooster", "is speaking");
                return;
            }
            if (Intrinsics.areEqual(cancelId, speechId)) {
                VisionLog.debug("SpeechBooster", "checkSpeak , already mCancelId:" + cancelId + " mSpeechId:" + speechId);
                return;
            }
            // Only after every guard passes does it initialize the SDK, whose success leads to
            // initEngine and the next chunk.
            SpeechHelper.shared.initSdk(new SpeechReportListener(this, 0));
        }
    }

    public final void appendText(String text, boolean end) {
        // Empty input with end set flushes any buffered text as a final chunk and resets buffer
        // and lastText. Empty input without end only logs.
        if (text == null || text.length() == 0) {
            if (end) {
                synchronized (this) {
                    if (buffer.length() > 0) {
                        VisionLog.debug("SpeechBooster", "offer :" + buffer);
                        pendingTexts.offer(buffer);
                    }
                }
                buffer = "";
                lastText = "";
            }
            VisionLog.debug("SpeechBooster", "words is null,not should opt");
        } else {
            if (text.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            // && binds tighter than ||, so end alone forces a flush. Otherwise the chunk must end
            // in one of CommonUtils.punctuationChars and the buffer, measured before this chunk is
            // added, must exceed 8 chars. An 11-char buffer is queued together with a punctuated
            // chunk, while a 2-char buffer just keeps growing.
            char lastChar = text.charAt(StringUtils.lastIndex(text));
            Character[] punctuation = CommonUtils.punctuationChars;
            // queues the buffer once a chunk ends with punctuation or the input is final
            if (ArraysKt.contains(punctuation, lastChar) && buffer.length() > 8 || end) {
                buffer = StringLogHelper.appendStrings(new StringBuilder(), buffer, text);
                synchronized (this) {
                    if (buffer.length() > 0) {
                        VisionLog.debug("SpeechBooster", "offer last:" + buffer);
                        pendingTexts.offer(buffer);
                    }
                }
                buffer = "";
            } else {
                buffer = StringLogHelper.appendStrings(new StringBuilder(), buffer, text);
            }
        }
    }

    public final void stopSpeak() {
        VisionLog.debug("SpeechBooster", "stopSpeak: mCancelId " + cancelId + " mSpeechId: " + speechId);
        SpeechBooster speechBooster = this;
        synchronized (speechBooster) {
            // Clearing the queue and setting isLast under the lock makes the next onEnd report
            // success instead of speaking more; the engine is then stopped.
            speechBooster.pendingTexts.clear();
            speechBooster.isLast = true;
        }
        TTSEngine tTSEngine = speechBooster.engine;
        if (tTSEngine != null) {
            tTSEngine.stop();
        }
    }
}
