/*
 * Coroutine body, as a SuspendLambda, that calls PreviewStarterKt.startPreview on the controller.
 * label records progress: 0 before the call and 1 once the call has been made. A resumption after
 * suspending therefore only checks the result.
 */
package app.camera2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of the preview start (CameraActionTask, action 1): runs the controller's
 * suspending startPreview.
 */
public final class StartPreviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CameraController controller;
    public int label;

    public StartPreviewCoroutine(CameraController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance, so label never carries over between runs.
        return new StartPreviewCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartPreviewCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            // Set before the call so that, if startPreview suspends, the resumption takes the
            // other branch instead of starting the preview twice.
            this.label = 1;
            if (PreviewStarterKt.startPreview(this.controller, this) == suspended) {
                return suspended;
            }
        } else {
            // Rethrows a failure that startPreview resumed with.
            ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
