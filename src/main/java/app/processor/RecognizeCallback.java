/*
 * Passes recognition events to a CommonRecognizeModel. onRecognize forwards text to updateOcrText,
 * and startRecognize decides whether a camera frame is processed. While TTS is speaking, the frame
 * is dropped and the next one is requested, unless the processor's ignore-speaking flag is set;
 * that flag is then cleared, so it lets through a single frame. recognizeFrame is launched on the
 * IO dispatcher only after atmRunning is switched from false to true with compareAndSet. A frame
 * arriving while it is already true has its buffer released.
 */
package app.processor;

import app.coroutine.CoroutineLauncher;
import app.model.ModelUtils;
import app.tts.TtsSpeaker;
import app.ui.StreamState;
import app.util.ImageBufferManager;
import app.util.VisionLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;

public final class RecognizeCallback {
    public final CommonRecognizeModel model;

    public RecognizeCallback(CommonRecognizeModel commonRecognizeModel) {
        this.model = commonRecognizeModel;
    }

    public void onRecognize(String str) {
        VisionLog.debug("CommonRecognizeModel", "onRecognize");
        this.model.updateOcrText(str);
    }

    public void startRecognize(StreamState streamState, ArrayList arrayList) {
        CommonProcessor commonProcessor = this.model.controller;
        // When the model has no controller, the frame is ignored and its buffer is not released
        // here.
        if (commonProcessor != null) {
            // The ref records ignoreSpeaking before it is cleared below, so recognizeFrame still
            // sees the value this frame started with.
            Ref.BooleanRef booleanRef = new Ref.BooleanRef();
            booleanRef.element = commonProcessor.getIgnoreSpeaking();
            AtomicBoolean speakingFlag = TtsSpeaker.speakingFlag;
            boolean speaking = speakingFlag.get();
            VisionLog.debug("CommonProcessor", "getOcrResult startRecognizeFrame TTSAbility.isSpeaking() = " + speaking + " mIgnoreSpeaking =  " + commonProcessor.getIgnoreSpeaking() + "  (ModelUtils.isCloudImageDesEnabled() = " + ModelUtils.isCloudImageDesEnabled() + " ModelUtils.isCanEnvLocalRecognize() = " + ModelUtils.INSTANCE.isImageDesEnabled() + " mAtmRunning = " + commonProcessor.getAtmRunning().get());
            if (commonProcessor.getIgnoreSpeaking()) {
                commonProcessor.setIgnoreSpeaking(false);
            } else {
                if (speakingFlag.get()) {
                    VisionLog.debug("CommonProcessor", "startRecognizeFrame , TTS is speaking now, request next");
                    // The buffer is released before asking for the next frame, because this frame
                    // never reaches recognizeFrame.
                    ImageBufferManager.releaseBuffer(streamState);
                    CommonRecognizeModel commonRecognizeModel = commonProcessor.getOcrController();
                    if (commonRecognizeModel != null) {
                        commonRecognizeModel.requestNext(true);
                        return;
                    }
                    return;
                }
            }
            if (commonProcessor.getAtmRunning().compareAndSet(false, true)) {
                commonProcessor.setOcrJob(CoroutineLauncher.launch(commonProcessor, Dispatchers.getIO(),
                        (scope, continuation) -> RecognizeFrameContinuationKt.recognizeFrame(commonProcessor, streamState, arrayList, booleanRef, continuation), 2));
            } else {
                ImageBufferManager.releaseBuffer(streamState);
            }
        }
    }
}
