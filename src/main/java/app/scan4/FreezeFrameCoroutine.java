/*
 * Freezes live scanning on one captured frame and starts recognition of that single bitmap.
 * ScanRecognizeModel.onBitmap launches it. invoke builds a fresh copy through create and runs
 * invokeSuspend once. That turns off the model's scanEnabled flag, releases the speaker, marks the
 * processor for a forced update, and hands the bitmap to launchRecognizeCoroutine in a new
 * coroutine. Nothing here suspends, so the body finishes before invoke returns Unit.
 */
package app.scan4;

import android.graphics.Bitmap;

import app.coroutine.CoroutineLauncher;
import app.tts.TtsSpeaker;
import app.util.VisionLog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class FreezeFrameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanRecognizeModel model;
    public final Bitmap bitmap;

    public FreezeFrameCoroutine(ScanRecognizeModel model, Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.model = model;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FreezeFrameCoroutine(model, bitmap, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FreezeFrameCoroutine coroutine = (FreezeFrameCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        VisionLog.debug("ScanRecognizeModel", "onFreeze");
        // With scanEnabled off, onTrackResults releases incoming camera buffers instead of
        // analysing them, until unFreeze turns it back on.
        model.scanEnabled = false;
        TtsSpeaker.INSTANCE.release();
        ScanProcessor scanProcessor = model.processor;
        if (scanProcessor != null) {
            scanProcessor.forceUpdate = true;
        }
        ScanProcessor scanProcessor2 = model.processor;
        if (scanProcessor2 != null) {
            Bitmap bitmap = this.bitmap;
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            VisionLog.debug("ScanProcessor", "startRecognizeFrame");
            // onResume reads isFirstRound to resend the processor's statement, and unFreeze clears
            // it.
            scanProcessor2.isFirstRound = true;
            CoroutineLauncher.launch(scanProcessor2, null, (scope, cont) -> LaunchRecognizeCoroutineKt.launchRecognizeCoroutine(scope, scanProcessor2, bitmap, cont), 3);
        }
        return Unit.INSTANCE;
    }
}
