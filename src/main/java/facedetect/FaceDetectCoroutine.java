/*
 * Suspend lambda that carries the presenter: create builds a fresh instance for each launch,
 * invoke runs it, and invokeSuspend does the work without ever suspending, so it finishes in a
 * single step.
 */
package facedetect;

import com.vivo.evmevik.facedetect.mvp.FaceDetectPresenter;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Readies the face engine for the portrait page when its presenter is created, off the main
 * thread: the shared FaceMemory is initialized unless an earlier screen already did it (as the
 * face photo page does on resume).
 */
public final class FaceDetectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceDetectPresenter presenter;

    public FaceDetectCoroutine(FaceDetectPresenter presenter, Continuation completion) {
        super(2, completion);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FaceDetectCoroutine(presenter, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FaceDetectCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown here before any work, as the first step of a
        // resumed coroutine body.
        ResultKt.throwOnFailure(result);
        FaceMemory faceMemory = FaceMemory.getInstance();
        // isInited guards against a second initialization, so a launch after the engine is ready
        // only returns Unit.
        if (!faceMemory.isInited) {
            faceMemory.initialize();
        }
        return Unit.INSTANCE;
    }
}
