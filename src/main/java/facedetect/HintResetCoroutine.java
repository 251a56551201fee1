/*
 * Suspend lambda bound to the presenter that, in one step, reaches the model's camera settings
 * panel and resets it. create copies the presenter into a new instance for each launch, and invoke
 * runs it.
 */
package facedetect;

import app.hint.CameraHintPanel;

import com.vivo.evmevik.facedetect.mvp.FaceDetectPresenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Run after the portrait page switches camera: the hint panel's ready state belonged to the face
 * seen by the other camera, so it is cleared and a photo taken next reports no ready time.
 */
public final class HintResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceDetectPresenter presenter;

    public HintResetCoroutine(FaceDetectPresenter presenter, Continuation completion) {
        super(2, completion);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new HintResetCoroutine(presenter, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HintResetCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // With no model set on the presenter, nothing is reset and the coroutine still completes
        // with Unit.
        FaceDetectModel model = (FaceDetectModel) presenter.model;
        if (model != null) {
            // cameraSettings is read as a holder whose value is the CameraHintPanel to reset.
            CameraHintPanel panel = (CameraHintPanel) model.cameraSettings.getValue();
            panel.enabled = false;
            // Both fields are cleared in the same step, so no later reader sees the panel disabled
            // with the previous camera's timestamp.
            panel.lastTimestamp = 0L;
        }
        return Unit.INSTANCE;
    }
}
