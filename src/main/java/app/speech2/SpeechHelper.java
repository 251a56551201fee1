/*
 * Coordinates speech recognition and streamed text-to-speech around one ASR engine and a lazily
 * built SpeechBooster. For recognition, startAsr stores the listener softly and calls initSdk,
 * whose one-permit semaphore serializes SDK init until SdkInitListener returns the permit;
 * ErrorNotifier then initialises the engine and starts it with a RecognizerCallback. The recordId
 * and recordCallbackId pair marks the live recording, and cancelRecord2 clears recordId. For
 * speech output, startWordsStream opens a session id, onWordsInput2 accepts text only for that id,
 * and cancelSpeak, pauseSpeak2 and resumeSpeak2 change cancelId, pauseId and the TTS engine state.
 */
package app.speech2;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.speech.PlayState;
import app.speech.SpeechBooster;
import app.ui.AppContext;
import app.util.CommonUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import app.evmevik.EvmeVikHelper;
import speech.ResultCallback;
import speech.SpeechConfig;
import speech.SpeechListener;
import speech.TtsListener;

import support.FileUtils;
import app.lazy.SynchronizedLazy;
import text.StringUtils;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.api.SpeechSdk;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.tts.api.TTSEngine;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class SpeechHelper {

    /**
     * One permit, held from initSdk's acquire until SdkInitListener releases it, so a second init
     * waits up to 3 seconds for the first to finish.
     */
    public final Semaphore initSemaphore;

    /**
     * Soft reference, so the listener can be cleared under memory pressure and its events are then
     * dropped; it starts out empty.
     */
    public SoftReference callbackRef;

    /**
     * Built on the first getBooster call with this helper's config.
     */
    public final SynchronizedLazy booster;

    public final SpeechConfig params;

    public final ASREngine asrEngine;

    /**
     * Set together with recordId when recording starts; onEnd compares the two.
     */
    public long recordCallbackId;

    /**
     * -1 means no recording is active; isRecording and RecognizerCallback.onEnd both depend on it.
     */
    public long recordId;

    public static SpeechHelper instance;

    public static final EvmeVikHelper factory = new EvmeVikHelper();

    public static final SpeechHelper shared;


    public SpeechHelper() {
        this.callbackRef = new SoftReference(null);
        this.params = new SpeechConfig();
        // Every use of asrEngine in these classes checks it for null first.
        this.asrEngine = ASREngine.createEngine();
        this.booster = FileUtils.lazy(() -> new SpeechBooster(params));
        this.initSemaphore = new Semaphore(1);
        this.recordId = -1L;
        this.recordCallbackId = -1L;
    }

    /**
     * Cancels recognition before stopping speech; the getClass call throws NullPointerException
     * for a null helper.
     */
    public static void stopSpeak(SpeechHelper helper) {
        helper.getClass();
        VisionLog.debug("SpeechHelper", "stopSpeak");
        helper.cancelRecord2();
        helper.getBooster().stopSpeak();
    }

    public final void cancelRecord2() {
        VisionLog.debug("SpeechHelper", "cancelRecord() called");

        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.logThrowable("SpeechHelper", "cancelRecord() called");
        }

        // Cleared before cancelling, so isRecording turns false at once and a following onEnd is
        // not reported as success.
        this.recordId = -1L;
        ASREngine asrEngine2 = this.asrEngine;

        if (asrEngine2 != null) {
            asrEngine2.cancel();
        }

    }

    public final void cancelSpeak() {
        VisionLog.debug("SpeechHelper", "cancelSpeak");

        SpeechBooster booster = getBooster();
        VisionLog.debug("SpeechBooster", "cancelSpeak mCancelId " + booster.cancelId + " mSpeechId: " + booster.speechId);
        // Raising cancelId to the current speechId makes onWordsInput2 drop segments from that
        // session and from sessions older than it.
        booster.cancelId = booster.speechId;
        booster.pauseId = null;
        booster.stopSpeak();
    }

    public final SpeechBooster getBooster() {
        return (SpeechBooster) booster.getValue();
    }

    /**
     * Synchronized on the same monitor as startAsr, which calls it reentrantly; waiting up to 3
     * seconds for the permit also blocks other synchronized calls on this helper. If the SDK is
     * already initialised the permit is returned at once; otherwise SdkInitListener returns it
     * when init ends.
     */
    public final synchronized void initSdk(ResultCallback callback) {
        try {
            VisionLog.verbose("SpeechHelper", "mInitSemaphore acquire");

            if (!initSemaphore.tryAcquire(3000L, TimeUnit.MILLISECONDS)) {
                VisionLog.error("SpeechHelper", "initSdk wait init fail");
                AgentUtils.callWithDefault(callback, (SpeechError) null, 3);
                return;
            }

            if (SpeechSdk.isInit()) {
                VisionLog.verbose("SpeechHelper", "mInitSemaphore release already");
                initSemaphore.release();
                callback.onSuccess();
                return;
            }

            CommonApplication.Companion.getClass();
            SpeechSdk.init(AppContext.getApplication2(), (SpeechSdk.SdkParams) params.sdkParams.getValue(), new SdkInitListener(this, callback));
        } catch (InterruptedException interrupted) {
            // The InterruptedException from tryAcquire is rethrown unchecked.
            throw sneakyThrow(interrupted);
        }
    }

    /**
     * Needs both an engine that is listening and a recordId other than -1, so a cancelled run no
     * longer counts even while the engine is still listening.
     */
    public final boolean isRecording() {
        ASREngine asrEngine2 = asrEngine;
        boolean running = false;

        if (asrEngine2 == null || !asrEngine2.isListening()) {
            return false;
        }

        SpeechHelper helper = this;

        VisionLog.debug("SpeechHelper", "mRecordId = " + helper.recordId);

        if (helper.recordId != -1L) {
            running = true;
        }

        return running;
    }

    public final boolean isSpeaking() {
        TTSEngine engine = getBooster().engine;
        return engine != null && engine.isSpeaking();
    }

    /**
     * Drops text whose sessionId is null, differs from the current speechId, or is at or below
     * cancelId. For example, session 1000 is cancelled so cancelId is 1000 and later input for
     * 1000 is dropped; the next startWordsStream gives 1010, which is accepted.
     */
    public final void onWordsInput2(String text, boolean isLastSegment, Long sessionId) {
        VisionLog.debug("SpeechHelper", "onWordsInput() updateChar = " + text);

        SpeechBooster speechBooster = getBooster();

        synchronized (speechBooster) {
            if (!Intrinsics.areEqual(speechBooster.speechId, sessionId) || sessionId == null) {
                return;
            }

            if (speechBooster.cancelId != null) {
                long cancelId = ((Number) speechBooster.cancelId).longValue();
                if (sessionId <= cancelId) {
                    VisionLog.debug("SpeechBooster", "filter by mCancelId:" + cancelId);
                    return;
                }
            }

            // isLast takes the segment flag even when text is empty, but then no character is
            // appended with last set.
            speechBooster.isLast = isLastSegment;
            if (text == null) {
                speechBooster.appendText(null, isLastSegment);
            } else {
                // Each character is appended on its own, and only the character at
                // StringUtils.lastIndex(text) of a last segment is flagged as last.
                int i = 0;
                int length = text.length();
                while (i < length) {
                    char ch = text.charAt(i);
                    String chStr = String.valueOf(ch);
                    boolean last = false;

                    if (isLastSegment && i == StringUtils.lastIndex(text)) {
                        last = true;
                    }

                    speechBooster.appendText(chStr, last);
                    i++;
                }
            }

            // Runs inside the booster lock, the same lock startWordsStream uses when clearing
            // pending text.
            speechBooster.checkSpeak(true);
        }
    }

    public final void pauseSpeak2() {
        VisionLog.debug("SpeechHelper", "pauseSpeak() called");

        SpeechBooster booster = getBooster();
        Long speechIdValue = booster.speechId;
        // With no session, -1000 is stored, so pauseId is never null after a pause.
        booster.pauseId = speechIdValue == null ? Long.valueOf(-1000L) : booster.speechId;
        String message = "pauseSpeak " + booster.playState + " mPauseId:" + booster.pauseId;
        // Logged at error level, and only when verbose logging is on.
        if (VisionLog.verboseEnabled) {
            VisionLog.error("SpeechBooster", message);
        }

        TTSEngine engine = booster.engine;
        if (engine != null) {
            engine.pause();
        }
    }

    /**
     * True when the last spoken text contains either localized finding-word string, checked in
     * that order; a null lastText gives false.
     */
    public final boolean isFindingWord() {
        SpeechBooster booster = getBooster();
        String lastText = booster.lastText;
        boolean hasWord = false;
        int resourceId = 0;

        if (lastText != null) {
            resourceId = R.string.cm_live_finding_word;
            CommonApplication.Companion.getClass();
            String findingWord = AppContext.getApplication2().getResources().getString(resourceId);
            Intrinsics.checkNotNullExpressionValue(findingWord, "getString(...)");
            if (StringUtils.contains(lastText, findingWord)) {
                hasWord = true;
                return hasWord;
            }
        }

        lastText = booster.lastText;
        if (lastText != null) {
            resourceId = R.string.cm_live_finding_word_move;
            CommonApplication.Companion.getClass();
            String findingWordMove = AppContext.getApplication2().getResources().getString(resourceId);
            Intrinsics.checkNotNullExpressionValue(findingWordMove, "getString(...)");
            if (StringUtils.contains(lastText, findingWordMove)) {
                hasWord = true;
            }
        }

        return hasWord;
    }

    /**
     * Clears pauseId, then resumes a paused engine, or otherwise sets resumePlay and asks the
     * booster to speak any queued text.
     */
    public final void resumeSpeak2() {
        VisionLog.debug("SpeechHelper", "resumeSpeak() called");

        SpeechBooster booster = getBooster();
        booster.getClass();

        VisionLog.verboseIfEnabled("SpeechBooster", "resumeSpeak");
        booster.pauseId = null;
        StringLogHelper.logBoolMessageVerbose(new StringBuilder("resumeSpeak:").append(booster.playState).append(" mIsLast:"), booster.isLast, "SpeechBooster");
        if (booster.playState == PlayState.Paused) {
            TTSEngine engine = booster.engine;
            if (engine != null) {
                engine.resume();
            }
        } else {
            booster.resumePlay = true;
            booster.checkSpeak(true);
        }
    }

    /**
     * Opens a new speech session and returns its id, which callers must pass to onWordsInput2. The
     * first id is the current time in milliseconds and later ones add 10, for example 5000 then
     * 5010; cancelId is not reset, and cancelSpeak sets it to the current id, so the next id
     * always exceeds it.
     */
    public final Long startWordsStream(TtsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "ttsSpeakCallback");

        VisionLog.debug("SpeechHelper", "setWordsSteamStart() called with: ttsSpeakCallback = " + listener);

        SpeechBooster booster = getBooster();
        VisionLog.debug("SpeechBooster", "setWordsSteamStart mCancelId " + booster.cancelId + " mSpeechId: " + booster.speechId);
        String message = "setWordsSteamStart mCancelId " + booster.cancelId + " mSpeechId: " + booster.speechId;

        Intrinsics.checkNotNullParameter(message, "log");

        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.logThrowable("SpeechBooster", message);
        }

        Number speechIdValue = (Number) booster.speechId;

        if (speechIdValue == null) {
            booster.speechId = System.currentTimeMillis();
        } else {
            long speechIdLong = speechIdValue.longValue();
            booster.speechId = speechIdLong + 10;
        }

        // Uses the booster lock so text being appended by onWordsInput2 is not cleared partway
        // through.
        synchronized (booster) {
            booster.pendingTexts.clear();
        }

        // The booster holds the listener weakly, so the caller must keep its own reference for the
        // listener to keep getting callbacks.
        booster.callback = new WeakReference(listener);
        booster.buffer = "";
        booster.lastText = "";
        booster.isLast = false;
        booster.begun.set(false);
        booster.pauseId = null;
        return booster.speechId;
    }

    /**
     * Replaces the listener, then starts the SDK init, engine init and record start chain through
     * a kind-1 ErrorNotifier.
     */
    public final synchronized void startAsr(SpeechListener listener) {
        callbackRef = new SoftReference(listener);
        initSdk(new ErrorNotifier(this, 1));
    }

    /**
     * Unlike cancelRecord2, recordId is left unchanged, so a later onEnd with matching ids still
     * reports success.
     */
    public final void stopRecord2() {
        VisionLog.debug("SpeechHelper", "stopRecord() called");
        ASREngine asrEngine = this.asrEngine;

        if (asrEngine != null) {
            asrEngine.stop();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        shared = factory.getStore();
    }
}
