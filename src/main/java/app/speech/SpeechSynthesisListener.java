/*
 * Receives playback callbacks from the speech engine for one SpeechBooster and relays them to the
 * booster's weakly held TtsListener. Every callback first compares speechId with cancelId and
 * ignores the event when they are equal, so a cancelled utterance produces no notifications.
 * onSpeakBegin, onSpeakPaused and onEnd still update playState before that check. onEnd keeps
 * playback going: it sets the state to Idle and then either reports overall success or calls
 * checkSpeak to start the next queued chunk.
 */
package app.speech;

import speech.TtsListener;

import app.compat.StringLogHelper;
import app.util.VisionLog;

import android.os.Bundle;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.tts.api.ISynthesizeListener;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechSynthesisListener implements ISynthesizeListener {
    public final SpeechBooster owner;

    public SpeechSynthesisListener(SpeechBooster owner) {
        this.owner = owner;
    }

    @Override
    public final void onPlayProgress(int start, int startPos, int length) {
        SpeechBooster booster = this.owner;
        // Progress is forwarded unchanged unless the current id has been cancelled.
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onPlayProgress mSpeechId == mCancelId, mSpeechId = " + booster.speechId + " mCancelId  =  " + booster.cancelId);
            return;
        }
        TtsListener callback = (TtsListener) booster.callback.get();
        if (callback != null) {
            callback.onPlayProgress(start, startPos, length);
        }
    }

    @Override
    public final void onSpeakBegin() {
        // The state is set before the cancel check, so checkSpeak sees the engine as busy even for
        // a cancelled utterance.
        this.owner.playState = PlayState.Playing;
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onSpeakBegin mSpeechId == mCancelId, mSpeechId  = " + this.owner.speechId + " mCancelId  =  " + this.owner.cancelId);
        } else {
            // compareAndSet succeeds only on the first begin. Later begins count as resumes and
            // notify the listener only while resumePlay is set, which is then cleared.
            if (!this.owner.begun.compareAndSet(false, true)) {
                StringLogHelper.logFlag(new StringBuilder("because is onSpeakBegin,so execute onSpeakResumed mResumePlay:"), this.owner.resumePlay, "SpeechBooster");
                if (this.owner.resumePlay) {
                    TtsListener ttsListener = (TtsListener) booster.callback.get();
                    if (ttsListener != null) {
                        ttsListener.onSpeakResumed();
                    }
                    this.owner.resumePlay = false;
                    return;
                }
                return;
            }
            VisionLog.debug("SpeechBooster", "onSpeakBegin begin");
            TtsListener ttsListener = (TtsListener) this.owner.callback.get();
            if (ttsListener != null) {
                ttsListener.onSpeakBegin();
            }
        }
    }

    @Override
    public final void onPlayCompleted() {
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onPlayCompleted mSpeechId == mCancelId, mSpeechId  = " + this.owner.speechId + " mCancelId  = " + this.owner.cancelId);
            return;
        }
        VisionLog.verboseIfEnabled("SpeechBooster", "onPlayCompleted() called");
        synchronized (this) {
            // Completion itself notifies nobody; the finish of playback is reported from onEnd.
            if (booster.pendingTexts.isEmpty()) {
                TtsListener callback = (TtsListener) booster.callback.get();
            }

        }
    }

    @Override
    public final void onSpeakPaused() {
        // Paused is recorded even for a cancelled utterance, which keeps checkSpeak from starting
        // new text.
        this.owner.playState = PlayState.Paused;
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onSpeakPaused mSpeechId == mCancelId, mSpeechId  = " + booster.speechId + " mCancelId  = " + booster.cancelId);
            return;
        }
        VisionLog.debug("SpeechBooster", "onSpeakPaused call");
        TtsListener callback = (TtsListener) booster.callback.get();
        if (callback != null) {
            callback.onSpeakPaused();
        }
    }

    @Override
    public final void onEnd() {
        // Idle is set first so the finished utterance does not block the checkSpeak call below.
        this.owner.playState = PlayState.Idle;
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onEnd mSpeechId == mCancelId, mSpeechId  = " + booster.speechId + " mCancelId  = " + booster.cancelId);
            return;
        }
        synchronized (this) {
            // Success is reported only when stopSpeak has marked the session last and nothing is
            // queued. Otherwise the next chunk is attempted, and checkSpeak returns early if the
            // queue is empty.
            boolean isEnd = booster.pendingTexts.isEmpty() && booster.isLast;
            VisionLog.debug("SpeechBooster", "onEnd() called isEmd:" + isEnd + " isLast:" + booster.isLast);
            if (isEnd) {
                TtsListener callback = (TtsListener) booster.callback.get();
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                booster.checkSpeak(false);
            }
        }
    }

    @Override
    public final void onBufferProgress(int percent, int beginPos, int endPos, byte[] audio) {
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            return;
        }
        TtsListener callback = (TtsListener) booster.callback.get();
    }

    @Override
    public final void onSpeakResumed() {
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onSpeakResumed mSpeechId == mCancelId, mSpeechId  = " + booster.speechId + " mCancelId  = " + booster.cancelId);
            return;
        }
        VisionLog.debug("SpeechBooster", "onSpeakResumed call");
        // Playing is restored only after the cancel check, unlike the begin and pause handlers.
        this.owner.playState = PlayState.Playing;
        TtsListener callback = (TtsListener) booster.callback.get();
        if (callback != null) {
            callback.onSpeakResumed();
        }
    }

    @Override
    public final void onError(SpeechError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onError mSpeechId == mCancelId, mSpeechId  = " + booster.speechId + " mCancelId  = " + booster.cancelId);
            return;
        }
        VisionLog.error("SpeechBooster", "onError() called with: error = " + error);
        TtsListener callback = (TtsListener) booster.callback.get();
        if (callback != null) {
            // After logging, any engine error reaches the listener only as onSpeakEnd.
            error.getCode();
            error.getDescription();
            callback.onSpeakEnd();
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle args) {
        SpeechBooster booster = this.owner;
        if (Intrinsics.areEqual(booster.speechId, booster.cancelId)) {
            VisionLog.warn("SpeechBooster", "onEvent mSpeechId == mCancelId, mSpeechId  = " + booster.speechId + " mCancelId  = " + booster.cancelId);
            return;
        }
        // Only event type 6003 is acted on; it reads the sample rate from the recognition config
        // and the byte total from the event arguments.
        if (eventType == 6003) {
            float sampleRate = ((Bundle) booster.config.asrConfig.getValue()).getInt("key_sample_rate");
            if (args != null) {
                args.getInt("key_total_byte");
            }
            if (sampleRate > 0.0f) {
                try {
                    TtsListener callback = (TtsListener) booster.callback.get();
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("SpeechBooster", " time calc error ", e);
                }
            }
        }
    }
}
